package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * The parcel field order is date, sequence, category code, amount, net amount, priority, order.
 * The Parcel constructor must read in exactly this order.
 */
public class CashFlowEntry implements Parcelable {
  private Date date;
  private long sequence;
  private Transaction.AccountType category;
  private double amount;
  private double netAmount;
  private int priority;
  private int order;

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // -1 stands for a null date.
    dest.writeLong(date != null ? date.getTime() : -1);
    dest.writeLong(sequence);
    // -1 stands for a null category, so the reader skips fromCode for it.
    dest.writeInt(category == null ? -1 : category.getCode());
    dest.writeDouble(amount);
    dest.writeDouble(netAmount);
    dest.writeInt(priority);
    dest.writeInt(order);
  }

  public CashFlowEntry() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mirrors writeToParcel field for field. Priority and order still travel in the parcel even
   * though they have no accessors here.
   */
  public CashFlowEntry(Parcel in) {
    long tmpDate = in.readLong();
    this.date = tmpDate == -1 ? null : new Date(tmpDate);
    this.sequence = in.readLong();
    int tmpType = in.readInt();
    this.category = tmpType == -1 ? null : Transaction.AccountType.fromCode(tmpType);
    this.amount = in.readDouble();
    this.netAmount = in.readDouble();
    this.priority = in.readInt();
    this.order = in.readInt();
  }

  public static final Creator<CashFlowEntry> CREATOR = new Creator<CashFlowEntry>() {
    @Override
    public CashFlowEntry createFromParcel(Parcel source) {
      return new CashFlowEntry(source);
    }

    @Override
    public CashFlowEntry[] newArray(int size) {
      return new CashFlowEntry[size];
    }
  };

  public void setDate(Date date) {
    this.date = date;
  }

  public void setNetAmount(double netAmount) {
    this.netAmount = netAmount;
  }

  public long getSequence() {
    return sequence;
  }

  public void setSequence(long sequence) {
    this.sequence = sequence;
  }

  public Transaction.AccountType getCategory() {
    return category;
  }

  public void setCategory(Transaction.AccountType category) {
    this.category = category;
  }

  public Date getDate() {
    return date;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public double getNetAmount() {
    return netAmount;
  }
}
