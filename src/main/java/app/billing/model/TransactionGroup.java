/*
 * Collects transactions that share one timestamp, taken from each transaction's Reservation, and
 * orders such groups by that timestamp. groupByDate builds the groups and sorts them through
 * compareTo. A group travels through a Parcel as its date followed by a typed list of its
 * transactions.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

public class TransactionGroup implements Comparable<TransactionGroup>, Parcelable {
    private long date;
    /**
     * Starts as an empty list so that groupByDate can add to a new group at once; the Parcel
     * constructor replaces it with the list it reads.
     */
    private ArrayList<Transaction> transactions = new ArrayList<>();

    public TransactionGroup() {

    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // write your object's data to the passed-in Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(date);
        out.writeTypedList(transactions);
    }

    public static final Parcelable.Creator<TransactionGroup> CREATOR
            = new Parcelable.Creator<TransactionGroup>() {
        @Override
        public TransactionGroup createFromParcel(Parcel in) {
            return new TransactionGroup(in);
        }

        @Override
        public TransactionGroup[] newArray(int size) {
            return new TransactionGroup[size];
        }
    };

    // constructor that restores an object from a Parcel
    public TransactionGroup(Parcel in) {
        date = in.readLong();
        transactions = in.createTypedArrayList(Transaction.CREATOR);
    }

    /**
     * For each transaction it looks through the groups made so far for one with the same timestamp
     * and appends to it, or else opens a new group. Transactions keep their input order inside a
     * group, and the groups come out ascending by date. For timestamps 200, 100, 200 the result is
     * [100: second] followed by [200: first, third]. A null or empty list gives an empty result.
     */
    public static ArrayList<TransactionGroup> groupByDate(ArrayList<Transaction> data) {
        ArrayList<TransactionGroup> grouped = new ArrayList<>();

        if (data != null && data.size() > 0) {
            for (Transaction entry : data) {
                TransactionGroup g = null;
                for (TransactionGroup group : grouped) {
                    if (entry.getAccount().getTimestamp() == group.getDate()) {
                        g = group;
                        break;
                    }
                }

                if (g != null) {
                    g.getTransactions().add(entry);
                } else {
                    g = new TransactionGroup();
                    g.setDate(entry.getAccount().getTimestamp());
                    g.getTransactions().add(entry);

                    grouped.add(g);
                }
            }
        }

        Collections.sort(grouped);

        return grouped;
    }

    @Override
    public int compareTo(TransactionGroup other) {
        int ret = 0;
        if (getDate() < other.getDate()) {
            ret = -1;
        } else if (getDate() > other.getDate()) {
            ret = 1;
        }

        return ret;
    }
}
