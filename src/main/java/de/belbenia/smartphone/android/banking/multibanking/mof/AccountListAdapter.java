/*
 * Renders each BankAccess as a single text row that shows its user ID and bank code. getItemView
 * inflates, themes and lays out a row only when no recycled view is passed in. A recycled row is
 * expected to already carry that styling and those layout params, so only its label text is
 * replaced. The constructor hands the array and the free text straight to ArrayPicker, which
 * supplies getContext and getItemAt.
 */
package de.belbenia.smartphone.android.banking.multibanking.mof;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.sparda.banking.privat.R;

import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;

import app.strings.NativeBridge;

/**
 * Adapter that shows a single account line.
 */
public class AccountListAdapter extends ArrayPicker<BankAccess> {

	/**
	 * Construct adapter.
	 * @param context context
	 * @param accesses account accesses
	 * @param freeText free text
	 */
	public AccountListAdapter(final Context context, final BankAccess[] accesses, final String freeText) {
		super(context, accesses, freeText);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getItemView(final int position, final View convertView, final ViewGroup parent) {
		final ActionBarTheme theme;
		View view = convertView;
		TextView nameText;
		final Context context = getContext();
		// A null convertView means the list has no row to recycle. A new row is inflated, its icon
		// is hidden, and the current theme and marquee text style are applied once.
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.cell_style_icon_default, parent, false);
			theme = ActionBarTheme.getCurrent();
			final ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
			icon.setVisibility(View.GONE);
			nameText = (TextView) view.findViewById(R.id.lbl_text);
			// The row fills the parent's width and wraps its content height. The params, centred
			// vertically, are set on the view after theming.
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			theme.onStyleView(context, view, true, true, true);
			theme.styleMarquee(context, nameText, ActionBarTheme.TextSize.NORMAL, view);
			params.gravity = Gravity.CENTER_VERTICAL;
			view.setLayoutParams(params);
		} else {
			final ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
			nameText = (TextView) view.findViewById(R.id.lbl_text);
		}

		final BankAccess access = getItemAt(position);
		// The label joins the user ID, the string from NativeBridge.a(6928) and the bank code.
		// String concatenation turns a null ID or code into the text "null".
		nameText.setText(access.getUserID() + NativeBridge.a(6928) + access.getBankCode());

		return view;
	}
}
