/*
 * Holds one alert record on top of NamedItem and moves it across Android Parcels. The nested
 * AlertType enum ties each kind of alert to a fixed int code, and that code, not the ordinal, is
 * what goes into the Parcel. NamedItem's part is written and read first. After it, writeToParcel
 * and the Parcel constructor handle the remaining fields in one shared order, so a field added to
 * one must be added to the other at the same position.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Alert extends NamedItem {
    /**
     * Kinds of alert, each with an explicit code; the codes are sparse (7 has no constant), so
     * code and position in the enum differ.
     */
    public static enum AlertType
    {
        BUDGET(2),
        LARGE_PURCHASE(3),
        LARGE_DEPOSIT(4),
        CREDIT_AVAILABLE(5),
        LOW_BALANCE(6),
        HIGH_BALANCE(8),
        SAVINGS_GOALS(9);

        private int code;

        private AlertType(int code) {
            this.code = code;
        }

        /**
         * Filled by the static block below from every constant, so fromCode is a single map lookup
         * instead of a scan.
         */
        private static Map<Integer, AlertType> byCode = new HashMap<>();

        /**
         * Returns null for a code with no constant, for example 7 or -1.
         */
        public static AlertType fromCode(int value) {
            return byCode.get(value);
        }

        static {
            for(AlertType m : AlertType.values()) {
                byCode.put(m.code, m);
            }
        }

        public int getCode() {
            return code;
        }
    }

    private AlertType type;
    private String message;
    private Date date;
    private long lastTriggered;
    private double amount;
    private double limit;
    private String category;
    private long ruleId;
    private String label3;
    private String details;

    public Alert() {

    }

    public void setType(AlertType value) {
        type = value;
    }

    public void setLimit(double value) {
        limit = value;
    }

    public void setDetails(String value) {
        details = value;
    }

    public void setLabel3(String value) {
        label3 = value;
    }

    public void setRuleId(long value) {
        ruleId = value;
    }

    public String getMessage() {
        return message;
    }

    public AlertType getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel3() {
        return label3;
    }

    public double getAmount() {
        return amount;
    }

    public double getLimit() {
        return limit;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        // A null type is written as -1, which no AlertType code uses, so the reader can tell it
        // apart and restore null.
        out.writeInt(type == null ? -1 : type.getCode());
        // A null date is stored as -1 milliseconds, and the constructor turns -1 back into null.
        out.writeLong(date != null ? date.getTime() : -1);
        out.writeDouble(limit);
        out.writeString(category);
        out.writeLong(ruleId);
        out.writeDouble(amount);
        out.writeString(label3);
        out.writeLong(lastTriggered);
        out.writeString(message);
        out.writeString(details);
    }

    /**
     * Lets Android rebuild single Alert objects and arrays of them from a Parcel through the
     * Parcel constructor below.
     */
    public static final Parcelable.Creator<Alert> CREATOR
            = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    // constructor that restores an object from a Parcel
    public Alert(Parcel in) {
        super(in);
        int value = in.readInt();
        type = (value == -1) ? null : AlertType.fromCode(value);
        long timestamp = in.readLong();
        date = (timestamp != -1) ? new Date(timestamp) : null;
        limit = in.readDouble();
        category = in.readString();
        ruleId = in.readLong();
        amount = in.readDouble();
        label3 = in.readString();
        lastTriggered = in.readLong();
        message = in.readString();
        details  = in.readString();
    }

    public void setDate(Date value) {
        date = value;
    }

    public void setMessage(String value) {
        message = value;
    }

    public void setLastTriggered(long value) {
        lastTriggered = value;
    }

    public void setAmount(double value) {
        amount = value;
    }
}
