/*
 * Holds the shared filtering, paging and search logic for account transaction lists in a single
 * instance. applyFilters runs the category, period and amount filters in that order, and each
 * passes its input through untouched when its criterion is unset. populate then pages a list into
 * a SpecialRowAdapter. matchesSearch tests free text against a transaction's fields and delegates
 * amounts to matchesAmount. matchesAmount formats with the currency of the account given to
 * setAccount, so setAccount must be called before any search that reaches it.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.sparda.banking.privat.R;

import app.log.FormatUtils;
import app.strings.NativeBridge;
import app.ui.adapter2.SpecialRowAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TransactionFilter
{
	/**
	 * Created eagerly and shared, so the account stored in it is shared by every caller of
	 * getInstance.
	 */
	private static TransactionFilter instance = new TransactionFilter();

	/**
	 * Read only by matchesAmount, for the currency of the formatted amount.
	 */
	private BankContract account;

	/** Zeiträume */
	public static enum TimePeriod
	{
		/**
		 * NONE, HEUTE and LETZTES_JAHR return 0 hours because filterByPeriod handles them in their
		 * own branches and never reads getHours for them.
		 */
		NONE("")
		{
			@Override
			public int getHours()
			{
				 return 0;
			};
		},
		HEUTE("Heute")
		{
			@Override
			public int getHours()
			{
				 return 0;
			};
		},
		EIN_TAG("1 Tag")
		{
			@Override
			public int getHours()
			{
				 return 24;
			};
		},
		EINE_WOCHE("1 Woche")
		{
			@Override
			public int getHours()
			{
				 return 24 * 7;
			};
		},
		/**
		 * Months count as 30 days and the year as 365, so EIN_MONAT is 720 hours and SECHS_MONATE
		 * 4320.
		 */
		EIN_MONAT("1 Monat")
		{
			@Override
			public int getHours()
			{
				 return 24 * 30;
			};
		},
		DREI_MONATE("3 Monate")
		{
			@Override
			public int getHours()
			{
				 return 24 * 30 * 3;
			};
		},
		SECHS_MONATE("6 Monate")
		{
			@Override
			public int getHours()
			{
				 return 24 * 30 * 6;
			};
		},
		EIN_JAHR("1 Jahr")
		{
			@Override
			public int getHours()
			{
				 return 24 * 365;
			};
		},
		LETZTES_JAHR("Letztes Jahr")
		{
			@Override
			public int getHours()
			{
				 return 0;
			};
		};

		private String label;
		public abstract int getHours();
		TimePeriod(String label)
		{
			this.label = label;
		}
		public String getLabel()
		{
			return label;
		}

		/**
		 * The label doubles as the text form, so EINE_WOCHE converts to its label string.
		 */
		@Override
		public String toString()
		{
			return label;
		}
	}

	private TransactionFilter()
	{

	}

	public static TransactionFilter getInstance()
	{
		return instance;
	}

	public void setAccount(BankContract account)
	{
		this.account = account;
	}

	public void populate(List<AccountTransaction> transactions, SpecialRowAdapter<AccountTransaction> adapter, int pos, boolean asIncomingTransaction)
	{
		AccountTransaction[] txs = transactions.toArray(new AccountTransaction[transactions.size()]);

		// Without incoming mode every transaction is added at once and the special row is cleared;
		// in incoming mode at most 25 are added, starting at pos.
		if (!asIncomingTransaction)
		{
			for (int i = 0; i < txs.length; i++)
			{
				adapter.add(txs[i]);
			}

			// remove cell
			adapter.setSpecialRow(null, null);
		}
		else
		{
			// initial Listing
			int end = pos + 25;
			// Example with 60 transactions: pos 25 adds items 25 to 49 and, since 50 is below 60,
			// shows the next-transactions row; pos 50 adds 10 and removes that row. pos only
			// advances locally, so the caller tracks where the next page starts.
			end = Math.min(end, txs.length);
			for (; pos < end; pos++)
			{
				adapter.add(txs[pos]);
			}

			// add new cell
			if (end < transactions.size())
			{
				adapter.setSpecialRow(R.layout.extended_array_adapter_special_cell, R.string.transactions_next_transactions);
			}
			// remove cell
			else
			{
				adapter.setSpecialRow(null, null);
			}
		}
		// One notification after all adds and the special-row change.
		adapter.notifyDataSetChanged();
	}

	public List<AccountTransaction> applyFilters(List<AccountTransaction> transactions, de.belbenia.smartphone.android.banking.model.TransactionFilter filter)
	{
		// Each filter may return its input unchanged, so the result can be the very list passed
		// in.
		List<AccountTransaction> output = transactions;
		output = filterByCategory(output, filter);
		output = filterByPeriod(output, filter);
		output = filterByAmount(output, filter);
		return output;
	}

	/** Den Standard-Filter über die Kategorie anwenden */
	private List<AccountTransaction> filterByCategory(List<AccountTransaction> input, de.belbenia.smartphone.android.banking.model.TransactionFilter filter)
    {
	    if (NativeBridge.a(15389).equals(filter.getCategory()))
	    {
	    	// ungefiltert zurückgeben
	    	return input;
	    }

		// A category matching none of the three constants adds nothing and yields an empty list.
		List<AccountTransaction> output = new ArrayList<AccountTransaction>();

		for (AccountTransaction entry : input)
		{
			// Non-negative means abs equals the value, so zero amounts pass this branch and fail
			// the next.
			if (NativeBridge.a(15390).equals(filter.getCategory()))
			{
				// nur nicht negative Beträge
				if (entry.getBetrag().abs().equals(entry.getBetrag()))
				{
					output.add(entry);
				}
			}
			else if (NativeBridge.a(15391).equals(filter.getCategory()))
			{
				// nur negative Beträge
				if (!entry.getBetrag().abs().equals(entry.getBetrag()))
				{
					output.add(entry);
				}
			}
		}
	    return output;
    }

	/** Den Standard-Filter über den Zeitpunkt anwenden */
	private List<AccountTransaction> filterByPeriod(List<AccountTransaction> input, de.belbenia.smartphone.android.banking.model.TransactionFilter filter)
    {
		TimePeriod period = filter.getPeriod();
		if (period == null || period == TimePeriod.NONE)
		{
			return input;
		}

		List<AccountTransaction> output = new ArrayList<AccountTransaction>();

		// Now, taken once and shared by every entry in the loops below.
		Calendar actualCal = Calendar.getInstance(Locale.GERMANY);

		// filter today
		if (period == TimePeriod.HEUTE)
		{
			for (AccountTransaction entry : input)
			{
				Date txDate = entry.getBuchungsdatumDate();

				Calendar txCal = Calendar.getInstance(Locale.GERMANY);
				txCal.setTime(txDate);

				// Matches the calendar day of now in the default time zone, regardless of time of
				// day.
				if (actualCal.get(Calendar.DAY_OF_MONTH) == txCal.get(Calendar.DAY_OF_MONTH)
				        && actualCal.get(Calendar.MONTH) == txCal.get(Calendar.MONTH)
				        && actualCal.get(Calendar.YEAR) == txCal.get(Calendar.YEAR))
				{
					// is today
					output.add(entry);
				}
			}

		}
		// filter complete last year
		else if (period == TimePeriod.LETZTES_JAHR)
		{
			for (AccountTransaction entry : input)
			{
				Date txDate = entry.getBuchungsdatumDate();

				Calendar txCal = Calendar.getInstance(Locale.GERMANY);
				txCal.setTime(txDate);

				// -1 because, "last jahr"
				if (actualCal.get(Calendar.YEAR) - 1 == txCal.get(Calendar.YEAR))
				{
					// last year -> output
					output.add(entry);
				}
			}
		}
		// filter rest
		else
		{
			for (AccountTransaction entry : input)
			{
				Date txDate = entry.getBuchungsdatumDate();

				Calendar txCal = Calendar.getInstance(Locale.GERMANY);
				txCal.setTime(txDate);
				// time to end of day
				txCal.set(txCal.get(Calendar.YEAR), txCal.get(Calendar.MONTH), txCal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

				Date today = actualCal.getTime();
				Date past = txCal.getTime();

				long diff = today.getTime() - past.getTime();
				long dh = TimeUnit.MILLISECONDS.toHours(diff);

				if (dh < period.getHours())
				{
					// add tx in time interval
					output.add(entry);
				}
			}

		}
		return output;
    }

	/** Den Standard-Filter über den Betrag anwenden */
	private List<AccountTransaction> filterByAmount(List<AccountTransaction> input, de.belbenia.smartphone.android.banking.model.TransactionFilter filter)
    {
		BigDecimal amountFrom = filter.getAmountFrom();
		BigDecimal amountTo = filter.getAmountTo();

		// Bounds are inclusive and apply to the absolute amount, so -30 passes a 10 to 50 range;
		// entries with a null amount are dropped once any bound is set.
		if (amountFrom == null && amountTo == null)
		{
			return input;
		}

		List<AccountTransaction> output = new ArrayList<AccountTransaction>();

		if (amountFrom != null)
		{
			if (amountTo == null)
			{
				// only from
				for (AccountTransaction entry : input)
				{
					BigDecimal txAmount = entry.getBetrag();
					if (txAmount != null)
					{
						if (txAmount.abs().compareTo(amountFrom) >= 0)
						{
							// compareTo returns 0 if same, -1 if lesser, 1 if greater
							output.add(entry);
						}
					}
				}
			}
			else
			{
				// both
				for (AccountTransaction entry : input)
				{
					BigDecimal txAmount = entry.getBetrag();
					if (txAmount != null)
					{
						if (txAmount.abs().compareTo(amountFrom) >= 0 && txAmount.abs().compareTo(amountTo) <= 0)
						{
							// compareTo returns 0 if same, -1 if lesser, 1 if greater
							output.add(entry);
						}
					}
				}
			}
		}
		else
		{
			// only to
			for (AccountTransaction entry : input)
			{
				BigDecimal txAmount = entry.getBetrag();
				if (txAmount != null)
				{
					if (txAmount.abs().compareTo(amountTo) <= 0)
					{
						// compareTo returns 0 if same, -1 if lesser, 1 if greater
						output.add(entry);
					}
				}
			}
		}

	    return output;
    }


	public boolean matchesSearch(AccountTransaction entry, String searchString)
	{
		// The search text is trimmed and lower-cased once; each text field is lower-cased with the
		// same default locale before the substring test.
		String searchStrLow = searchString.trim().toLowerCase(Locale.getDefault());

		// Every check runs even after a hit, and any single match makes the entry shown.
		boolean shown = false;
		if (entry.getEigenerName() != null && entry.getEigenerName().toLowerCase(Locale.getDefault()).contains(searchStrLow))
		{
			shown = true;
		}

		if (entry.getBuchungstext() != null && entry.getBuchungstext().toLowerCase(Locale.getDefault()).contains(searchStrLow))
		{
			shown = true;
		}
		if (entry.getFremderBeteiligterName() != null
				&& entry.getFremderBeteiligterName().toLowerCase(Locale.getDefault()).contains(searchStrLow))
		{
			shown = true;
		}
		if (entry.getFremderBeteiligterBLZ() != null
				&& entry.getFremderBeteiligterBLZ().toLowerCase(Locale.getDefault()).contains(searchStrLow))
		{
			shown = true;
		}
		if (entry.getFremderBeteiligterKontonummer() != null
				&& entry.getFremderBeteiligterKontonummer().toLowerCase(Locale.getDefault()).contains(searchStrLow))
		{
			shown = true;
		}
		if (entry.getResolvedEigenerName() != null
				&& entry.getResolvedEigenerName().toLowerCase(Locale.getDefault()).contains(searchStrLow))
		{
			shown = true;
		}
		// The running number and the formatted booking date are compared as text without
		// lower-casing.
		if (entry.getLaufendeNummer() != null && entry.getLaufendeNummer().toString().contains(searchStrLow))
		{
			shown = true;
		}

		// buchungsdatum
		if (entry.getBuchungsdatumDate() != null && FormatUtils.formatLocalDate(entry.getBuchungsdatumDate()).contains(searchStrLow))
		{
			shown = true;
		}

		// betrag
		if (entry.getBetrag() != null && matchesAmount(entry.getBetrag(), searchStrLow))
		{
			shown = true;
		}

		// verwendungszwecke, einzelne Einträge können null sein
		if (entry.getVerwendungszwecke() != null)
		{
			String[] verwendungszwecke = entry.getVerwendungszwecke();
			for (String tzeil : verwendungszwecke)
			{
				if (tzeil != null && tzeil.toLowerCase(Locale.getDefault()).contains(searchStrLow))
				{
					shown = true;
				}
			}
		}

		return shown;
	}

	public boolean matchesAmount(BigDecimal amount, String searchStrLow)
	{
		String betragForVergleich = searchStrLow;

		// Comma and dot are unified so that a search typed with a decimal comma can hit the plain
		// BigDecimal text. Example: amount -12.50 and search 12,5 become 12.5, which is contained
		// in -12.50.
		betragForVergleich = betragForVergleich.replace(',', '.');

		String txAmount = amount.toString().replace(',', '.');
		final boolean contains = txAmount.contains(betragForVergleich);

		final boolean contains2 = amount.toString().contains(searchStrLow);
		// Also compared against the currency-formatted amount, which reads the account given to
		// setAccount.
		final boolean contains3 = FormatUtils.formatAmountWithUnit(amount.doubleValue(), account.getWaehrung()).contains(searchStrLow);

		return contains || contains2 || contains3;
	}
}
