/*
 * Shows one CalendarEvent, which serves both as the fragment argument and, unchanged, as its
 * model. bindContent builds a one-entry InstrumentList from the event's security data for the
 * securities button. It then fills the header with the type and title, and the body with the text
 * and the locally formatted date.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.sparda.banking.privat.R;

import app.market.model.CalendarEvent;
import app.market.model.NewsSecurity;
import app.log.FormatUtils;
import ui.actionbar.ActionBarTheme;

import app.strings.NativeBridge;

public class NGTermineDetailFragment extends NGAbstractContentFragment<CalendarEvent, CalendarEvent> {

	private class TermineDetailHost extends NGAbstractContentFragment<CalendarEvent, CalendarEvent>.ContentPage {

		private TextView headerView;
		private TextView textView;

		public TermineDetailHost() {
			super(NGTermineDetailFragment.this, R.layout.ng_news_termine_details, true, true, true);
		}

		@Override
		public void bindContent(View content, Bundle savedInstanceState) {
			CalendarEvent model = getModel();

			String isin = null;
			String name = null;

			// Without detail params, the instrument id and name stay null and the securities
			// header keeps its layout visibility. The button is still wired, with getWkn as the
			// only filled value.
			if (model.getWpdetailParams() != null) {
				isin = model.getWpdetailParams().getInstrumentId();
				name = model.getWpdetailParams().getWpBezeichnung();

				LinearLayout header = (LinearLayout) content.findViewById(R.id.linearLayout_header);
				header.setVisibility(View.VISIBLE);
			}

			// Wrapped in a one-element array so the same selection screen used for news items can
			// list it.
			NewsSecurity[] instrument = { new NewsSecurity(isin, name, null, model.getWkn()) };
			InstrumentList instrList = new InstrumentList(instrument);
			ImageButton button = (ImageButton) content.findViewById(R.id.btn_wertpapier);
			InstrumentClickListener instrClickListener = new InstrumentClickListener(this, instrList);
			button.setOnClickListener(instrClickListener);

			headerView = (TextView) content.findViewById(R.id.txtView_header);
			textView = (TextView) content.findViewById(R.id.txtView_text);

			Activity ctx = getActivity();
			ActionBarTheme.getCurrent().styleText(ctx, headerView, ActionBarTheme.TextSize.LARGE);
			ActionBarTheme.getCurrent().styleText(ctx, textView, ActionBarTheme.TextSize.NORMAL);

			// The header joins type and title with one separator string. The body joins text and
			// the formatLocalDate result with another.
			String top = model.getTyp() + NativeBridge.a(9153) + model.getTitel();

			String bottom = model.getText() + NativeBridge.a(9154) + FormatUtils.formatLocalDate(model.getDatumAsDate());

			headerView.setText(top);
			textView.setText(bottom);
		}

		/**
		 * Returns the argument object itself, so the model is exactly the CalendarEvent the caller
		 * passed.
		 */
		@Override
		public CalendarEvent createModel() {
			return (CalendarEvent) getParams();
		}

		@Override
		public void onAccountSelected(BankContract account) {
		}

	}

	@Override
	public TermineDetailHost createFragmentDelegate() {
		return new TermineDetailHost();
	}
}
