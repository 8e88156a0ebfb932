/*
 * Extends Member with a list of further members. It keeps the Member parcel fields first and
 * appends the list after them. getSortedMembers sorts a copy, so the stored list keeps its order.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Household extends Member {
    private ArrayList<Member> members = new ArrayList<>();

    public Household() {
        super();
    }

    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }

    public ArrayList<Member> getMembers() {
        return members;
    }

    public ArrayList<Member> getSortedMembers() {
        ArrayList<Member> mems = new ArrayList<>(this.members);
        Collections.sort(mems, new Comparator<Member>() {
            @Override
            public int compare(Member m1, Member m2) {
                // Compares labels ignoring case, so labels that differ only in case compare as
                // equal and keep their existing relative order, because Collections.sort is
                // stable.
                return m1.getLabel().compareToIgnoreCase(m2.getLabel());
            }
        });
        return mems;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(this.members);
    }

    public static final Parcelable.Creator<Household> CREATOR = new Parcelable.Creator<Household>() {
        public Household createFromParcel(Parcel in) {
            return new Household(in);
        }

        public Household[] newArray(int size) {
            return new Household[size];
        }
    };

    public Household(Parcel parcel) {
        super(parcel);
        // Elements are rebuilt through Member.CREATOR, so each one comes back as a plain Member.
        this.members = parcel.createTypedArrayList(Member.CREATOR);
    }
}
