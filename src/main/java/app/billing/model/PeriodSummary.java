/*
 * Collects debit and credit ledger entries for a date range and summarizes them through the shared
 * account store in AppConfig. Each summary keeps only entries the store marks as selected, then
 * resolves each entry id to a sub-account and that sub-account to its institution. summarizeDebits
 * and summarizeCredits sum money and counts per institution key. creditsForAccount and
 * debitsForAccount do the same for one institution but sum per entry id. All four build new
 * LedgerEntry objects with new Money, so the held entries keep their values.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.finance.AppConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PeriodSummary
    implements Parcelable
{

    /**
     * Starts with two empty lists that the setters and add methods fill; only the Parcel
     * constructor assigns these lists otherwise.
     */
    public PeriodSummary(Date startDate, Date endDate)
    {
        debitEntries = new ArrayList<>();
        creditEntries = new ArrayList<>();
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Clears the held list and copies the argument's elements in, so the caller's list is not
     * kept. Passing the list from getDebitEntries clears it before the copy and leaves it empty.
     */
    public void setDebitEntries(ArrayList<LedgerEntry> debitEntries)
    {
        this.debitEntries.clear();
        this.debitEntries.addAll(debitEntries);
    }

    public void setCreditEntries(ArrayList<LedgerEntry> creditEntries)
    {
        this.creditEntries.clear();
        this.creditEntries.addAll(creditEntries);
    }

    public Date getEndDate()
    {
        return endDate;
    }

    /**
     * Skips entries the store does not select, entries with no sub-account, and entries whose
     * sub-account has no institution. The rest are summed per institution key. For example, two
     * entries under sub-accounts 5 and 6 of institution 9, with money 100 and 250 and counts 1 and
     * 2, give one entry with id 9, money 350 and count 3. The result follows HashMap order, which
     * is not fixed.
     */
    public List<LedgerEntry> summarizeDebits()
    {
        HashMap<Long, LedgerEntry> xEntries = new HashMap<Long, LedgerEntry>();
        for (LedgerEntry entry : debitEntries)
        {
            if (AppConfig.getInstance().getAccountStore().isSelected(entry.getAmount(), entry.getKind()))
            {
                NamedItem item = AppConfig.getInstance().getAccountStore().getSubAccount(entry.getId());
                if (item != null)
                {
                    NamedItem namedItem = AppConfig.getInstance().getAccountStore().getInstitution(item.getKey());
                    if (namedItem == null)
                    {
                        continue;
                    }
                    LedgerEntry ledgerEntry = xEntries.get(namedItem.getKey());
                    if (ledgerEntry == null)
                    {
                        ledgerEntry = new LedgerEntry();
                        ledgerEntry.setId(namedItem.getKey());
                        // The first entry for a key gets a new Money with the same value, so the
                        // additions below change only the summary and not the source entry's
                        // Money.
                        ledgerEntry.setMoney(new Money(entry.getMoney().getValue()));
                        ledgerEntry.setCount(entry.getCount());
                    }
                    else
                    {
                        ledgerEntry.getMoney().setValue(ledgerEntry.getMoney().getValue() + entry.getMoney().getValue());
                        ledgerEntry.setCount(ledgerEntry.getCount() + entry.getCount());
                    }
                    // Putting back an existing entry changes nothing; this matters only for a
                    // newly created one.
                    xEntries.put(namedItem.getKey(), ledgerEntry);
                }
            }
        }
        return new ArrayList<LedgerEntry>(xEntries.values());
    }

    public ArrayList<LedgerEntry> getDebitEntries()
    {
        return debitEntries;
    }

    /**
     * Same filtering and per-institution summing as summarizeDebits, applied to creditEntries.
     */
    public List<LedgerEntry> summarizeCredits()
    {
        HashMap<Long, LedgerEntry> xEntries = new HashMap<Long, LedgerEntry>();
        for (LedgerEntry entry : creditEntries)
        {
            if (AppConfig.getInstance().getAccountStore().isSelected(entry.getAmount(), entry.getKind()))
            {
                NamedItem item = AppConfig.getInstance().getAccountStore().getSubAccount(entry.getId());
                if (item != null)
                {
                    NamedItem namedItem = AppConfig.getInstance().getAccountStore().getInstitution(item.getKey());
                    if (namedItem == null)
                    {
                        continue;
                    }
                    LedgerEntry ledgerEntry = xEntries.get(namedItem.getKey());
                    if (ledgerEntry == null)
                    {
                        ledgerEntry = new LedgerEntry();
                        ledgerEntry.setId(namedItem.getKey());
                        ledgerEntry.setMoney(new Money(entry.getMoney().getValue()));
                        ledgerEntry.setCount(entry.getCount());
                    }
                    else
                    {
                        ledgerEntry.getMoney().setValue(ledgerEntry.getMoney().getValue() + entry.getMoney().getValue());
                        ledgerEntry.setCount(ledgerEntry.getCount() + entry.getCount());
                    }
                    xEntries.put(namedItem.getKey(), ledgerEntry);
                }
            }
        }
        return new ArrayList<LedgerEntry>(xEntries.values());
    }

    public ArrayList<LedgerEntry> getCreditEntries()
    {
        return creditEntries;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void addCredit(LedgerEntry entry)
    {
        creditEntries.add(entry);
    }

    public void addDebit(LedgerEntry entry)
    {
        debitEntries.add(entry);
    }

    /**
     * Keeps only entries whose institution key equals value and sums them per entry id, which is
     * the id passed to getSubAccount. The result breaks one institution's credits down by
     * sub-account. value is unboxed for the comparison, so it must not be null.
     */
    public List<LedgerEntry> creditsForAccount(Long value)
    {
        HashMap<Long, LedgerEntry> xEntries = new HashMap<Long, LedgerEntry>();
        for (LedgerEntry entry : creditEntries)
        {
            if (AppConfig.getInstance().getAccountStore().isSelected(entry.getAmount(), entry.getKind()))
            {
                NamedItem item = AppConfig.getInstance().getAccountStore().getSubAccount(entry.getId());
                if (item != null)
                {
                    NamedItem namedItem = AppConfig.getInstance().getAccountStore().getInstitution(item.getKey());
                    if (namedItem != null && namedItem.getKey() == value.longValue())
                    {
                        // Keyed by the entry's own id rather than the institution key, since every
                        // kept entry belongs to the same institution.
                        LedgerEntry ledgerEntry = xEntries.get(entry.getId());
                        if (ledgerEntry == null)
                        {
                            ledgerEntry = new LedgerEntry();
                            ledgerEntry.setId(entry.getId());
                            ledgerEntry.setMoney(new Money(entry.getMoney().getValue()));
                            ledgerEntry.setCount(entry.getCount());
                        }
                        else
                        {
                            ledgerEntry.getMoney().setValue(ledgerEntry.getMoney().getValue() + entry.getMoney().getValue());
                            ledgerEntry.setCount(ledgerEntry.getCount() + entry.getCount());
                        }
                        xEntries.put(ledgerEntry.getId(), ledgerEntry);
                    }
                }
            }
        }
        return new ArrayList<LedgerEntry>(xEntries.values());
    }

    /**
     * Debit counterpart of creditsForAccount: the same filter on institution key value and the
     * same sums per entry id, over debitEntries.
     */
    public List<LedgerEntry> debitsForAccount(Long value)
    {
        HashMap<Long, LedgerEntry> xEntries = new HashMap<Long, LedgerEntry>();
        for (LedgerEntry entry : debitEntries)
        {
            if (AppConfig.getInstance().getAccountStore().isSelected(entry.getAmount(), entry.getKind()))
            {
                NamedItem item = AppConfig.getInstance().getAccountStore().getSubAccount(entry.getId());
                if (item != null)
                {
                    NamedItem namedItem = AppConfig.getInstance().getAccountStore().getInstitution(item.getKey());
                    if (namedItem != null && namedItem.getKey() == value.longValue())
                    {
                        LedgerEntry ledgerEntry = xEntries.get(entry.getId());
                        if (ledgerEntry == null)
                        {
                            ledgerEntry = new LedgerEntry();
                            ledgerEntry.setId(entry.getId());
                            ledgerEntry.setMoney(new Money(entry.getMoney().getValue()));
                            ledgerEntry.setCount(entry.getCount());
                        }
                        else
                        {
                            ledgerEntry.getMoney().setValue(ledgerEntry.getMoney().getValue() + entry.getMoney().getValue());
                            ledgerEntry.setCount(ledgerEntry.getCount() + entry.getCount());
                        }
                        xEntries.put(ledgerEntry.getId(), ledgerEntry);
                    }
                }
            }
        }
        return new ArrayList<LedgerEntry>(xEntries.values());
    }

    public static final Parcelable.Creator<PeriodSummary> CREATOR = new Parcelable.Creator<PeriodSummary>()
    {
        @Override
        public PeriodSummary createFromParcel(Parcel source)
        {
            return new PeriodSummary(source);
        }

        @Override
        public PeriodSummary[] newArray(int size)
        {
            return new PeriodSummary[size];
        }
    };
    private ArrayList<LedgerEntry> debitEntries;
    private ArrayList<LedgerEntry> creditEntries;

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The reader consumes both lists with LedgerEntry.CREATOR and then the two dates, so this
        // order must stay in step with PeriodSummary(Parcel).
        dest.writeTypedList(debitEntries);
        dest.writeTypedList(creditEntries);
        // Null dates travel as -1 and come back as null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
    }

    private Date startDate;

    public PeriodSummary(Parcel in)
    {
        // createTypedArrayList gives null for a list written as null, but lists built by
        // PeriodSummary(Date, Date) are never null when written.
        debitEntries = in.createTypedArrayList(LedgerEntry.CREATOR);
        creditEntries = in.createTypedArrayList(LedgerEntry.CREATOR);
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
    }

    private Date endDate;
}
