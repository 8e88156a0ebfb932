/*
 * Holds one ledger posting on top of NamedItem: an id, date, amount, count, account kind and a
 * Money value. It is carried through a Parcel. The parcel methods write and read the same fields
 * in the same order after the NamedItem part. PeriodSummary builds and sums these entries.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.strings.NativeBridge;

import java.util.Date;

public class LedgerEntry extends NamedItem
{
    private long id;
    private Date date;
    private Money money;
    private long amount;
    private int count;
    private Transaction.AccountType kind;

    public LedgerEntry()
    {
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public void setAmount(long amount)
    {
        this.amount = amount;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getAmount()
    {
        return amount;
    }

    public Transaction.AccountType getKind()
    {
        return kind;
    }

    public long getId()
    {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeLong(amount);
        // The account kind travels by enum name; a null kind is written as a fixed marker string
        // so the reader can restore it as null.
        dest.writeString(kind != null ? kind.name() : NativeBridge.getString(13624));
        dest.writeLong(id);
        dest.writeParcelable(money, flags);
        dest.writeInt(count);
    }

    public LedgerEntry(Parcel in)
    {
        // super(in) must read the NamedItem part first, matching super.writeToParcel at the start
        // of writeToParcel.
        super(in);
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.amount = in.readLong();
        String tmpKind = in.readString();
        // A null string or the marker maps to null. Any other text must be a constant name of
        // Transaction.AccountType, since valueOf throws IllegalArgumentException otherwise.
        this.kind = tmpKind == null || tmpKind.equals(NativeBridge.getString(13624)) ? null : Transaction.AccountType.valueOf(tmpKind);
        this.id = in.readLong();
        this.money = in.readParcelable(Money.class.getClassLoader());
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<LedgerEntry> CREATOR = new Parcelable.Creator<LedgerEntry>()
    {
        @Override
        public LedgerEntry createFromParcel(Parcel source)
        {
            return new LedgerEntry(source);
        }

        @Override
        public LedgerEntry[] newArray(int size)
        {
            return new LedgerEntry[size];
        }
    };

    public void setKind(Transaction.AccountType kind)
    {
        this.kind = kind;
    }

    public Money getMoney()
    {
        return money;
    }

    public void setMoney(Money money)
    {
        this.money = money;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
