/*
 * Pairs the Batch entry list with a Money total and category fields, and copies both through an
 * Android Parcel. writeToParcel and the Parcel constructor each defer to Batch first, then handle
 * the total, id, colour and label in the same order. CREATOR rebuilds instances through that
 * constructor.
 */
package app.billing.model;

import android.os.Parcelable;

/**
 * Batch with a total and a category's id, colour and label. In the parcel these follow the batch
 * entries.
 */
public class Invoice extends Batch {
    private Money total;
    private long categoryId;
    private int categoryColor;
    private String categoryLabel;

    public Invoice() {
        super();
    }

    public void setTotal(Money total) {
        this.total = total;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryColor() {
        return categoryColor;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public Money getTotal() {
        return this.total;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Money goes in with writeParcelable, which records its class so that readParcelable can
        // rebuild it with Money's class loader.
        parcel.writeParcelable(this.total, i);
        parcel.writeLong(this.categoryId);
        parcel.writeInt(this.categoryColor);
        parcel.writeString(this.categoryLabel);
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
     * Any change to the field order here must be mirrored in writeToParcel, since the parcel
     * carries values only by position.
     */
    public Invoice(android.os.Parcel parcel) {
        super(parcel);
        this.total = parcel.readParcelable(Money.class.getClassLoader());
        this.categoryId = parcel.readLong();
        this.categoryColor = parcel.readInt();
        this.categoryLabel = parcel.readString();
    }

    /**
     * The category colour is stored exactly as given and is never derived from the entries list.
     */
    public void setCategoryColor(int size) {
        this.categoryColor = size;
    }

    public void setCategoryLabel(String ref) {
        this.categoryLabel = ref;
    }
}
