/*
 * Builds the brokerage start screen: a pager holding the market overview list and the
 * tops-and-flops list, plus an optional advertising banner. OverviewContent owns the shared
 * TopsAndFlopsAdapter and the last tops-and-flops result. TopsAndFlopsList calls back into
 * loadIfEmpty, loadTopsAndFlops and findTargetFragment when its page is attached, detached or
 * reloaded. loadTopsAndFlops queues a request with a TopsAndFlopsCallback, and showTopsAndFlops
 * stores a result and refreshes the adapter. Tapping the banner requests the advertised security's
 * instrument details with WerbungDetailCallback.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.sparda.banking.privat.R;

import app.depot.service.banner.Advertisement;
import app.market.model.TopFlopQuote;
import app.market.model.SecurityDetail;
import app.depot.request.InstrumentRequest;
import app.depot.request.TopsAndFlopsRequest;
import app.depot.session.DepotSession;
import app.session.SessionManager;
import app.http.caller.Caller;
import app.dialog.messages.ImageLoader;

import app.strings.NativeBridge;

import java.io.Serializable;

public class NGBrokerageFragment extends NGAbstractContentFragment<Serializable, Void> {
	@Override
	public OverviewContent createFragmentDelegate() {
		return new OverviewContent();
	}
	
	/**
	 * The fragment delegate.
	 * 
	 */
	class OverviewContent extends ContentPage {
		private TopsAndFlopsAdapter adapter;
		private ControlPagerAdapter<ListControl<?>> pager;
		/**
		 * Stays null until showTopsAndFlops runs. loadIfEmpty checks it, so the tops-and-flops
		 * page loads only while nothing is stored.
		 */
		private TopFlopQuote[] topsAndFlopsItems;
		private ImageView bannerView;

		/**
		 * Creates a new OverviewContent object.
		 */
		public OverviewContent() {
			super(NGBrokerageFragment.this, R.layout.ng_brokerage, true, true, true);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void bindContent(View root, Bundle savedInstanceState) {
			final Activity activity = getActivity();
			this.adapter = new TopsAndFlopsAdapter(activity);
			// The order of addItem sets the page order: overview first, tops-and-flops second. The
			// menu check for pager position 1 relies on this order.
			this.pager = PagerFactory.createPager(root);
			this.pager.setActivity(activity);
			final OverviewList overviewList = new OverviewList(this);
			this.pager.addItem(overviewList);
			final TopsAndFlopsList topsList = new TopsAndFlopsList(this, adapter);
			this.pager.addItem(topsList);
			this.bannerView = (ImageView) root.findViewById(R.id.img_ng_werbung);
			final Advertisement banner = DepotSession.getInstance().getDepotAccess();
			// The banner is shown only when the depot access and its banner URL both exist. The
			// image URL is the session base URL plus the resources servlet path for the banner,
			// and it is loaded with the session's SSL pinning setting. Otherwise the banner is
			// hidden and gets no click listener.
			if (banner != null && banner.getBannerUrl() != null) {
				final String bannerUrl = banner.getBannerUrl();
				final ImageLoader loader = ImageLoader.getInstance();
				loader.display(
					activity,
					this.bannerView,
					SessionManager.getInstance().getBaseUrl() + BankingUtils.getResourcesServletPath(bannerUrl),
					SessionManager.getInstance().getSslPinning());
				this.bannerView.setOnClickListener(new BannerClickListener());
			} else {
				this.bannerView.setVisibility(View.GONE);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onAccountSelected(final BankContract account) {
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean onCreateOptionsMenuBase(final Menu menu, final MenuInflater inflater) {
			// The refresh entry is offered only while the tops-and-flops page is showing.
			if (this.pager.getPagerPosition() == 1) {
				menu.add(0, 0, 0, R.string.menu_item_aktualisieren);
				return true;
			}
			return false;
		}
		
		public void loadTopsAndFlops() {
			// Every call queues a new request with the string from NativeBridge.a(7239), even when
			// items are already loaded.
			enqueueRequest(ServiceProvider.getInstance().getTopsAndFlopsCaller(),
				new TopsAndFlopsRequest(NativeBridge.a(7239)),
				new TopsAndFlopsCallback(this),
				getString(R.string.progress_lade_topsandflops), true, true);
		}

		public void loadIfEmpty() {
			if (topsAndFlopsItems == null) loadTopsAndFlops();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean handleMenuItem(final MenuItem menuItem) {
			switch (menuItem.getItemId()) {
				case 0:
					loadTopsAndFlops();
					break;
				default:
					return false;
			}
			return true;
		}

		/**
		 * Shows the banner with the given visibility if a banner is configured, hides it otherwise.
		 */
		public void findTargetFragment(int visibility) {
			// The banner is hidden first, and the requested visibility is applied only when a
			// banner URL is configured. A missing banner therefore stays hidden even when VISIBLE
			// is requested.
			this.bannerView.setVisibility(View.GONE);
			final Advertisement banner = DepotSession.getInstance().getDepotAccess();
			if (banner != null && banner.getBannerUrl() != null) {
				this.bannerView.setVisibility(visibility);
			}
		}

		public void showTopsAndFlops(final TopFlopQuote[] quotes) {
			topsAndFlopsItems = quotes;
			// The adapter gets no free text, and the new items replace the old ones before the
			// list is redrawn.
			adapter.setItems(quotes, null);
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * Click listener for the banner.
		 */
		private class BannerClickListener implements View.OnClickListener {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(final View view) {
				final Caller instrumentCaller =
					ServiceProvider.getInstance().getInstrumentCaller();
				final SecurityDetail quote = DepotSession.getInstance().getDepotAccess().getWerbungWertpapierDetail();
				// Nothing is requested when the depot access has no advertised security detail.
				// The request carries only its instrument ID.
				if (quote != null) {
					final InstrumentRequest request = new InstrumentRequest(quote.getInstrumentId(), null);
					enqueueRequest(instrumentCaller, request, new WerbungDetailCallback(OverviewContent.this),
						getString(R.string.progress_lade_wpdetails), true, true);
				}
			}
		}
	}
}
