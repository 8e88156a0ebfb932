/*
 * Shows a brokerage advertisement page built from the advertisement held in the depot session: a
 * text, an optional security cell and an optional image. The fragment only supplies a ContentPage
 * delegate. On bind, that delegate sets the title and fills the layout, and tapping the security
 * cell opens that security's factsheet. The advertisement is read from DepotSession each time it
 * is needed, both when binding and when the cell is clicked, so it must be loaded there before
 * this page is shown.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.werbung;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.NGFactsheetFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.detail.NGOrderbuchDetailFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

import app.depot.service.banner.Advertisement;
import app.depot.session.DepotSession;
import app.session.SessionManager;
import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.dialog.messages.ImageLoader;
import app.dialog.messages.KeyValueCells;

import app.strings.NativeBridge;

import java.io.Serializable;

public class NGBrokerageWerbungFragment extends NGAbstractContentFragment<Serializable, Advertisement>{

	@Override
	public WerbungContent createFragmentDelegate() {
		return new WerbungContent();
	}

	private class WerbungContent extends NGAbstractContentFragment<Serializable, Advertisement>.ContentPage {
		public WerbungContent() {
			super(NGBrokerageWerbungFragment.this, R.layout.ng_werbung, false, true, true);
		}
		
		/**
		 * Fills the page from the session's advertisement, which must not be null because its
		 * getters are called without a check.
		 */
		private void bindWerbung(View view) {
			final Advertisement werbungContent = DepotSession.getInstance().getDepotAccess();
			TextView tv = (TextView) view.findViewById(R.id.textViewWerbung);
			tv.setText(werbungContent.getLandingPageText());
			

			View zwitterCell = view.findViewById(R.id.doubleKeyValue);
			if (werbungContent.getWerbungWertpapierDetail() != null) {
				// The four views of the double key-value cell are filled as 0 ISIN, 1 short name,
				// 2 price time in local format and 3 last price with its currency.
				TextView[] text = KeyValueCells.findDoubleKeyValueViews(zwitterCell);
				
				text[0].setText(werbungContent.getWerbungWertpapierDetail().getIsin());
				text[2].setText(FormatUtils.formatLocalTime(werbungContent.getWerbungWertpapierDetail().getKursZeitDate()));
				text[1].setText(werbungContent.getWerbungWertpapierDetail().getNameKurz());
				text[3].setText(werbungContent.getWerbungWertpapierDetail().letzterKursAlsStringMitWaehrung());
				
				// The listener is set only when there is a security to open; otherwise the cell is
				// hidden and never gets a click handler.
				zwitterCell.setOnClickListener(new DetailClickListener());
			}
			else {
				zwitterCell.setVisibility(View.GONE);
			}

			if (werbungContent.getLandingPageUrl() != null) {
				String url = werbungContent.getLandingPageUrl();
				ImageView img = (ImageView) findViewById(R.id.img_werbung);
				// The image URL is the session base URL followed by the resources servlet path
				// derived from the landing page URL; with no landing page URL no image is
				// requested.
				String fullImageUrlString = SessionManager.getInstance().getBaseUrl() + BankingUtils.getResourcesServletPath(url);
				ImageLoader loader = ImageLoader.getInstance();
				loader.display(getActivity(), img, fullImageUrlString, SessionManager.getInstance().getSslPinning());
			}

		}
		
		private class DetailClickListener implements View.OnClickListener {
			@Override
			public void onClick(View arg0) {
				// Reads the advertisement again at click time, so it uses whatever the session
				// holds then. It logs the instrument id and opens the factsheet with that
				// instrument id and ISIN, added to the back stack.
				final Advertisement werbungContent = DepotSession.getInstance().getDepotAccess();
        		AppLogFacade.logDebug(NGOrderbuchDetailFragment.class.toString(), NativeBridge.a(4196) + werbungContent.getWerbungWertpapierDetail().getInstrumentId());
        		openFragmentWithArg(NGFactsheetFragment.class, 0, new NGFactsheetFragment.FactsheetArgs(werbungContent.getWerbungWertpapierDetail().getInstrumentId(), werbungContent.getWerbungWertpapierDetail().getIsin()), BackStackPolicy.Mode.ADD);
			}
		}

		@Override
		public void bindContent(View view, Bundle savedInstanceState) {
			setTitleRes(R.string.brokerage_werbung_title);
			
			bindWerbung(view);
		}

		/**
		 * Account changes are ignored; bindWerbung does not use the selected account.
		 */
		@Override
		public void onAccountSelected(BankContract account) {
		}

	}

}
