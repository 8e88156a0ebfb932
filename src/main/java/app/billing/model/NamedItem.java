/*
 * Abstract base that carries a numeric key and a text label and parcels them as key then label.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class for parcelable items with a key and a label.
 */
public abstract class NamedItem implements Parcelable {
  private long key;
  private String label;

  public NamedItem() {
  }

  public long getKey() {
    return this.key;
  }

  public void setKey(long key) {
    this.key = key;
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }


  ////////////////////////////////  Parcelable ///////////////////////////////////////////////

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.key);
    dest.writeString(this.label);
  }

  /**
   * A subclass built through this constructor reads the key and label first, so its writeToParcel
   * must write those two first and in this order.
   */
  public NamedItem(Parcel in) {
    this.key = in.readLong();
    this.label = in.readString();
  }
}
