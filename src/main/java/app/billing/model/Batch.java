/*
 * Abstract Parcelable base that holds a list of PaymentType entries; subclasses call
 * super.writeToParcel and super(parcel) first, so the entries always lead the parcel and each
 * subclass's own fields follow them.
 */
package app.billing.model;

import android.os.Parcelable;

import java.util.ArrayList;

public abstract class Batch implements Parcelable {
    private ArrayList<PaymentType> entries;

    public Batch() {

    }

    public void setEntries(ArrayList<PaymentType> items) {
        this.entries = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        parcel.writeTypedList(this.entries);
    }

    public Batch(android.os.Parcel parcel) {
        this.entries = parcel.createTypedArrayList(PaymentType.CREATOR);
    }

    public ArrayList<PaymentType> getEntries() {
        return entries;
    }
}
