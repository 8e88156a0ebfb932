/*
 * Pairs a count with a list of PaymentType entries, where the count may exceed the number of
 * entries held. isTruncated compares the two. The parcel carries the count first, then the list.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Summary implements Parcelable {
	private int total;
	private ArrayList<PaymentType> transactions;

    public Summary() {

    }

    public int getTotal() {
        return total;
    }

    public ArrayList<PaymentType> getTransactions() {
        return transactions;
    }

    /**
     * True when the count is larger than the list size, for example a total of 25 with 10
     * transactions; an equal or smaller count gives false.
     */
    public boolean isTruncated() {
        return total > transactions.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.total);
        out.writeTypedList(this.transactions);
    }

    public static final Creator<Summary> CREATOR = new Creator<Summary>() {
        public Summary createFromParcel(Parcel in) {
            return new Summary(in);
        }

        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };

    /**
     * Leaves total at 0, so isTruncated stays false until setTotal is called.
     */
    public Summary(ArrayList<PaymentType> transactions) {
        this.transactions = transactions;
    }

    public void setTotal(int c) {
        this.total = c;
    }

    public void setTransactions(ArrayList<PaymentType> recent) {
        this.transactions = recent;
    }

    public Summary(Parcel parcel) {
        this.total = parcel.readInt();
        this.transactions = parcel.createTypedArrayList(PaymentType.CREATOR);
    }
}
