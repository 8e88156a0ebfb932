/*
 * Holds one record made of category fields, two Money values, a date, several long fields, an
 * AccountType method, memo, category, status and currency strings, two flags, a source and a set
 * of tag strings, and copies all of them through an Android Parcel. NamedItem's fields come first,
 * then these in a fixed order that the Parcel constructor reads back step for step. Enum values
 * cross as integers with -1 for null: the method by its AccountType code and the source by its
 * BankingService.Source ordinal. describe builds a text line from the timestamp, the method code
 * and the key.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.billing.model.Transaction.AccountType;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaymentType extends NamedItem {
    private BankingService.Source sourceType;
    /**
     * Written as a list and rebuilt as a HashSet, so the parcel keeps no tag order, and a record
     * read from a parcel always has a non-null set.
     */
    private Set<String> tags;
    private String currency;
    private String status;
    private long limit;
    private long categoryId;
    private int categoryColor;
    private long timestamp;
    private String categoryLabel;
    private Date date;
    private Money amount;
    private Money payee;
    private AccountType method;
    private String memo;
    private String category;
    private boolean cleared;
    private boolean posted;
    private long endTime;
    private long batchNumber;
    private long sequence;
    private long ledgerId;

    public void setCategoryColor(int categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AccountType getMethod() {
        return method;
    }

    public int getCategoryColor() {
        return categoryColor;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public Date getDate() {
        return date;
    }

    public Money getAmount() {
        return amount;
    }

    public long getLimit() {
        return this.limit;
    }

    /**
     * True only when the method is CASH and the cleared flag is false; a null method gives false.
     */
    public boolean isCashPending() {
        return this.method == AccountType.CASH && !this.cleared;
    }

    public boolean isPosted() {
        return this.posted;
    }

    public boolean isCleared() {
        return this.cleared;
    }

    public PaymentType() {
        super();
    }

    /**
     * Joins NativeBridge strings with the timestamp, the method's code and getKey(). It calls
     * getCode on method, so a method must be set before calling it.
     */
    public String describe() {
        return NativeBridge.a(14952) + NativeBridge.a(14953) + timestamp + NativeBridge.a(14954) + NativeBridge.a(14955) + method.getCode()
                + NativeBridge.a(14954) + NativeBridge.a(14956) + getKey() + NativeBridge.a(14957);
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(this.categoryId);
        out.writeInt(this.categoryColor);
        out.writeString(this.categoryLabel);
        out.writeParcelable(this.amount, flags);
        out.writeParcelable(this.payee, flags);
        // The date travels as epoch milliseconds with -1 for null, while timestamp and endTime are
        // written as raw longs with no null marker.
        out.writeLong(this.date != null ? this.date.getTime() : -1);
        out.writeLong(this.timestamp);
        out.writeInt(this.method == null ? -1 : this.method.getCode());
        out.writeString(this.memo);
        out.writeString(this.category);
        out.writeLong(this.limit);
        out.writeLong(this.endTime);
        out.writeString(this.status);
        out.writeString(this.currency);
        out.writeByte(this.posted ? (byte) 1 : 0);
        out.writeByte(this.cleared ? (byte) 1 : 0);
        out.writeLong(this.sequence);
        out.writeLong(this.batchNumber);
        out.writeLong(this.ledgerId);
        // Uses the same ordinal encoding as BankingService, so both classes depend on the order of
        // the Source constants.
        out.writeInt(this.sourceType == null ? -1 : this.sourceType.ordinal());
        // Copies the tags into a list because writeList takes a List; a null set is written as an
        // empty list.
        List<String> tList = new ArrayList<String>();
        if(this.tags != null) {
            for(String t : this.tags) {
                tList.add(t);
            }
        }
        out.writeList(tList);
    }

    public static final Parcelable.Creator<PaymentType> CREATOR = new Parcelable.Creator<PaymentType>() {
        public PaymentType createFromParcel(android.os.Parcel in) {
            return new PaymentType(in);
        }

        public PaymentType[] newArray(int size) {
            return new PaymentType[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field, so any field added there must be read here at the
     * same position.
     */
    public PaymentType(Parcel parcel) {
        super(parcel);
        this.categoryId = parcel.readLong();
        this.categoryColor = parcel.readInt();
        this.categoryLabel = parcel.readString();
        this.amount = parcel.readParcelable(Money.class.getClassLoader());
        this.payee = parcel.readParcelable(Money.class.getClassLoader());
        long d = parcel.readLong();
        this.date = d == -1 ? null : new Date(d);
        this.timestamp = parcel.readLong();
        int am = parcel.readInt();
        this.method = am == -1 ? null : AccountType.fromCode(am);
        this.memo = parcel.readString();
        this.category = parcel.readString();
        this.limit = parcel.readLong();
        this.endTime = parcel.readLong();
        this.status = parcel.readString();
        this.currency = parcel.readString();
        this.posted = parcel.readByte() != 0;
        this.cleared = parcel.readByte() != 0;
        this.sequence = parcel.readLong();
        this.batchNumber = parcel.readLong();
        this.ledgerId = parcel.readLong();
        int x = parcel.readInt();
        this.sourceType = x == -1 ? null : BankingService.Source.values()[x];
        List<String> tg = new ArrayList<String>();
        // A null class loader is enough here because the list holds only strings, which need no
        // class loader to read.
        parcel.readList(tg, null);
        // Always a fresh HashSet, so duplicate strings collapse, and the set is empty rather than
        // null when no tags were written.
        this.tags = new HashSet<String>();
        for(String t : tg) {
            this.tags.add(t);
        }
    }

    public void setAmount(Money e) {
        this.amount = e;
    }

    public void setCleared(boolean b) {
        this.cleared = b;
    }

    public void setLimit(long l) {
        this.limit = l;
    }

    public void setDate(Date d) {
        this.date = d;
    }

    public void setMethod(AccountType method) {
        this.method = method;
    }

    public void setPosted(boolean posted) {
        this.posted = posted;
    }

    public void setSourceType(BankingService.Source sourceType) {
        this.sourceType = sourceType;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setBatchNumber(long batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
