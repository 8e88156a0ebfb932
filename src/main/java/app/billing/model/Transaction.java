/*
 * Holds one transaction entry on top of NamedItem. It carries pending, recurring and selected
 * flags, a Reservation, several strings, three Money values, an amount in cents, a rank and an
 * AccountType. writeToParcel writes NamedItem's part first and then these fields in a fixed order,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 * AccountType's int codes are used in the Parcel and in AccountStoreBase's report.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Transaction extends NamedItem {
    /**
     * Codes are explicit and not in declaration order (DEPOSIT is 2 but listed after INVOICE at
     * 3), and 6 is unused. Use getCode and fromCode, not ordinal().
     */
    public static enum AccountType
    {
        SAVINGS(0),
        CREDIT_CARD(1),
        INVOICE(3),
        DEPOSIT(2),
        CHECKING(4),
        LOAN(5),
        CASH(7),
        MORTGAGE(8),
        PREPAID_CARD(9);

        private int code;

        private AccountType(int code) {
            this.code = code;
        }

        /**
         * Built by the static block from every constant; fromCode(6) or fromCode(-1) therefore
         * returns null.
         */
        private static Map<Integer, AccountType> byCode = new HashMap<>();

        public static AccountType fromCode(int value) {
            return byCode.get(value);
        }

        static {
            for(AccountType m : AccountType.values()) {
                byCode.put(m.code, m);
            }
        }

        public int getCode() {
            return code;
        }
    }

    private boolean pending;
    private boolean recurring;
    /**
     * AccountStoreBase copies this flag onto matching entries when it replaces its list, counts it
     * and reports it; the flag is also kept in the Parcel.
     */
    private boolean selected;
    private Reservation account;
    private String description;
    private String note;
    private String currencyCode;
    private String code;
    private Money bankInfo;
    private Money merchant;
    private Money counterparty;
    private AccountType type;
    private long amountCents;
    private int rank;

    public Transaction() {

    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public void setNote(String value) {
        note = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getNote() {
        return note;
    }

    public Reservation getAccount() {
        return account;
    }

    public Money getMerchant() {
        return merchant;
    }

    public AccountType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    // write your object's data to the passed-in Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Each boolean goes out as one byte, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        out.writeByte((byte) (pending ? 0x01 : 0x00));
        out.writeByte((byte) (recurring ? 0x01 : 0x00));
        out.writeByte((byte) (selected ? 0x01 : 0x00));
        // Nested Parcelables must be read back with a class loader that knows their type:
        // Reservation's for account and Money's for the three Money fields.
        out.writeParcelable(account, flags);
        out.writeString(description);
        out.writeString(note);
        out.writeString(currencyCode);
        out.writeString(code);
        out.writeParcelable(bankInfo, flags);
        out.writeLong(amountCents);
        out.writeInt(rank);
        out.writeParcelable(merchant, flags);
        out.writeParcelable(counterparty, flags);
        // -1 stands for a null type, since no AccountType code is negative.
        out.writeInt(type == null ? -1 : type.getCode());
    }

    public static final Parcelable.Creator<Transaction> CREATOR
            = new Parcelable.Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    // constructor that restores an object from a Parcel
    public Transaction(Parcel in) {
        super(in);
        pending = in.readByte() != 0;
        recurring = in.readByte() != 0;
        selected = in.readByte() != 0;
        account = in.readParcelable(Reservation.class.getClassLoader());
        description = in.readString();
        note = in.readString();
        currencyCode = in.readString();
        code = in.readString();
        bankInfo = in.readParcelable(Money.class.getClassLoader());
        amountCents = in.readLong();
        rank = in.readInt();
        merchant = in.readParcelable(Money.class.getClassLoader());
        counterparty = in.readParcelable(Money.class.getClassLoader());
        int val = in.readInt();
        // Any code without a constant, not only -1, leaves type null.
        type = (val == -1) ? null : AccountType.fromCode(val);
    }

    public void setAccount(Reservation account) {
        this.account = account;
    }

    public void setMerchant(Money merchant) {
        this.merchant = merchant;
    }

    public void setType(AccountType value) {
        type = value;
    }
}
