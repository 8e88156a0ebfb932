/*
 * Wraps a single text value that is written to and read from a Parcel as one string.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Memo implements Parcelable
{
    private String text;

    /**
     * Reads the one string writeToParcel wrote; a null text comes back as null.
     */
    public Memo(Parcel in)
    {
        text = in.readString();
    }

    public static final Parcelable.Creator<Memo> CREATOR = new Parcelable.Creator<Memo>()
    {
        @Override
        public Memo createFromParcel(Parcel source)
        {
            return new Memo(source);
        }

        @Override
        public Memo[] newArray(int size)
        {
            return new Memo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(text);
    }
}
