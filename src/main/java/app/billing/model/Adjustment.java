/*
 * Holds one adjustment record on top of the NamedItem fields: source and destination amounts,
 * quantity, total, level, a flag, a memo and a consolidation state. It moves between components
 * through an Android Parcel. writeToParcel and the Parcel constructor each handle the NamedItem
 * part first and then the same fields in the same order, so both must change together.
 * Consolidation states travel as their integer code and are mapped back through a lookup table
 * built once when the enum loads.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Adjustment extends NamedItem
{
    private Money destination;
    private long quantity;
    private long id;
    private Date date;
    private boolean flagged;

    private String name;
    private Money source;
    private long total;
    private int level;

    public void setSource(Money source)
    {
        this.source = source;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setTotal(long total)
    {
        this.total = total;
    }

    /**
     * States travel by the fixed code given to each constant, not by ordinal, so reordering the
     * constants does not change what a stored parcel means.
     */
    public enum ConsolidationState
    {
        NON_CONSOLIDATED(0), CONSOLIDATED(1), DUPLICATED(2), AMOUNT_DEVIATION(3), DATE_DEVIATION(4), EXPECTED(5), CHANGED(6);

        private int code;

        ConsolidationState(int code)
        {
            this.code = code;
        }

        public int getCode()
        {
            return code;
        }

        /**
         * Filled by the static block below from every constant; the codes are distinct, so each
         * key maps to exactly one state.
         */
        private static Map<Integer, ConsolidationState> byCode = new HashMap<Integer, ConsolidationState>();

        static
        {
            for (ConsolidationState kind : ConsolidationState.values())
                byCode.put(kind.code, kind);
        }

        /**
         * Returns null for a code with no matching constant, for example 7, because HashMap.get
         * finds no key.
         */
        public static ConsolidationState fromCode(int code)
        {
            return byCode.get(code);
        }
    }

    private ConsolidationState consolidation;

    public Adjustment()
    {
    }

    public String getName()
    {
        return name;
    }

    public ConsolidationState getConsolidation()
    {
        return consolidation;
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * The write order here must match the reads in Adjustment(Parcel) field for field; a null date
     * is written as -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeParcelable(source, flags);
        dest.writeLong(quantity);
        dest.writeLong(total);
        dest.writeByte(flagged ? (byte) 1 : (byte) 0);
        dest.writeParcelable(destination, flags);
        dest.writeInt(level);
        // -1 is not the code of any state, so the reader can tell a null state apart from
        // NON_CONSOLIDATED, whose code is 0.
        dest.writeInt(consolidation == null ? -1 : consolidation.getCode());
        dest.writeString(memo);
    }

    public static final Parcelable.Creator<Adjustment> CREATOR = new Parcelable.Creator<Adjustment>()
    {
        @Override
        public Adjustment createFromParcel(Parcel source)
        {
            return new Adjustment(source);
        }

        @Override
        public Adjustment[] newArray(int size)
        {
            return new Adjustment[size];
        }
    };
    private String memo;

    public Money getSource()
    {
        return source;
    }

    public Money getDestination()
    {
        return destination;
    }

    public long getQuantity()
    {
        return quantity;
    }

    public String getMemo()
    {
        return memo;
    }

    /**
     * Reads in exactly the order writeToParcel wrote; super(in) must run first so the parcel
     * position is past the NamedItem part.
     */
    public Adjustment(Parcel in)
    {
        super(in);
        this.id = in.readLong();
        this.name = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        // Money's class loader is passed so readParcelable can resolve the Money class of the
        // nested object.
        this.source = in.readParcelable(Money.class.getClassLoader());
        this.quantity = in.readLong();
        this.total = in.readLong();
        this.flagged = in.readByte() != 0;
        this.destination = in.readParcelable(Money.class.getClassLoader());
        this.level = in.readInt();
        int tmpConsolidation = in.readInt();
        // A -1 comes back as null; any other code goes through fromCode, which also yields null
        // for a code it does not know.
        this.consolidation = tmpConsolidation == -1 ? null : ConsolidationState.fromCode(tmpConsolidation);
        this.memo = in.readString();
    }

    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }

    public void setDestination(Money destination)
    {
        this.destination = destination;
    }

    public void setQuantity(long quantity)
    {
        this.quantity = quantity;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }
}
