/*
 * Feeds product entries to a list view and inserts labelled header rows among them. setItems hands
 * the products to the ArrayPicker base, records header labels by combined list position in
 * headerPositions and fixes totalCount. getCount, getItem and getRowType all read that state, so
 * setItems must run before the list is shown. getItem turns a combined position into a header
 * label or into the base item after skipping earlier headers, and getRowView sends header rows to
 * getHeaderView and the rest to the base. isAccessible decides for each product whether its detail
 * arrow shows.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.session.SessionManager;
import app.ui.adapter2.ArrayPicker;
import app.dialog.messages.KeyValueCells;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.ProductInfo;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

public class AccountListAdapter extends ArrayPicker<ProductInfo> {

	/**
	 * Header label by combined list position; the keys are rows of the displayed list, not indexes
	 * into the product array.
	 */
	private SparseArray<String> headerPositions;
	private int totalCount;
	/**
	 * Fixed at construction: detailsEnabled and detailQueryEnabled feed isAccessible, and
	 * showStandPer picks which label goes in front of the third text.
	 */
	private boolean detailsEnabled, detailQueryEnabled, showStandPer;
	private static Integer excludedBereich = 911;
    /**
     * A status text that contains this text makes the fourth line red.
     */
    private final static CharSequence errorText = NativeBridge.a(7316);


	
	public AccountListAdapter(Context context, boolean detailsEnabled, boolean detailQueryEnabled, boolean showStandPer) {
		super(context, null, null);
		this.detailsEnabled = detailsEnabled;
		this.detailQueryEnabled = detailQueryEnabled;
		this.showStandPer = showStandPer;
		headerPositions = new SparseArray<String>();
	}
	
	// Places a header before the first depot entry following other entries and one after the last entry
	public void setItems(ProductInfo[] items, String t1, String t2) {
		super.setItems(items, null);
		headerPositions.clear();
		String str;
		int p = 0;
		boolean fw = false;
		boolean gotElem = false;
		// p is the combined position, advanced once more each time a header is inserted. Example:
		// non-depots A, B then depots C, D give A at 0, B at 1, header t1 at 2, C at 3, D at 4 and
		// the trailing t2 at 5, so totalCount is 4 + 2 = 6.
		final int N = super.getCount();
		for (int i = 0; i < N; i++) {
			final Object el = super.getItem(i);
			if (el instanceof ProductInfo) {
				final ProductInfo k = (ProductInfo) el;
				// A header goes in only where a depot follows a non-depot entry; a depot as the
				// very first entry gets none, because gotElem is still false.
				if (k.isDepot() && !fw && gotElem) {
					str = t1;
					headerPositions.put(p, str);
					p++;
				}
				fw = k.isDepot();
				gotElem = true;
			}
			p++;
		}
		// The trailing header is t2 when the last product is a depot, else t1; with no products
		// the loop does not run and only t1 is recorded, at position 0.
		if (fw) {
			str = t2;
		}
		else {
			str = t1;
		}
		headerPositions.put(p, str);
		totalCount = super.getCount() + headerPositions.size();
	}
	
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 2;
	}
	
	@Override
	public int getRowType(int position, Object item) {
		// Positions recorded in headerPositions report row type 5, which getRowView routes to
		// getHeaderView.
		if (headerPositions.indexOfKey(position) > -1) {
			return 5;
		}
		return super.getRowType(position, item);
	}
	
	@Override
	public View getRowView(int rowType, int position, View convertView, ViewGroup parent) {
		if (rowType == 5) {
			return getHeaderView(position, convertView, parent);
		}
		else {
			return super.getRowView(rowType, position, convertView, parent);
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// getItem has already removed the header offset, so this cast needs position to be a
		// product row.
		ProductInfo f = (ProductInfo) (getItem(position));
		ActionBarTheme t = ActionBarTheme.getCurrent();
		Context ctx = getContext();
		final TextView lines[];
        final ImageView arrow;

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.vr_double_key_value_arrow_cell, parent, false);

            lines = KeyValueCells.findDoubleKeyValueViews(convertView);
            arrow = (ImageView) convertView.findViewById(R.id.img_arrow);

            t.styleText(ctx, lines[0], ActionBarTheme.TextSize.TINY);
            t.styleText(ctx, lines[2], ActionBarTheme.TextSize.TINY);	

        } else {
            arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            lines = KeyValueCells.findDoubleKeyValueViews(convertView);
		}
		
		// Texts are written only when at least five are present: index 0 and 1 go to the first two
		// lines, 2 to the third with the stand_per or ablauf string in front, 4 and 3 to the
		// fourth.
		if (f.getTexte().length >= 5) {
			String strs[] = f.getTexte();			
			lines[0].setText(strs[0] != null ? strs[0] : NativeBridge.a(7317));
			lines[1].setText(strs[1] != null ? strs[1] : NativeBridge.a(7317));
			String s1 = strs[2] != null && strs[2].length() > 0 ? (showStandPer ? (ctx.getString(R.string.stand_per) + strs[2]) : (ctx.getString(R.string.ablauf) + strs[2])) : NativeBridge.a(7317);
			lines[2].setText(s1);
			if (strs[4] != null && strs[4].length() > 0) {
				String s2 = strs[4];
				// A status text that does not match the pattern is replaced by a fixed text; a
				// non-null strs[3] is then appended after a separator.
				if (!strs[4].matches(NativeBridge.a(7318)))
					s2 = NativeBridge.a(7319);
				if (strs[3] != null) {
					s2 += NativeBridge.a(7320) + strs[3];
				}
				lines[3].setText(s2);
				// The colour is checked on the raw strs[4], so red is used whenever it contains
				// errorText, even if the shown text was replaced; otherwise the theme colour is
				// set again, because a recycled row may still be red.
				if (strs[4].contains(errorText)) {
					lines[3].setTextColor(Color.RED);
				}
				else {
					lines[3].setTextColor(ContextCompat.getColor(ctx, t.getDefaultTextColor()));
				}
			}
			else {
				lines[3].setText(NativeBridge.a(7317));	
				lines[3].setTextColor(ContextCompat.getColor(ctx, t.getDefaultTextColor()));
			}
			t.onStyleView(ctx, convertView, true, true, true);
		}
		if (!isAccessible(f)) {
			arrow.setVisibility(View.GONE);
		} 
		else {
			arrow.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		Context ctx = getContext();
		// Header rows get their String label from getItem; a null label keeps whatever text the
		// view already had.
		String header = (String) (getItem(position));
		ActionBarTheme t = ActionBarTheme.getCurrent();
		final TextView view;
		final View div2,div3;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.header_divider,parent, false);
			view = (TextView) convertView.findViewById(R.id.lbl_hinweis);
			View v = convertView.findViewById(R.id.divider_top);
			v.setBackgroundResource(t.resolveResource(6000));
			div2 = convertView.findViewById(R.id.divider_mid);
			div2.setBackgroundResource(t.resolveResource(6000));			
			div3 = convertView.findViewById(R.id.divider_bot);
			div3.setBackgroundResource(t.resolveResource(6000));
			t.styleText(ctx, view, ActionBarTheme.TextSize.NORMAL);		
		} else {
			view = (TextView) convertView.findViewById(R.id.lbl_hinweis);
			convertView.findViewById(R.id.divider_top);
			div2 = convertView.findViewById(R.id.divider_mid);
			div3 = convertView.findViewById(R.id.divider_bot);
		}
		if (header != null) {
			view.setText(header);
		}
		// The last row, the trailing header, hides its middle and bottom dividers; visibility is
		// set both ways because views are recycled.
		if (position == getCount() - 1) {
			div2.setVisibility(View.GONE);
			div3.setVisibility(View.GONE);
		} 
		else {
			div2.setVisibility(View.VISIBLE);
			div3.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		int i = headerPositions.indexOfKey(position);
		if (i > -1) {
			return headerPositions.get(position);
		}
		// skip the header rows placed before this position
		int offset = 0;
		// Example with headers at 2 and 5: position 4 counts one header before it, so the base
		// item at index 3 is returned.
		if (headerPositions.size() > 0 && position > 0) {
			for (int j = 0; j < position; j++) {
				if (headerPositions.get(j) != null)
					offset++;
			}
		}
		position -= offset;
		return super.getItem(position);
	}
	
	public boolean isAccessible(ProductInfo f) {
		boolean zustVermoegen = BankInfo.isPBFunctionAvailable(2000, SessionManager.getInstance().bankState().getApplicationSettings(getContext()).getAvailablePBFunctions());
		boolean isExcluded = excludedBereich.equals(f.getUnternehmensBereich());
		// && binds tighter than ||, so access needs detailsEnabled, a business area other than
		// excludedBereich, and one of these: query enabled with an account number on a
		// detail-capable non-depot, query disabled, or an online-capable depot with zustVermoegen
		// true.
		return detailsEnabled &&
				(detailQueryEnabled && f.getVertragsKontoNummer() != null 
						&& !f.isDepot() && f.isDetailabfrageMoeglich() || !detailQueryEnabled ||
						(f.isDepot() && f.getIsDepotOnlinefaehig() && zustVermoegen)) && !isExcluded;
	}

}
