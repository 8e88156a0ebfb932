/*
 * Shows a TableData as list rows of four cells each, with a header row in front when the table has
 * one. createTableAdapter is the only way to build it, and it turns the header and each row into
 * FormattedValue arrays of length four. getItemView binds each array to a double key/value cell,
 * shows only the cells that hold a usable value and flattens nested tables into text through
 * formatValue. When there is no title, row type 0 is replaced by an empty View.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.bankeigene;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter2.ArrayPicker;
import app.dialog.messages.KeyValueCells;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.FormattedValue;
import de.belbenia.smartphone.android.banking.model.StringValueElement;
import de.belbenia.smartphone.android.banking.model.TableData;
import app.strings.NativeBridge;

import java.util.List;

public final class DetailTableAdapter extends ArrayPicker<FormattedValue[]> {

	private boolean hasTitle;

	private DetailTableAdapter(Context context, FormattedValue[][] items, String title) {
		super(context, items, title);
		hasTitle = title != null && !NativeBridge.a(7470).equals(title);
	}
	
	public static DetailTableAdapter createTableAdapter(Context ctx, TableData table, String title) {
		FormattedValue[][] items;
		FormattedValue[] rowArray = new FormattedValue[4];
		if (table.getHeader() != null) {
			for (int i = 0; i < 4; i++) {
				// A header name that is missing, past the header's size or null, becomes a fixed
				// text, so the header row always has exactly four cells.
				String header = i < table.getHeader().size() ? table.getHeader().get(i) != null ? table.getHeader().get(i).getDisplayName() : NativeBridge.a(7471) : NativeBridge.a(7471);
				rowArray[i] = new StringValueElement(header);
			}
			items = new FormattedValue[table.getRows().size()+1][4];
			items[0] = rowArray;
			for (int i = 0; i < table.getRows().size(); i++) { 
				// toArray into a length-4 array: a shorter row leaves trailing nulls, e.g. two
				// values give [a, b, null, null]; a row longer than four comes back as its own
				// larger array, and only cells 0 to 3 are read.
				items[i+1] = table.getRows().get(i).toArray(new FormattedValue[4]);
			}
		}
		else {
			items = new FormattedValue[table.getRows().size()][4];
			for (int i=0; i < table.getRows().size(); i++) {
				items[i] = table.getRows().get(i).toArray(new FormattedValue[4]);
			}
		}
		return new DetailTableAdapter(ctx, items, title);
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ActionBarTheme t = ActionBarTheme.getCurrent();
		Context ctx = getContext();
		final TextView lines[];
		View rowView;
		if (convertView == null) {
			// A new cell fills a six-slot array through the inflate call, and a recycled cell
			// looks its views up again; null slots are skipped below.
			lines = new TextView[6];
			rowView = KeyValueCells.inflateDoubleKeyValueCell(ctx, parent,
                    false, false, false, lines);
		}
		else {
			lines = KeyValueCells.findDoubleKeyValueViews(convertView);
			rowView = convertView;
		}
		int lineCount = 0;
		// Every view is reset on each bind to multi-line and hidden, with slots 2 and 3
		// right-aligned, so a cell appears only if its value passes the check below.
		for (final TextView v : lines) {
            if (v != null) {
                v.setSingleLine(false);
                if (lineCount == 2 || lineCount == 3) {
                	v.setGravity(Gravity.RIGHT);
                } 
                v.setVisibility(View.GONE);
            }
            lineCount++;
        }
		FormattedValue[] row = getItemAt(position);
		FormattedValue cell00 = row[0];
		String cell00Val = cell00 != null ? cell00.getStringFormattedValue()
				: null;
		String artLabel = NativeBridge.a(7477);
		// A cell is shown when its string is non-null and differs from a fixed text, or when its
		// type matches a fixed label whatever the string; either way the cell is non-null, which
		// formatValue needs.
		if ((cell00Val != null && !NativeBridge.a(7478).equals(cell00Val))
				|| (cell00 != null && artLabel.equalsIgnoreCase(cell00
						.getTyp()))) {
			styleValueView(t, ctx, lines[0], lines[1]);
			String formatVal = formatValue(cell00, cell00Val);
			lines[0].setText(formatVal);

		}
		// Cells are placed crosswise: cell 0 in slot 0, cell 1 in slot 2, cell 2 in slot 1, cell 3
		// in slot 3; each call also passes the other slot of its pair, 0 with 1 and 2 with 3.
		FormattedValue cell01 = row[1];
		String cell01Val = cell01 != null ? cell01.getStringFormattedValue()
				: null;
		artLabel = NativeBridge.a(7477);
		if ((cell01Val != null && !NativeBridge.a(7478).equals(cell01Val))
				|| (cell01 != null && artLabel.equalsIgnoreCase(cell01
						.getTyp()))) {
			styleValueView(t, ctx, lines[2], lines[3]);
			String formatVal = formatValue(cell01, cell01Val);
			lines[2].setText(formatVal);
		}
		FormattedValue cell10 = row[2];
		String cell10Val = cell10 != null ? cell10.getStringFormattedValue()
				: null;
		artLabel = NativeBridge.a(7477);
		if ((cell10Val != null && !NativeBridge.a(7478).equals(cell10Val))
				|| (cell10 != null && artLabel.equalsIgnoreCase(cell10
						.getTyp()))) {
			styleValueView(t, ctx, lines[1], lines[0]);
			String formatVal = formatValue(cell10, cell10Val);
			lines[1].setText(formatVal);
		}
		FormattedValue cell11 = row[3];
		String cell11Val = cell11 != null ? cell11.getStringFormattedValue()
				: null;
		artLabel = NativeBridge.a(7477);
		if ((cell11Val != null && !NativeBridge.a(7478).equals(cell11Val))
				|| (cell11 != null && artLabel.equalsIgnoreCase(cell11
						.getTyp()))) {
			styleValueView(t, ctx, lines[3], lines[2]);
			String formatVal = formatValue(cell11, cell11Val);
			lines[3].setText(formatVal);
		}
		ActionBarTheme.getCurrent().onStyleView(ctx, rowView, true, true, true);
		return rowView;

	}
	
	private void styleValueView(ActionBarTheme t, Context ctx, TextView valueView, TextView labelView) {
		// Shows the value view and keeps its partner slot to one line; the partner stays hidden
		// from the reset unless its own cell is shown.
		valueView.setVisibility(View.VISIBLE);
		labelView.setLines(1);
		valueView.setTypeface(null, Typeface.NORMAL);
		t.styleText(ctx, valueView, ActionBarTheme.TextSize.NORMAL);
	}
	
	// Nested tables are flattened into one text, row by row
	private String formatValue(FormattedValue f, String fString) {
		String artLabel = NativeBridge.a(7472);
		String s = fString;
		// Only a value whose type matches a fixed label, ignoring case, is treated as a nested
		// table and cast to TableData; anything else returns fString unchanged, which may be null.
		if (artLabel.equalsIgnoreCase(f.getTyp())) {
			TableData json = (TableData) f;
			String defaultText = NativeBridge.a(7473);
			s = defaultText;
			for (List<FormattedValue> row : json.getRows()) {
				// Each row becomes its first cell or the default text, a separator, then the later
				// non-null cells that differ from the default with a second separator after each
				// that is not last, and a row end. Example: cells a, b, c give a + sep1 + b + sep2
				// + c + end, after the default text that starts the result.
				String rowText = !row.isEmpty() && row.get(0) != null && row.get(0).getStringFormattedValue() != null ? row.get(0).getStringFormattedValue() : defaultText;
				rowText += NativeBridge.a(7474);
				for (int i = 1; i < row.size(); i++) {
					if (row.get(i) != null && row.get(i).getStringFormattedValue() != null && !defaultText.equals(row.get(i).getStringFormattedValue())) {
						rowText += row.get(i).getStringFormattedValue();
						if (i < row.size() -1) {
							rowText += NativeBridge.a(7475);
						}
					}
				}
				s += (rowText + NativeBridge.a(7476));
			}
		}
		return s;
	}
	
	@Override
	public View getRowView(int rowType, int position, View convertView, ViewGroup parent) {
		// Without a title, row type 0 becomes an empty View instead of the base's row.
		if (rowType == 0 && !hasTitle)
			return new View(getContext());
		return super.getRowView(rowType, position, convertView, parent);
	}
}
