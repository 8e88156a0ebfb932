/*
 * A value holder for one dated cash flow line that Android can pass through a Parcel: account id
 * and type, income, spending, priority and order. writeToParcel and the Parcel constructor, which
 * CREATOR calls, must keep the same field order. DayRecord reads the id, type, income and spending
 * getters when it sums a day.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * The parcel field order is date, account id, account type code, income, spending, priority, order.
 * The Parcel constructor must read in exactly this order.
 */
public class CashFlowEntry implements Parcelable {
  private Date date;
  private long accountId;
  private Transaction.AccountType accountType;
  private double income;
  private double spending;
  private int priority;
  private int order;

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null date is written as -1, and the reader turns -1 back into null, so a null date
    // survives a parcel round trip.
    dest.writeLong(date != null ? date.getTime() : -1);
    dest.writeLong(accountId);
    // -1 stands for a null account type, so the reader skips fromCode for it.
    dest.writeInt(accountType == null ? -1 : accountType.getCode());
    dest.writeDouble(income);
    dest.writeDouble(spending);
    dest.writeInt(priority);
    dest.writeInt(order);
  }

  public CashFlowEntry() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public CashFlowEntry(Parcel in) {
    // A Parcel holds no field names and gives values back strictly by position, so these reads
    // must stay in writeToParcel's order.
    long tmpDate = in.readLong();
    this.date = tmpDate == -1 ? null : new Date(tmpDate);
    this.accountId = in.readLong();
    int tmpType = in.readInt();
    this.accountType = tmpType == -1 ? null : Transaction.AccountType.fromCode(tmpType);
    this.income = in.readDouble();
    this.spending = in.readDouble();
    this.priority = in.readInt();
    this.order = in.readInt();
  }

  /**
   * Android calls CREATOR to rebuild entries, for example when DayRecord reads back its typed
   * list.
   */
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

  public void setSpending(double spending) {
    this.spending = spending;
  }

  public long getAccountId() {
    return accountId;
  }

  public void setAccountId(long accountId) {
    this.accountId = accountId;
  }

  public Transaction.AccountType getAccountType() {
    return accountType;
  }

  public void setAccountType(Transaction.AccountType accountType) {
    this.accountType = accountType;
  }

  public Date getDate() {
    return date;
  }

  public double getIncome() {
    return income;
  }

  public void setIncome(double income) {
    this.income = income;
  }

  public double getSpending() {
    return spending;
  }
}
