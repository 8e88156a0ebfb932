/*
 * Adds a colour, four boolean flags and a score to NamedItem, and derives a first name from the
 * label. Booleans cross the parcel as single bytes, 1 for true and 0 for false, and the reader
 * treats any non-zero byte as true.
 */
package app.billing.model;

import android.os.Parcel;

import app.strings.NativeBridge;

/**
 * Parcelable member. Its color, four flags and score follow the StandingOrderField fields in the
 * parcel.
 */
public class Member extends NamedItem {
    private boolean enabled;
    private boolean verified;
    private boolean locked;
    private boolean archived;
    private int color;
    private double score;

    public Member() {
        super();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLocked(boolean username) {
        this.locked = username;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns a fixed NativeBridge string when the label is null or empty. Otherwise it splits the
     * label on one NativeBridge string and keeps the first piece, then splits that piece on
     * another string and keeps its first piece. String.split treats both separators as regular
     * expressions.
     */
    public String getFirstName() {
        if(this.getLabel() == null || this.getLabel().length() == 0) {
            return NativeBridge.a(14685);
        } else {
            return this.getLabel().split(NativeBridge.a(14683))[0].split(NativeBridge.a(14684))[0];
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(color);
        out.writeByte(enabled ? (byte) 1 : 0);
        out.writeByte(verified ? (byte) 1 : 0);
        out.writeByte(locked ? (byte) 1 : 0);
        out.writeByte(this.archived ? (byte) 1 : 0);
        out.writeDouble(score);
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    /**
     * Reads the values back in the order writeToParcel wrote them: colour, then the enabled,
     * verified, locked and archived bytes, then the score.
     */
    public Member(Parcel parcel) {
        super(parcel);
        color = parcel.readInt();
        enabled = parcel.readByte() != 0;
        verified = parcel.readByte() != 0;
        locked = parcel.readByte() != 0;
        this.archived = parcel.readByte() != 0;
        this.score = parcel.readDouble();
    }

    public void setArchived(boolean b) {
        this.archived = b;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
