/*
 * Shows one news article. The NewsItem passed as the argument supplies the id for a NewsRequest.
 * bindContent styles the header and the monospace body, and enqueues the request only while the
 * state holds no items. NewsDetailCallback passes the response to showNews, which stores the items
 * in NewsDetailState and then fills the views and the securities button.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.sparda.banking.privat.R;

import app.market.model.NewsItem;
import app.depot.request.NewsRequest;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;

import app.strings.NativeBridge;

public class NGNewsDetailFragment extends NGAbstractContentFragment<NewsItem, NGNewsDetailFragment.NewsDetailState> {

	class NewsDetailHost extends NGAbstractContentFragment<NewsItem, NGNewsDetailFragment.NewsDetailState>.ContentPage {

		private TextView headerView;
		private TextView textView;

		public NewsDetailHost() {
			// Uses the layout it shares with NGTermineDetailFragment, so both screens rely on the
			// same header, text and button ids.
			super(NGNewsDetailFragment.this, R.layout.ng_news_termine_details, true, true, true);
		}

		@Override
		public void bindContent(final View content, Bundle savedInstanceState) {

			headerView = (TextView) content.findViewById(R.id.txtView_header);
			textView = (TextView) content.findViewById(R.id.txtView_text);
			Activity ctx = getActivity();
			ActionBarTheme.getCurrent().styleText(ctx, headerView, ActionBarTheme.TextSize.LARGE);
			ActionBarTheme.getCurrent().styleText(ctx, textView, ActionBarTheme.TextSize.NORMAL);
			textView.setTypeface(Typeface.MONOSPACE);

			NewsDetailState state = getModel();
			// A null array means nothing has been loaded yet. A non-null array, even an empty one,
			// skips the request.
			if (NewsDetailState.getItems(state) == null) {
				AppLogFacade.logDebug(NativeBridge.a(15607), NativeBridge.a(15608));
				loadNewsDetail();
			}
		}

		@Override
		public NewsDetailState createModel() {
			return new NewsDetailState();
		}

		/**
		 * The request combines the argument's news id with the news_type string resource. The
		 * progress_lade_newsdetails text is passed along as the progress message.
		 */
		private void loadNewsDetail() {
			enqueueRequest(ServiceProvider.getInstance().getNewsLoader(),
					new NewsRequest(((NewsItem) getParams()).getNewsid(), getString(R.string.news_type)),
					new NewsDetailCallback(this),
					getString(R.string.progress_lade_newsdetails), true, true);
		}

		/**
		 * Items are stored before rendering. Each item overwrites the same header, body and button
		 * listener, so with several items the last one is what stays visible.
		 */
		public void showNews(NewsItem[] news) {
			NewsDetailState state = getModel();
			NewsDetailState.setItems(state, news);

			for (NewsItem item : news) {

				String text = item.getText();
				// An item with null or empty text shows an info dialog whose button unmasks the
				// screen. Rendering still continues for that item.
				if (text == null || text.length() == 0) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setMasked(false);
						}
					};
					showInfoDialog(getString(R.string.news_detail_empty_text), listener);
				}

				// The securities header is only ever made visible, never hidden again by this
				// loop.
				if (item.getNewswertpapiere() != null && item.getNewswertpapiere().length > 0) {
					LinearLayout header = (LinearLayout) findViewById(R.id.linearLayout_header);
					header.setVisibility(View.VISIBLE);
				}

				// The button is wired even when the item has no securities. In that case the list
				// wraps a null or empty array.
				InstrumentList instrList = new InstrumentList(item.getNewswertpapiere());
				ImageButton button = (ImageButton) findViewById(R.id.btn_wertpapier);
				InstrumentClickListener instrClickListener = new InstrumentClickListener(this, instrList);
				button.setOnClickListener(instrClickListener);

				headerView.setText(item.getHeadline());

				String itemText = item.getText();
				// The body is the text, a separator, the source, a separator, then the timestamp
				// formatted by formatUtcDate. A null text or source is concatenated as the word
				// null.
				String line = NativeBridge.a(15609);

				String str = itemText + line + item.getSource() + line + FormatUtils.formatUtcDate(item.getTimestampAsDate());

				textView.setText(str);

			}
		}

		/**
		 * Account changes have no effect on this screen.
		 */
		@Override
		public void onAccountSelected(BankContract account) {
		}
	}

	/**
	 * Keeps the loaded items so bindContent can tell whether a load is still needed. The static
	 * accessors take the state explicitly.
	 */
	static final class NewsDetailState implements Serializable {

		private NewsItem[] items;

		public NewsDetailState() {
		}

		public static NewsItem[] getItems(NewsDetailState state) {
			return state.items;
		}

		public static NewsItem[] setItems(NewsDetailState state, NewsItem[] items) {
			return state.items = items;
		}
	}

	@Override
	public NewsDetailHost createFragmentDelegate() {
		return new NewsDetailHost();
	}
}
