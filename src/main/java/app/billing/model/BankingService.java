/*
 * Holds an amount, a total, category fields, a payment method, start and end dates, a source, a
 * frequency, an active flag and two typed lists, and copies all of them through an Android Parcel.
 * writeToParcel first lets NamedItem write its own fields, then writes these in a fixed order that
 * the Parcel constructor reads back step for step, and CREATOR rebuilds instances through that
 * constructor. Enum values cross the parcel as integers with -1 for null: Source by its ordinal,
 * Frequency and the payment method by their codes. parseSource turns a text label into a Source.
 */
package app.billing.model;

import android.os.Parcelable;

import app.billing.model.Transaction.AccountType;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BankingService extends NamedItem {

    /**
     * Sent through parcels by ordinal, both here and in PaymentType, so reordering or inserting
     * constants changes what already written parcels decode to; AUTOMATIC, for example, travels as
     * 1.
     */
    public enum Source {
        MANUAL,
        AUTOMATIC,
        LOADED_FROM_ETL
    }

    private long total;
    private long categoryId;
    private Source source;
    private Money amount;
    private boolean active;
    private int categoryColor;
    private Date startDate;
    private Date endDate;
    private String categoryLabel;
    private Transaction.AccountType paymentMethod;
    private Frequency frequency;
    private ArrayList<PaymentType> charges;
    private ArrayList<Adjustment> items;

    /**
     * Falls back to MANUAL for a null or empty label and for any label that matches none of the
     * three NativeBridge strings, so it never returns null.
     */
    public static Source parseSource(String label) {
        Source s = Source.MANUAL;
        if(label != null && label.length() > 0) {
            if (label.equals(NativeBridge.a(14937))) {
                s = Source.MANUAL;
            } else if (label.equals(NativeBridge.a(14938))) {
                s = Source.AUTOMATIC;
            } else if (label.equals(NativeBridge.a(14939))) {
                s = Source.LOADED_FROM_ETL;
            }
        }
        return s;
    }

    public BankingService() {
        super();
    }

    public void setAmount(Money b) {
        this.amount = b;
    }

    public void setCategoryLabel(String b) {
        this.categoryLabel = b;
    }

    public void setTotal(long t) {
        this.total = t;
    }

    public void setCategoryId(long t) {
        this.categoryId = t;
    }

    public long getTotal() {
        return this.total;
    }

    public AccountType getPaymentMethod() {
        return paymentMethod;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getCategoryColor() {
        return categoryColor;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Money getAmount() {
        return this.amount;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Each constant carries an explicit code, and the parcel stores that code rather than the
     * ordinal; codes must stay unique, or the map below keeps only the last constant with a given
     * code.
     */
    public enum Frequency {
        WEEKLY(0),
        MONTHLY_TWICE(1),
        MONTHLY(2),
        EVERY_TWO_MONTHS(3),
        ANNUAL_TWICE(4),
        ANNUAL(5),
        ONE_TIME(6),
        QUARTERLY(7);

        private int code;
        /**
         * Filled in the static block below, because enum constructors run before this static field
         * is assigned and so cannot register themselves.
         */
        private static Map<Integer, Frequency> byCode = new HashMap<Integer, Frequency>();

        Frequency(int code) {
            this.code = code;
        }

        static {
            for(Frequency f : Frequency.values()) {
                byCode.put(f.code, f);
            }
        }

        /**
         * Looks the code up in byCode, so 7 yields QUARTERLY, while an unknown code such as 8
         * yields null rather than an exception.
         */
        public static Frequency fromCode(int code) {
            return byCode.get(code);
        }

        public int getCode() {
            return this.code;
        }
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // -1 marks a missing value
        parcel.writeParcelable(this.amount, i);
        parcel.writeLong(this.total);
        // Stores the AccountType code, which the constructor hands back to AccountType.fromCode.
        parcel.writeInt(this.paymentMethod == null ? -1 : this.paymentMethod.getCode());
        parcel.writeLong(this.categoryId);
        parcel.writeInt(this.categoryColor);
        parcel.writeString(this.categoryLabel);
        // Dates travel as epoch milliseconds, and the reader maps -1 back to null.
        parcel.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        parcel.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        parcel.writeInt(this.source == null ? -1 : this.source.ordinal());
        parcel.writeInt((this.frequency != null) ? this.frequency.getCode() : -1);
        parcel.writeByte(this.active ? (byte) 1 : 0);
        // Parcel holds no field names, so any field added here must be read at the same position
        // in the Parcel constructor, or every later read picks up the wrong value.
        parcel.writeTypedList(this.charges);
        parcel.writeTypedList(this.items);
    }

    public static final Parcelable.Creator<BankingService> CREATOR = new Parcelable.Creator<BankingService>() {
        public BankingService createFromParcel(android.os.Parcel in) {
            return new BankingService(in);
        }

        public BankingService[] newArray(int size) {
            return new BankingService[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, after super(parcel) has consumed
     * NamedItem's fields.
     */
    public BankingService(android.os.Parcel parcel) {
        super(parcel);
        this.amount = parcel.readParcelable(Money.class.getClassLoader());
        this.total = parcel.readLong();
        int am = parcel.readInt();
        this.paymentMethod = am == -1 ? null : AccountType.fromCode(am);
        this.categoryId = parcel.readLong();
        this.categoryColor = parcel.readInt();
        this.categoryLabel = parcel.readString();
        long d1 = parcel.readLong();
        this.startDate = d1 == -1 ? null : new Date(d1);
        long d2 = parcel.readLong();
        this.endDate = d2 == -1 ? null : new Date(d2);
        int x = parcel.readInt();
        // Indexes Source.values() with the stored ordinal; -1 becomes null.
        this.source = x == -1 ? null : Source.values()[x];
        int freq = parcel.readInt();
        this.frequency = freq == -1 ? null : Frequency.fromCode(freq);
        this.active = parcel.readByte() != 0;
        // Each element is rebuilt through its class's CREATOR, so the lists come back holding
        // PaymentType and Adjustment instances.
        this.charges = parcel.createTypedArrayList(PaymentType.CREATOR);
        this.items = parcel.createTypedArrayList(Adjustment.CREATOR);
    }

    public void setPaymentMethod(AccountType paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setEndDate(Date d) {
        this.endDate = d;
    }

    public void setCategoryColor(int categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setStartDate(Date now) {
        this.startDate = now;
    }

    public void setFrequency(Frequency code) {
        this.frequency = code;
    }

    public void setActive(boolean disconnected) {
        this.active = disconnected;
    }
}
