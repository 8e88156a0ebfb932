/*
 * Holds one day's cash flow entries with its date and balance, and sums income or spending over
 * only the accounts that the app's account store marks as selected. Static helpers work on a list
 * of days: they average the daily sums, spot a negative balance and find the day for a date.
 * Parceling writes the date, the balance and then the entry list, and the Parcel constructor reads
 * them back in that order.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.finance.AppConfig;
import app.finance.FilterType;
import app.finance.util.FinanceDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayRecord implements Parcelable {
  private Date date;
  private ArrayList<CashFlowEntry> transactions;
  private Money balance;

  public void setDate(Date date) {
    this.date = date;
  }

  public Date getDate() {
    return date;
  }

  /**
   * Sums getIncome of each transaction whose account id and type the account store includes. A
   * null list gives zero.
   */
  public Money getIncome() {
    // isSelected is asked for each entry on every call. Entries of 50 and 30, where only the first
    // one's account is selected, give 50, and a later change in the selection changes the result.
    double result = 0.0;
    if (transactions != null) {
      for (CashFlowEntry tx : transactions) {
        if (AppConfig.getInstance().getAccountStore().isSelected(tx.getAccountId(), tx.getAccountType())) {
          result += tx.getIncome();
        }
      }
    }
    return new Money(result);
  }

  public ArrayList<CashFlowEntry> getTransactions() {
    return transactions;
  }

  /**
   * Same filter as getIncome, but it sums getSpending instead of the income.
   */
  public Money getSpending() {
    double result = 0.0;
    if (transactions != null) {
      for (CashFlowEntry tx : transactions) {
        if (AppConfig.getInstance().getAccountStore().isSelected(tx.getAccountId(), tx.getAccountType())) {
          result += tx.getSpending();
        }
      }
    }
    return new Money(result);
  }

  public DayRecord() {
    transactions = new ArrayList<>();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Uses the same -1 marker for a null date as CashFlowEntry.
    dest.writeLong(date != null ? date.getTime() : -1);
    dest.writeParcelable(balance, flags);
    dest.writeTypedList(transactions);
  }

  public Money getBalance() {
    return balance;
  }

  public DayRecord(Parcel in) {
    long tmpDate = in.readLong();
    this.date = tmpDate == -1 ? null : new Date(tmpDate);
    this.balance = in.readParcelable(Money.class.getClassLoader());
    this.transactions = in.createTypedArrayList(CashFlowEntry.CREATOR);
  }

  public void setBalance(Money balance) {
    this.balance = balance;
  }

  public static final Creator<DayRecord> CREATOR = new Creator<DayRecord>() {
    @Override
    public DayRecord createFromParcel(Parcel source) {
      return new DayRecord(source);
    }

    @Override
    public DayRecord[] newArray(int size) {
      return new DayRecord[size];
    }
  };

  public void setTransactions(ArrayList<CashFlowEntry> transactions) {
    this.transactions = transactions;
  }

  public static double averageByType(List<DayRecord> days, FilterType type) {
    // Every day counts in the divisor even when it has nothing selected, so daily sums of 10, 0
    // and 20 average 10. Any other filter type adds nothing and gives 0, and an empty list gives
    // 0.0 instead of dividing by zero.
    double sum = 0;
    for (DayRecord d : days) {
      if (type == FilterType.INCOME) {
        sum += d.getIncome().getValue();
      } else if (type == FilterType.SPENDING) {
        sum += d.getSpending().getValue();
      }
    }
    return days.size() > 0 ? (sum / days.size()) : 0.0;
  }

  public static boolean hasNegativeBalance(List<DayRecord> days) {
    // Returns at the first day below zero; a balance of exactly zero does not count as negative.
    for (DayRecord d : days) {
      if (d.getBalance().getValue() < 0) {
        return true;
      }
    }
    return false;
  }

  public static DayRecord findByDate(List<DayRecord> days, Date date) {
    if (days == null || date == null) return null;
    for (DayRecord d : days) {
      // The first day in list order that FinanceDateUtils judges to be the same day wins.
      if (FinanceDateUtils.isSameDay(date, d.getDate())) return d;
    }
    return null;
  }
}
