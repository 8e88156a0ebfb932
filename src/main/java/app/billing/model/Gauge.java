/*
 * Holds a percentage with a threshold, a margin and an update time, maps the percentage to one of
 * 23 bands, and maps each band to a display color. getColor depends entirely on getBand. The
 * parcel methods write and read the four fields in one fixed order.
 */
package app.billing.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Gauge implements Parcelable
{

    public Gauge()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.percent);
        dest.writeInt(this.threshold);
        dest.writeInt(this.margin);
        // A null update time is written as -1 and read back as null.
        dest.writeLong(updatedAt != null ? updatedAt.getTime() : -1);
    }

    public Gauge(Parcel in)
    {
        this.percent = in.readInt();
        this.threshold = in.readInt();
        this.margin = in.readInt();
        long tmpUpdatedAt = in.readLong();
        this.updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
    }

    public static final Parcelable.Creator<Gauge> CREATOR = new Parcelable.Creator<Gauge>()
    {
        @Override
        public Gauge createFromParcel(Parcel source)
        {
            return new Gauge(source);
        }

        @Override
        public Gauge[] newArray(int size)
        {
            return new Gauge[size];
        }
    };
    private Date updatedAt;

    public void setPercent(int percent)
    {
        this.percent = percent;
    }

    public void setThreshold(int threshold)
    {
        this.threshold = threshold;
    }

    public void setMargin(int margin)
    {
        this.margin = margin;
    }

    /**
     * Bands 1 to 6 and 12 to 17 get a dark shade, 7 to 10 and 18 to 21 a light one, band 0 dark
     * gray, and bands 11 and 22 white. A band outside 0 to 22, such as 26 from percent 250,
     * matches no case and returns 0.
     */
    public int getColor()
    {
        int color = 0;
        int bands = getBand();
        switch (bands)
        {
            case 11:
            case 22:
                color = Color.WHITE;
                break;
            case 0:
                color = Color.DKGRAY;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                color = Color.rgb(86, 123, 49);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                color = Color.rgb(234, 239, 217);
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                color = Color.rgb(135, 4, 0);
                break;
            case 18:
            case 19:
            case 20:
            case 21:
                color = Color.rgb(242, 224, 224);
                break;
        }
        return color;
    }

    /**
     * Positive percentages map to tenths plus one, giving 1 to 10, with exactly 100 as 11.
     * Negatives map the same way from 12 upward, with exactly -100 as 22, and 0 is band 0. For
     * example, 45 gives (int)(1 + 4.5) = 5, 60 gives 7, and -45 gives (int)(12 + 4.5) = 16.
     */
    public int getBand()
    {
        if (this.percent != 0)
        {
            if (this.percent > 0)
            {
                return this.percent == 100 ? 11 : (int) (1 + this.percent * 10.0 / 100);
            }
            return this.percent == -100 ? 22 : (int) (12 + this.percent * -1.0 * 10.0 / 100);
        }
        return 0;
    }

    private int percent;
    private int threshold;
    private int margin;

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setUpdatedAt(Date updatedAt)
    {
        this.updatedAt = updatedAt;
    }
}
