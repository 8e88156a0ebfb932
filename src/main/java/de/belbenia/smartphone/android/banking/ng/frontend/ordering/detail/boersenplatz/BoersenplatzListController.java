/*
 * Owns the list of trading offers, the selected offer, and the push subscription for their quotes.
 * createListView installs the click handling and loads the offers into the adapter. A click stores
 * the offer, tells the host, and refreshes the old and new rows. onAttach registers this listener
 * for each offer that has push ids, and onDetach and setOffers unregister it. onPushData updates
 * the matching quote and redraws its row on the UI thread, and that redraw drives the adapter's
 * highlight animation. retryCount is reset on registration and on connect, raised on error, and
 * limited by isActive.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.boersenplatz;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.sparda.banking.privat.R;

import app.market.model.ExchangeQuote;
import app.market.model.TradingOffer;
import app.dialog.messages.EmptyViewHelper;
import push.cache.PushManager;

import java.util.Timer;
import java.util.TimerTask;

/** Listencontroller für die Auswahl des Handelsplatzes. */
public class BoersenplatzListController extends ListControl<BoersenplatzAdapter> implements PushManager.PushListener {

	/**
	 * Replaced as a whole by setOffers, and may be null.
	 */
	private TradingOffer[] offers;
	private NGOrderBoersenplatzActivity.OrderBoersenplatzFragment host;
	private String filterKey;
	private TradingOffer selectedOffer;
	private AppCompatDialog actionHandler;
	// index
	private int pendingIndex = -1;
	/**
	 * The text views of the selected row as last bound by the adapter; cleared together with
	 * selectedOffer.
	 */
	private TextView[] selectedViews;
	private int retryCount;

	public BoersenplatzListController(final NGOrderBoersenplatzActivity.OrderBoersenplatzFragment host, final String filterKey, final TradingOffer[] offers, final AppCompatDialog actionHandler) {
		super(host.getHostActivity(), null, false);
		this.host = host;
		this.filterKey = filterKey;
		this.offers = offers;
		this.actionHandler = actionHandler;
	}

	@Override
	public ListView createListView() {
		final ListView listView = super.createListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final BoersenplatzAdapter adapter = getAdapter();
				// When dismissExploded returns true, the list jumps to the top and the clicked
				// position is restored in a later message-loop pass.
				final boolean changed = adapter.dismissExploded((Activity) null);
				final TradingOffer offer = adapter.getItemAt(position);
				if (selectedOffer != offer) {
					final TradingOffer oldOffer = selectedOffer;
					selectedOffer = offer;
					host.selectOffer(BoersenplatzListController.this, offer);
					final ListView currentListView = getListView();
					// Both rows are redrawn so the adapter moves the highlight from the old offer
					// to the new one.
					EmptyViewHelper.refreshItem(currentListView, oldOffer);
					EmptyViewHelper.refreshItem(currentListView, offer);
					if (changed) {
						listView.setSelection(0);
						new Handler().post(new Runnable() {

							@Override
							public void run() {
								listView.setSelection(position);
							}
						});
					}
				}
			}
		});
		// The items are loaded only after the click listener is in place. The pending index is
		// applied to this newly created list.
		getAdapter().setItems(offers, filterKey);
		if (pendingIndex != -1) {
			listView.setSelection(pendingIndex);
		}
		return listView;
	}

	/** Erzeugt den Default-Adapter des Listencontrollers. */
	@Override
	public BoersenplatzAdapter createDefaultAdapter() {
		return new BoersenplatzAdapter(this, getContext());
	}

	/**
	 * Merkt Index und Angebot für die initiale Selektion vor.
	 */
	public void setPendingSelection(final int index, final TradingOffer offer) {
		// Takes effect only if it is called before createListView, which reads pendingIndex.
		this.pendingIndex = index;
		selectedOffer = offer;
	}
	
	/** 
	 * Ersetzt die Angebote durch das übergebene Angebot und meldet die Push-Registrierung entsprechend um.
	 * Bei {@code null} als Parameter werden die Angebote geleert.
	 */
	public void setOffers(final TradingOffer offer) {
		// The old selection is dropped because the offer list it belonged to is being replaced.
		if (selectedOffer != null) {
			selectedOffer = null;
			selectedViews = null;
		}
		if (offers != null) {
			for (TradingOffer testOffer : offers) {
				final ExchangeQuote quote = testOffer.getBoersenplatzAngebot();
				// removeListener takes only this listener, so one call is enough as soon as any
				// old offer has push ids.
				if (quote.getPushIdsArray().length > 0) {
					PushManager.getInstance().removeListener(this);
					break;
				}
			}
		}
		if (offer == null) {
			offers = null;
		} else {
			// The list always holds exactly this one offer afterwards.
			offers = new TradingOffer[] { offer };
			final ExchangeQuote angebot = offer.getBoersenplatzAngebot();
			final String[] strings = angebot.getPushIdsArray();
			if (strings.length > 0) {
				// The retry count starts fresh for every new push registration.
				retryCount = 0;
				PushManager.getInstance().addListener(this, angebot.getPushWPNumber(), strings);
			}
		}
		final BoersenplatzAdapter adapter = getAdapter();
		adapter.setItems(offers, filterKey);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Delegiert an dismissExploded() des Adapters.
	 */
	public boolean isSelectionAllowed() {
		return getAdapter().dismissExploded((Activity) null);
	}

	/** 
	 * Liefert das aktuell selektierte Angebot.
	 * @return das selektierte Handelsangebot, oder {@code null} wenn keins selektiert ist. 
	 */
	public TradingOffer getSelectedOffer() {
		return selectedOffer;
	}
	
	/** Setzt die Selektierung des Angebots zurück. */
	public void clearSelection() {
		if (selectedOffer != null) {
			final TradingOffer oldOffer = selectedOffer;
			selectedOffer = null;
			selectedViews = null;
			EmptyViewHelper.refreshItem(getListView(), oldOffer);
		}
	}

	/** 
	 * Merkt sich die Views des selektierten Eintrags und markiert sie als selektiert.
	 */
	public void applySelectedViews(final TextView[] views) {
		selectedViews = views;
		for (final TextView textView : selectedViews) {
			textView.setSelected(false);
			// Switching the flag off and then on makes each view see a change in its selected
			// state, even if it was already selected.
			textView.setSelected(true);
		}
	}
	
	@Override
	public boolean isActive(boolean active) {
		// The counter is raised only when active is false. Starting from 0, three calls with false
		// return true and the fourth returns false; a call with true returns false and leaves the
		// counter unchanged.
		return !active && retryCount++ < 3;
	}

	/**
	 * Registrierung fuer Push-Nachrichten pro Instrument
	 */
	@Override
	public void onAttach() {
		super.onAttach();
		// The host is told about this controller before the push registration starts.
		host.onFrame(this);
		if (offers == null) {
			return;
		}
		for (TradingOffer offer : offers) {
			final ExchangeQuote angebot = offer.getBoersenplatzAngebot();
			final String[] pushIds = angebot.getPushIdsArray();
			if (pushIds.length > 0) {
				retryCount = 0;
				PushManager.getInstance().addListener(this, angebot.getPushWPNumber(), pushIds);
			}
		}
	}

	/**
	 * Deregistrierung fuer Push-Nachrichten pro Instrument
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (offers == null) {
			return;
		}
		for (TradingOffer offer : offers) {
			final ExchangeQuote angebot = offer.getBoersenplatzAngebot();
			final String[] pushIds = angebot.getPushIdsArray();
			if (pushIds.length > 0) {
				PushManager.getInstance().removeListener(this);
				break;
			}
		}
	}

	/**
	 * Übergibt ListView und ActionHandler an den Adapter.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getAdapter().setDialogParts(getListView(), actionHandler);
	}

	@Override
	public void onPollStart() {
		host.getHostActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Shown through runOnUiThread because a toast must be created on the UI thread.
				Toast.makeText(getContext(), R.string.progress_request_push_url, Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void onError() {
		retryCount++;
	}

	@Override
	public void onConnected() {
		retryCount = 0;
	}

	/**
	 * Pushmeldungen bei geöffneter Screen
	 * <p/>
	 * Siehe BoersenplatzAdapter.getItemView(int position, View convertView,
	 * ViewGroup parent)
	 */
	@Override
	public void onPushData(final PushManager.PushData pushData) {
		final String pushId = pushData.getInstrumentId();
		if (pushId == null) {
			return;
		}
		for (final TradingOffer tradingOffer : offers) {
			final ExchangeQuote angebot = tradingOffer.getBoersenplatzAngebot();
			// Quotes are matched by their push exchange place, and only the first match is
			// updated.
			if (pushId.equals(angebot.getPushExchangePlace())) {
				// The quote model is updated on the calling thread, and only the view refresh is
				// moved to the UI thread.
				angebot.handlePushData(pushData);
				final TradingOffer offer = tradingOffer;
				host.getHostActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						EmptyViewHelper.refreshItem(getListView(), offer);
						// When another row is refreshed and the selected offer is not animating,
						// the selected views are marked again.
						if (selectedViews != null && offer != getSelectedOffer()) {
							TradingOffer selected = getSelectedOffer();
							if (selected.getBoersenplatzAngebot().checkRefreshed() == 0) {
								applySelectedViews(selectedViews);
							}
						}
					}
				});
				break;
			}
		}
	}

	public void startRefreshAnimation(final TransitionDrawable t, final int duration, final View convertView, final TextView[] values, final TradingOffer offer) {
		// Each call creates its own one-shot timer thread, and the task cancels the timer after it
		// fires so the thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				host.getHostActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The reverse transition runs on the UI thread over a fixed 500 ms, after
						// a delay equal to the forward duration.
						t.reverseTransition(500);
					}
				});
				timer.cancel();
			}
		}, duration);
	}
}
