/*
 * Groups one day's statement and carries it through a Parcel: its date, memos, adjustments,
 * invoice lines, and opening, closing and reserve balances. collectItems flattens the entries of
 * every line into one list. hasAnyEntries and hasLines report whether there is anything to show.
 * writeToParcel and DailyStatement(Parcel) handle the fields in the same order and must be changed
 * together.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyStatement implements Parcelable
{
    private Date date;
    private ArrayList<Memo> memos;
    private ArrayList<Adjustment> adjustments;
    private ArrayList<Invoice> lines;
    private Money openingBalance;
    private Money closingBalance;
    private Money reserve;

    public DailyStatement()
    {
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public void setLines(ArrayList<Invoice> lines)
    {
        this.lines = lines;
    }

    public void setReserve(Money reserve)
    {
        this.reserve = reserve;
    }

    public ArrayList<Invoice> getLines()
    {
        return lines;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<DailyStatement> CREATOR = new Parcelable.Creator<DailyStatement>()
    {
        @Override
        public DailyStatement createFromParcel(Parcel source)
        {
            return new DailyStatement(source);
        }

        @Override
        public DailyStatement[] newArray(int size)
        {
            return new DailyStatement[size];
        }
    };

    public Date getDate()
    {
        return date;
    }

    public Money getOpeningBalance()
    {
        return openingBalance;
    }

    public Money getClosingBalance()
    {
        return closingBalance;
    }

    /**
     * Treats every line as a Batch and gathers the entries of each into one list. Lines with a
     * null or empty entry list add nothing, and a null lines list gives an empty result, never
     * null.
     */
    public List<PaymentType> collectItems()
    {
        List<PaymentType> items = new ArrayList<>();
        if (lines != null)
        {
            for (Invoice invoice : lines)
            {
                // The cast requires every element of lines to be a Batch; any other Invoice type
                // throws ClassCastException here.
                Batch batch = (Batch) invoice;
                if (batch.getEntries() != null && batch.getEntries().size() > 0)
                {
                    items.addAll(batch.getEntries());
                }
            }
        }
        return items;
    }

    /**
     * True if at least one of memos, adjustments or lines holds an element; a null list counts as
     * empty.
     */
    public boolean hasAnyEntries()
    {
        return (memos != null && memos.size() > 0) || (adjustments != null && adjustments.size() > 0) || (lines != null && lines.size() > 0);
    }

    public boolean hasLines()
    {
        return lines != null && lines.size() > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null date is written as -1 and restored as null by the Parcel constructor.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeTypedList(this.memos);
        dest.writeTypedList(this.adjustments);
        // Unlike memos and adjustments, lines go through writeList, which records each element's
        // class so every line is rebuilt as its own Invoice subtype.
        dest.writeList(lines);
        dest.writeParcelable(openingBalance, flags);
        dest.writeParcelable(closingBalance, flags);
        dest.writeParcelable(reserve, flags);
    }

    public DailyStatement(Parcel in)
    {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.memos = in.createTypedArrayList(Memo.CREATOR);
        this.adjustments = in.createTypedArrayList(Adjustment.CREATOR);
        // lines is a fresh list after unparceling, so it is non-null even if it was null when
        // written. memos and adjustments may come back null instead.
        this.lines = new ArrayList<>();
        // Invoice's class loader is used to resolve the element classes named in the parcel.
        in.readList(lines, Invoice.class.getClassLoader());
        this.openingBalance = in.readParcelable(Money.class.getClassLoader());
        this.closingBalance = in.readParcelable(Money.class.getClassLoader());
        this.reserve = in.readParcelable(Money.class.getClassLoader());
    }

    public ArrayList<Adjustment> getAdjustments()
    {
        return adjustments;
    }

    public void setClosingBalance(Money closingBalance)
    {
        this.closingBalance = closingBalance;
    }

    public void setAdjustments(ArrayList<Adjustment> adjustments)
    {
        this.adjustments = adjustments;
    }

    public void setOpeningBalance(Money openingBalance)
    {
        this.openingBalance = openingBalance;
    }
}
