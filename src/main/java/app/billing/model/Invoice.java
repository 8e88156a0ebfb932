package app.billing.model;

import android.os.Parcelable;

/**
 * Batch with a customer, amount, count and reference. In the parcel these follow the batch
 * entries.
 */
public class Invoice extends Batch {
    private Money customer;
    private long amount;
    private int count;
    private String reference;

    public Invoice() {
        super();
    }

    public void setCustomer(Money customerName) {
        this.customer = customerName;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public long getAmount() {
        return this.amount;
    }

    public Money getCustomer() {
        return this.customer;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.customer, i);
        parcel.writeLong(this.amount);
        parcel.writeInt(this.count);
        parcel.writeString(this.reference);
    }

    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        public Invoice createFromParcel(android.os.Parcel in) {
            return new Invoice(in);
        }

        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    /**
     * super(parcel) reads the entries first, and then these four fields are read in write order.
     */
    public Invoice(android.os.Parcel parcel) {
        super(parcel);
        this.customer = parcel.readParcelable(Money.class.getClassLoader());
        this.amount = parcel.readLong();
        this.count = parcel.readInt();
        this.reference = parcel.readString();
    }

    /**
     * The count is stored exactly as given and is never derived from the entries list.
     */
    public void setCount(int size) {
        this.count = size;
    }

    public void setReference(String ref) {
        this.reference = ref;
    }
}
