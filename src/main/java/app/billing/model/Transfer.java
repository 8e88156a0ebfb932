/*
 * Holds a transfer on top of NamedItem, with source and target Money values, an amount and
 * optional start and end dates. It is carried through a Parcel. writeToParcel and Transfer(Parcel)
 * handle the NamedItem part first and then from, to, amount, start date and end date in that
 * order, so both must change together.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Transfer extends NamedItem
{

    private Money from;
    private Money to;
    private long amount;

    public Transfer()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
        dest.writeLong(amount);
        // Each null date is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
    }

    public Transfer(Parcel in)
    {
        super(in);
        // Money's class loader lets readParcelable resolve the nested Money objects; a null
        // written by writeParcelable comes back as null.
        this.from = in.readParcelable(Money.class.getClassLoader());
        this.to = in.readParcelable(Money.class.getClassLoader());
        this.amount = in.readLong();
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
    }
    public static final Parcelable.Creator<Transfer> CREATOR = new Parcelable.Creator<Transfer>()
    {
        @Override
        public Transfer createFromParcel(Parcel source)
        {
            return new Transfer(source);
        }

        @Override
        public Transfer[] newArray(int size)
        {
            return new Transfer[size];
        }
    };
    private Date startDate;
    private Date endDate;

    public void setFrom(Money from)
    {
        this.from = from;
    }

    public void setTo(Money to)
    {
        this.to = to;
    }

    public void setAmount(long amount)
    {
        this.amount = amount;
    }

    public long getAmount()
    {
        return amount;
    }

    public Money getFrom()
    {
        return from;
    }

    public Money getTo()
    {
        return to;
    }
}
