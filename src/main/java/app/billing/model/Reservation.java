/*
 * Holds one reservation on top of NamedItem: an amount, date, count, confirmed and cancelled
 * flags, code, timestamp, note and label4. It is carried through a Parcel. writeToParcel and
 * Reservation(Parcel) handle the NamedItem part first and then the same fields in the same order.
 * A field added to one must be added at the same position in the other.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Reservation extends NamedItem
{
    private String label4;
    private Money amount;
    private Date date;
    private int count;
    private boolean confirmed;
    private boolean cancelled;
    private String code;
    private long timestamp;
    private String note;

    public Reservation()
    {
    }

    public void setConfirmed(boolean confirmed)
    {
        this.confirmed = confirmed;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public Date getDate()
    {
        return date;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<Reservation> CREATOR = new Parcelable.Creator<Reservation>()
    {
        @Override
        public Reservation createFromParcel(Parcel source)
        {
            return new Reservation(source);
        }

        @Override
        public Reservation[] newArray(int size)
        {
            return new Reservation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // Booleans travel as one byte each, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.confirmed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cancelled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.amount, flags);
        // A null date is written as -1 and read back as null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.code);
        dest.writeLong(this.timestamp);
        dest.writeString(this.note);
        dest.writeInt(this.count);
        dest.writeString(this.label4);
    }

    public Reservation(Parcel in)
    {
        // Must run before the field reads so the parcel position is past the NamedItem part
        // written by super.writeToParcel.
        super(in);
        this.confirmed = in.readByte() != 0;
        this.cancelled = in.readByte() != 0;
        this.amount = in.readParcelable(Money.class.getClassLoader());
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.code = in.readString();
        this.timestamp = in.readLong();
        this.note = in.readString();
        this.count = in.readInt();
        this.label4 = in.readString();
    }

    public void setAmount(Money amount)
    {
        this.amount = amount;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }
}
