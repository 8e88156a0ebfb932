/*
 * Splits a list of alerts into named groups and carries a group through a Parcel. groupByName keys
 * each alert by the first part of its formatted date and appends it to the group with that name,
 * or starts a new group. Groups keep the order in which their names first appear.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.finance.util.FinanceDateUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;

public class ItemGroup implements Parcelable
{
    private String name;
    private ArrayList<Alert> items;

    public ItemGroup()
    {
    }

    public static ArrayList<ItemGroup> groupByName(ArrayList<Alert> alerts)
    {
        ArrayList<ItemGroup> grouped = new ArrayList<ItemGroup>();
        // Kept across entries: an entry without a name part joins the previous group name
        String s = NativeBridge.getString(13605);

        for (Alert alert : alerts)
        {
            String k = FinanceDateUtils.format(alert.getDate());
            // String.split takes a regular expression and drops trailing empty parts, so a
            // formatted date made only of separators gives zero parts.
            String[] p = k.split(NativeBridge.getString(13606));
            if (p.length > 0)
            {
                s = p[0];
            }
            boolean written = false;
            // Linear search by name over the groups built so far; the first match takes the alert,
            // so each name ends up with one group.
            for (ItemGroup existingGroup : grouped)
            {

                if (s.equals(existingGroup.getName()))
                {
                    written = true;
                    existingGroup.getItems().add(alert);
                    break;
                }
            }
            // A new group gets its own list holding just this alert, and later alerts with the
            // same name are appended to that list.
            if (!written)
            {
                ItemGroup group = new ItemGroup();
                group.setName(s);
                ArrayList<Alert> innerList = new ArrayList<Alert>();
                innerList.add(alert);
                group.setItems(innerList);
                grouped.add(group);
            }
        }
        return grouped;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        // Items are written as a typed list with no per-element class and read back through
        // Alert.CREATOR in the Parcel constructor.
        dest.writeTypedList(this.items);
    }

    public ItemGroup(Parcel in)
    {
        this.name = in.readString();
        this.items = in.createTypedArrayList(Alert.CREATOR);
    }

    public static final Parcelable.Creator<ItemGroup> CREATOR = new Parcelable.Creator<ItemGroup>()
    {
        @Override
        public ItemGroup createFromParcel(Parcel source)
        {
            return new ItemGroup(source);
        }

        @Override
        public ItemGroup[] newArray(int size)
        {
            return new ItemGroup[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setItems(ArrayList<Alert> items)
    {
        this.items = items;
    }

    public ArrayList<Alert> getItems()
    {
        return items;
    }
}
