/*
 * Builds the fixed list of rows for one transaction's detail screen and hands it to the
 * SectionAdapter base through getSections. The constructor decides once which rows exist: first
 * the general rows, then a gap and the counterparty rows, then the owner-name row and the purpose
 * block, each behind its own gap when present. Each row type supplies a view type, creates its
 * cell in createView and refills a recycled cell in bindView. Both createView and bindView go
 * through fillRow, reading values from the same TransactionItem. For every row, getItemId returns
 * 0 and isEnabled returns false.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.sparda.banking.privat.R;

import app.log.FormatUtils;
import app.strings.NativeBridge;
import app.dialog.messages.KeyValueCells;
import app.ui.adapter2.SectionAdapter;
import ui.actionbar.ActionBarTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TransactionDetailAdapter extends SectionAdapter<TransactionItem>
{
	/**
	 * Built once in the constructor and returned unchanged by getSections, so later changes to the
	 * item do not add or remove rows.
	 */
	private SectionItem<TransactionItem>[] rows;

	public TransactionDetailAdapter(Context context, TransactionItem item)
	{
		super(context, item);
		List<SectionItem<TransactionItem>> rowsTmp = new ArrayList<SectionAdapter.SectionItem<TransactionItem>>();
		// Both general rows always come first, in enum order.
		rowsTmp.addAll(Arrays.asList(GeneralDetailRow.values()));
		// gap
		rowsTmp.add(new Section(2, null, true, 15));

		List<SectionItem<TransactionItem>> counterpartyRows = new ArrayList<SectionAdapter.SectionItem<TransactionItem>>(Arrays.asList(CounterpartyRow.values()));

		// The account and bank-code rows are dropped only when both values are null; if just one
		// is missing, both rows stay and the missing value is set as null text.
		if (item.getCounterpartyAccount() == null && item.getCounterpartyBankCode() == null)
		{
			// keine kontonummer, keine blz
			counterpartyRows.remove(CounterpartyRow.KONTONUMMER);
			counterpartyRows.remove(CounterpartyRow.BANKLEITZAHL);
		}
		rowsTmp.addAll(counterpartyRows);
		List<SectionItem<TransactionItem>> ownerRow = new ArrayList<SectionAdapter.SectionItem<TransactionItem>>(Arrays.asList(OwnerNameRow.values()));
		// Example: own name null and amount -20 removes the row, so neither it nor its gap appear;
		// own name null but amount +20 keeps it.
		if (item.getOwnName() == null && (item.getAmount() == null || item.getAmount().signum() <= 0))
			// ohne eigenen Namen und ohne positiven Betrag entfällt die Zeile
			ownerRow.remove(OwnerNameRow.EIGENER_NAME);
		if (!ownerRow.isEmpty())
		{
			rowsTmp.add(new Section(2, null, true, 15));
			rowsTmp.addAll(ownerRow);
		}

		String purpose = item.getExtraInfo();
		// Both null and empty purposes skip the block, so PurposeRow.createView always sees a
		// non-empty string.
		if (purpose != null && purpose.length() > 0)
		{
			rowsTmp.add(new Section(2, null, true, 15));
			rowsTmp.add(new PurposeRow());
		}

		// Example: no account or bank code, no own name, a negative amount and no purpose give
		// four rows: AUFTRAGSART, BUCHUNGSTAG_VALUTA, gap, FREMDER_BETEILIGTER.
		@SuppressWarnings("unchecked")
		SectionItem<TransactionItem>[] rows = new SectionItem[rowsTmp.size()];
		rowsTmp.toArray(rows);
		this.rows = rows;
	}

	@Override
	public SectionItem<TransactionItem>[] getSections()
	{
		return rows;
	}

	private enum GeneralDetailRow implements SectionItem<TransactionItem>
	{
		AUFTRAGSART(0)
		{
			@Override
			public void fillRow(Context context, TextView[] tvs, TransactionItem item)
			{
				// getText keeps any styling of the string resource, while the other rows use
				// getString.
				tvs[0].setText(context.getText(R.string.transaction_details_auftragsart));
				tvs[1].setText(item.getCategory());
			};
		},
		BUCHUNGSTAG_VALUTA(1)
		{
			@Override
			public void fillRow(Context context, TextView[] tvs, TransactionItem item)
			{
				tvs[0].setText(context.getString(R.string.transaction_details_buchungstag));
				tvs[1].setText(FormatUtils.formatLocalDate(item.getBookingDate()));
				tvs[2].setText(context.getString(R.string.transaction_details_valuta));
				tvs[3].setText(FormatUtils.formatLocalDate(item.getValutaDate()));
			}
		};

		/**
		 * 0 selects the single key/value cell; 1 selects the double cell, whose four text views
		 * carry the booking date and the value date.
		 */
		private int viewType;

		@Override
		public int getViewType()
		{
			return viewType;
		}

		@Override
		public int getItemId()
		{
			return 0;
		};

		@Override
		public boolean isEnabled()
		{
			return false;
		};

		private GeneralDetailRow(int viewType)
		{
			this.viewType = viewType;
		}

		public abstract void fillRow(Context context, TextView[] tvs, TransactionItem item);

		@Override
		public View bindView(Context context, View convertView, TransactionItem item)
		{
			TextView[] tvs = null;
			// A recycled cell is reused only for view types 0 and 1. For any other type null is
			// returned. With no recycled view tvs stays null, so nothing is filled and null is
			// returned too.
			switch (viewType)
			{
			case 0:
				if (convertView != null)
				{
					tvs = KeyValueCells.findKeyValueViews(convertView, false);
				}
				break;
			case 1:
				if (convertView != null)
				{
					tvs = KeyValueCells.findDoubleKeyValueViews(convertView);
				}
				break;
			default:
				convertView = null;
				break;
			}
			if (tvs != null)
			{
				fillRow(context, tvs, item);
			}
			return convertView;
		}

		@Override
		public View createView(Context context, ViewGroup parent, TransactionItem item)
		{
			TextView[] tvs = new TextView[6];
			View root = null;
			// The theme's default text colour is applied to the value views before filling: index
			// 1, and for the double cell also index 3.
			int black = ContextCompat.getColor(context, ActionBarTheme.getCurrent().getDefaultTextColor());
			switch (viewType)
			{
			case 0:
				root = KeyValueCells.inflateKeyValueCell(context, parent, false, false, tvs);
				tvs[1].setTextColor(black);
				break;
			case 1:
				root = KeyValueCells.inflateDoubleKeyValueCell(context, parent, false, false, false, tvs);
				tvs[1].setTextColor(black);
				tvs[3].setTextColor(black);
				break;
			}

			// root stays null for view types other than 0 and 1, and then neither filling nor
			// styling runs.
			if (root != null)
			{
				fillRow(context, tvs, item);
				ActionBarTheme.getCurrent().onStyleView(context, root, true, true, false);
			}
			return root;
		}

		@Override
		public Object resolveItem(TransactionItem sectionItem)
		{
			return null;
		}
	};

	private enum CounterpartyRow implements SectionItem<TransactionItem>
	{
		FREMDER_BETEILIGTER
		{
			@Override
			public void fillRow(Context context, TextView[] tvs, TransactionItem item)
			{
				String partyLabel;
				// A negative amount labels the counterparty as payee; a zero, positive or null
				// amount labels them as originator.
				if (item.getAmount() != null && item.getAmount().signum() < 0)
				{
					// order -> zahlungsempfänger
					partyLabel = context.getString(R.string.transaction_details_zahlungsempfaenger);
				}
				else
				{
					// incoming -> auftraggeber
					partyLabel = context.getString(R.string.transaction_details_auftraggeber);
				}

				tvs[0].setText(partyLabel);
				tvs[1].setText(item.getCounterpartyName());
			}
		},
		KONTONUMMER
		{
			@Override
			public void fillRow(Context context, TextView[] tvs, TransactionItem item)
			{
				tvs[0].setText(context.getString(R.string.transaction_details_kontonummer));
				tvs[1].setText(item.getCounterpartyAccount());
			}
		},
		BANKLEITZAHL
		{
			@Override
			public void fillRow(Context context, TextView[] tvs, TransactionItem item)
			{
				tvs[0].setText(context.getString(R.string.transaction_details_bankleitzahl));
				tvs[1].setText(item.getCounterpartyBankCode());
			};
		};

		@Override
		public int getViewType()
		{
			return 0;
		}

		@Override
		public int getItemId()
		{
			return 0;
		};

		@Override
		public boolean isEnabled()
		{
			return false;
		};

		public abstract void fillRow(Context context, TextView[] tvs, TransactionItem item);

		@Override
		public View bindView(Context context, View convertView, TransactionItem item)
		{
			TextView[] tvs = null;
			// The recycled view is read as a single key/value cell, matching the view type 0 that
			// every constant returns.
			if (convertView != null)
			{
				tvs = KeyValueCells.findKeyValueViews(convertView, false);
			}
			if (tvs != null)
			{
				fillRow(context, tvs, item);
			}
			return convertView;
		}

		@Override
		public View createView(Context context, ViewGroup parent, TransactionItem item)
		{
			TextView[] tvs = new TextView[6];
			// Unlike GeneralDetailRow, this always inflates the single key/value cell, matching
			// its fixed view type 0.
			View root = KeyValueCells.inflateKeyValueCell(context, parent, false, false, tvs);
			int black = ContextCompat.getColor(context, ActionBarTheme.getCurrent().getDefaultTextColor());
			tvs[1].setTextColor(black);

			fillRow(context, tvs, item);
			ActionBarTheme.getCurrent().onStyleView(context, root, true, true, false);
			return root;
		}

		@Override
		public Object resolveItem(TransactionItem sectionItem)
		{
			return null;
		}
	};

	private enum OwnerNameRow implements SectionItem<TransactionItem>
	{
		EIGENER_NAME
		{
			@Override
			public void fillRow(Context context, TextView[] tvs, TransactionItem item)
			{
				String label;
				// Only a positive amount gives the recipient label; a zero, negative or null
				// amount gives the payer label. With the constructor's rule, this row appears when
				// an own name exists or the amount is positive.
				if (item.getAmount() != null && item.getAmount().signum() > 0)
				{
					// incoming -> empfänger
					label = context.getString(R.string.transaction_details_empfaenger);
				}
				else
				{
					label = context.getString(R.string.transaction_details_zahlungspflichtiger);
				}
				tvs[0].setText(label);
				tvs[1].setText(item.getOwnName());
			};
		};

		@Override
		public int getViewType()
		{
			return 0;
		}

		@Override
		public int getItemId()
		{
			return 0;
		};

		@Override
		public boolean isEnabled()
		{
			return false;
		};

		public abstract void fillRow(Context context, TextView[] tvs, TransactionItem item);

		@Override
		public View bindView(Context context, View convertView, TransactionItem item)
		{
			TextView[] tvs = null;
			if (convertView != null)
			{
				tvs = KeyValueCells.findKeyValueViews(convertView, false);
			}
			if (tvs != null)
			{
				fillRow(context, tvs, item);
			}
			return convertView;
		}

		@Override
		public View createView(Context context, ViewGroup parent, TransactionItem item)
		{
			TextView[] tvs = new TextView[6];
			View root = KeyValueCells.inflateKeyValueCell(context, parent, false, false, tvs);
			int black = ContextCompat.getColor(context, ActionBarTheme.getCurrent().getDefaultTextColor());
			tvs[1].setTextColor(black);

			fillRow(context, tvs, item);
			ActionBarTheme.getCurrent().onStyleView(context, root, true, true, false);
			return root;
		}

		@Override
		public Object resolveItem(TransactionItem sectionItem)
		{
			return null;
		}

	};

	private static final class PurposeRow implements SectionItem<TransactionItem>
	{
		@Override
		public int getViewType()
		{
			// Its own view type 3, separate from the types 0 and 1 used by the key/value rows.
			return 3;
		};

		@Override
		public int getItemId()
		{
			return 0;
		}

		/**
		 * A recycled view is returned as is; the purpose text is only set in createView.
		 */
		@Override
		public View bindView(Context context, View convertView, TransactionItem sectionItem)
		{
			if (convertView != null)
			{
				return convertView;
			}
			return null;
		}

		@Override
		public View createView(Context context, ViewGroup parent, TransactionItem item)
		{
			View root = LayoutInflater.from(context).inflate(R.layout.umsatz_verwzweck, parent, false);
			// Never null or empty here, because the constructor adds this row only for a non-empty
			// purpose.
			String verwendungszweck = item.getExtraInfo();
			// Verwendungszweck in Zeilen zu je 27 Zeichen aufteilen
			final int maxlengthFirstRow = 27;
			final int maxlength = 27;
			final StringBuilder out = new StringBuilder();
			// Example with a 60-character purpose: the first 27 characters are trimmed and
			// followed by the separator, leaving 33. The next 27 are trimmed and followed by the
			// separator, and the last 6 are appended. A purpose of exactly 27 characters is shown
			// unchanged.
			if (verwendungszweck.length() > maxlengthFirstRow)
			{
				out.append(verwendungszweck.substring(0, maxlengthFirstRow).trim());
				out.append(NativeBridge.a(2811));
				verwendungszweck = verwendungszweck.substring(maxlengthFirstRow);
				while (verwendungszweck.length() > maxlength)
				{
					out.append(verwendungszweck.substring(0, maxlength).trim());
					out.append(NativeBridge.a(2811));
					verwendungszweck = verwendungszweck.substring(maxlength);
				}
			}
			// The final remainder, or the whole text when it fits in one chunk, is appended
			// without trimming.
			out.append(verwendungszweck);
			((TextView) root.findViewById(R.id.lbl_verwendungszweck)).setText(out);

			ActionBarTheme.getCurrent().onStyleView(context, root, true, true, com.isseiaoki.simplecropview.util.Logger.enabled);
			return root;
		};

		@Override
		public boolean isEnabled()
		{
			return false;
		}

		@Override
		public Object resolveItem(TransactionItem sectionItem)
		{
			return null;
		}

	}
}
