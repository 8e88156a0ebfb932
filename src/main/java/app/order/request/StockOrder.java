package app.order.request;

import android.content.Context;

import app.log.FormatUtils;
import app.market.model.AbstractOrder;
import app.market.model.DepotTranche;
import app.market.model.OrderDetails;
import app.market.model.OrderNotice;
import app.market.model.TradingOffer;
import app.market.model.codes.InstrumentFlags;
import app.market.model.codes.OrderLimitExtension;
import app.market.model.codes.QuoteUnit;
import app.model.catalog.CatalogItem;
import app.model.catalog.EnumValue;
import app.response.OrderPreview;
import app.response.SecurityOrdersResponse;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock order being entered on the ordering screen. The ordering page creates it from its
 * {@link OrderRequest}; the exchange, holdings and hint screens reach the same instance through
 * {@link #getInstance()}. The entry advances through the {@link State}s as the holdings, the
 * prepared order with its offers and hints, and the chosen exchange arrive.
 */
public class StockOrder extends AbstractOrder {

	/**
	 * Steps of the order entry, in the order they are reached. Buys skip BESTAND, sales skip
	 * HINWEISE.
	 */
	public enum State {
		INITIAL, BESTAND, HINWEISE, BOERSENPLATZ, ALL;

		/** True while the entry is at this step or past it. */
		public boolean isActiveIn(State current) {
			return current != null && current.ordinal() >= ordinal();
		}

		/** True once the entry has reached this step. */
		public boolean isReachedBy(State current) {
			return isActiveIn(current);
		}

		/**
		 * Like isReachedBy, but for a sale, whose hints are never confirmed, the exchange step
		 * already counts as reached at the hint step.
		 */
		public boolean isReachedFor(State current, boolean sale) {
			if (sale && this == BOERSENPLATZ && current == HINWEISE)
				return true;
			return isReachedBy(current);
		}
	}

	/**
	 * Exchange choices that come from the request: a preselected exchange name, applied once by
	 * the exchange screen, and whether the exchange and quantity are fixed by an existing order.
	 */
	public static final class OrderOptions {

		private boolean preselectionPending;
		private final String preselectedBoersenplatz;
		private final boolean fixed;
		private final String fixedBoersenplatz;

		private OrderOptions(OrderRequest request) {
			preselectionPending = request.isPreselected();
			preselectedBoersenplatz = request.getLabel();
			fixed = request.isKauf() || request.isStreichung();
			fixedBoersenplatz = request.getExchangeName();
		}

		public boolean isPreselectionPending() {
			return preselectionPending;
		}

		public void setPreselectionPending(boolean preselectionPending) {
			this.preselectionPending = preselectionPending;
		}

		public String getPreselectedBoersenplatz() {
			return preselectedBoersenplatz;
		}

		public boolean isFixed() {
			return fixed;
		}

		public String getFixedBoersenplatz() {
			return fixedBoersenplatz;
		}
	}

	private static StockOrder instance;

	private final OrderRequest request;
	private final OrderOptions orderOptions;

	private State state = State.INITIAL;

	private DepotTranche[] tranches;
	private DepotTranche selectedTranche;

	private SecurityOrdersResponse preparedOrder;
	private TradingOffer selectedOffer;
	private boolean bestExSelected;

	private String generalError;
	private String bestandError;
	private String angeboteError;
	private boolean accountError;

	/**
	 * Creates the order for the request and makes it the current instance. An existing order
	 * (change or cancellation) starts with its values and at the last step.
	 */
	public StockOrder(OrderRequest request) {
		this.request = request;
		this.orderOptions = new OrderOptions(request);

		OrderDetails existing = request.getExistingOrder();
		if (request.isKauf() || request.isStreichung()) {
			init(existing);
			state = State.ALL;
		} else {
			resetSelectedAngebot();
		}

		instance = this;
	}

	/** The order of the ordering screen that was created or resumed last. */
	public static StockOrder getInstance() {
		return instance;
	}

	/** The order kept from before the page was recreated. */
	public static StockOrder restoreInstance() {
		return instance;
	}

	/** Makes this order the current instance again, for the detail screens opened from its page. */
	public void release() {
		instance = this;
	}

	public OrderRequest getRequest() {
		return request;
	}

	public OrderOptions getOrderOptions() {
		return orderOptions;
	}

	public State getState() {
		return state;
	}

	public boolean isSell() {
		return request.isSale();
	}

	public boolean hasBorder() {
		// The depot panel is framed while the depot may still be changed.
		return !orderOptions.isFixed();
	}

	//region holdings

	/**
	 * Takes the holdings of the security. A single tranche is selected at once and true is
	 * returned, so that the offers can be requested without a choice. A null preview drops the
	 * holdings and sets the holdings error.
	 */
	public boolean applyPreview(Context context, OrderPreview preview) {
		selectedTranche = null;
		preparedOrder = null;
		selectedOffer = null;
		bestExSelected = false;

		if (preview == null) {
			tranches = null;
			bestandError = context.getString(R.string.verbindung_response_fehler);
			state = State.INITIAL;
			return false;
		}

		tranches = preview.getTranches();
		bestandError = null;
		state = State.BESTAND;

		if (tranches != null && tranches.length == 1) {
			selectedTranche = tranches[0];
			return true;
		}
		return false;
	}

	public DepotTranche[] getTranches() {
		return tranches;
	}

	public DepotTranche getSelectedTranche() {
		return selectedTranche;
	}

	@Override
	public String getSelectedTrancheId() {
		return selectedTranche == null ? null : selectedTranche.getTrancheId();
	}

	/**
	 * Selects the tranche at the given position of getTranches. Returns true when the selection
	 * changed; the offers of the former tranche are dropped then.
	 */
	public boolean selectTranche(int index) {
		if (tranches == null || index < 0 || index >= tranches.length || tranches[index] == selectedTranche)
			return false;

		selectedTranche = tranches[index];
		preparedOrder = null;
		selectedOffer = null;
		bestExSelected = false;
		resetAngebot();
		state = State.BESTAND;
		return true;
	}

	public String getBestandError() {
		return bestandError;
	}

	//endregion

	//region prepared order and hints

	/**
	 * Takes the prepared order with its offers and hints. Without hints the hint step counts as
	 * confirmed with no codes. A null response drops the prepared order and sets the offer error.
	 */
	public void attachPreparedOrder(Context context, SecurityOrdersResponse response) {
		selectedOffer = null;
		bestExSelected = false;

		if (response == null) {
			preparedOrder = null;
			angeboteError = context.getString(R.string.verbindung_response_fehler);
			if (state.ordinal() > State.BESTAND.ordinal())
				state = tranches != null ? State.BESTAND : State.INITIAL;
			return;
		}

		preparedOrder = response;
		preparedOrder.fixBestExIfFund();
		angeboteError = null;
		resetAngebot();

		OrderNotice[] notices = response.getHinweise();
		if (notices == null || notices.length == 0) {
			setBestaetigteHinweisCodes(new Long[0]);
			state = State.BOERSENPLATZ;
		} else {
			state = State.HINWEISE;
		}
	}

	public SecurityOrdersResponse getPreparedOrder() {
		return preparedOrder;
	}

	public String getAngeboteError() {
		return angeboteError;
	}

	public OrderNotice[] getOrderNotices() {
		OrderNotice[] notices = preparedOrder == null ? null : preparedOrder.getHinweise();
		return notices == null ? new OrderNotice[0] : notices;
	}

	/**
	 * Stores the codes the user chose on the hint screen. Returns true when that changed the
	 * order, which then moves on to the exchange step.
	 */
	public boolean confirmHinweise() {
		OrderNotice[] notices = getOrderNotices();
		Long[] codes = new Long[notices.length];
		for (int i = 0; i < notices.length; i++)
			codes[i] = notices[i].getSendCode();

		Long[] previous = getBestaetigteHinweisCodes(false);
		if (previous != null && java.util.Arrays.equals(previous, codes))
			return false;

		setBestaetigteHinweisCodes(codes);
		if (state == State.HINWEISE)
			state = State.BOERSENPLATZ;
		return true;
	}

	public String getSecurityName() {
		if (preparedOrder != null && preparedOrder.getWertpapierBezeichnung() != null)
			return preparedOrder.getWertpapierBezeichnung();
		return request.getName();
	}

	public QuoteUnit getQuoteUnit() {
		if (preparedOrder != null && preparedOrder.getWertpapierNotierungsartValue() != null)
			return preparedOrder.getWertpapierNotierungsartValue();
		return request.getListingType();
	}

	//endregion

	//region exchange

	/**
	 * All offers of the prepared order: domestic, foreign, off-exchange and best execution. Empty
	 * without a prepared order.
	 */
	public TradingOffer[] getOffers() {
		List<TradingOffer> offers = new ArrayList<TradingOffer>();
		if (preparedOrder != null) {
			addAll(offers, preparedOrder.getOrderangebote());
			addAll(offers, preparedOrder.getOrderangeboteAusland());
			if (preparedOrder.getAusserBoerslichesAngebot() != null)
				offers.add(preparedOrder.getAusserBoerslichesAngebot());
			if (getBestExOffer() != null)
				offers.add(getBestExOffer());
		}
		return offers.toArray(new TradingOffer[offers.size()]);
	}

	private static void addAll(List<TradingOffer> list, TradingOffer[] offers) {
		if (offers != null)
			for (TradingOffer offer : offers)
				list.add(offer);
	}

	/** The offers to choose an exchange from, or null while no prepared order is there. */
	public TradingOffer[] getBoersenplaetze() {
		return preparedOrder == null ? null : getOffers();
	}

	public boolean isBestExAvailable() {
		return preparedOrder != null && preparedOrder.isBestExPossible();
	}

	public TradingOffer getBestExOffer() {
		return preparedOrder == null ? null : preparedOrder.getBestExOrderangebot(false);
	}

	/**
	 * Takes the result of a best-execution price request, or drops the best-execution offer when
	 * the result is null. Returns true when the chosen offer was the best-execution one, which is
	 * then no longer valid and must be chosen again.
	 */
	public boolean applyBestExResult(ActivityHost<?, ?> host, SecurityOrdersResponse result) {
		if (preparedOrder == null)
			return false;

		boolean bestExWasChosen = bestExSelected || (selectedOffer != null && selectedOffer == getBestExOffer());

		if (result == null)
			preparedOrder.handleUnsuccessfulBestExResponse();
		else
			preparedOrder.handleSuccessfulBestExResponse(result, getLimit() != null);

		if (bestExWasChosen) {
			selectedOffer = null;
			bestExSelected = false;
			setAngebotId(null);
		}
		return bestExWasChosen;
	}

	/**
	 * Selects the offer with the given id, or the best-execution offer for a null id, and moves
	 * the order to its last step. Returns true when the exchange changed.
	 */
	public boolean selectBoersenplatz(Long offerId) {
		TradingOffer offer = null;
		if (offerId == null) {
			offer = getBestExOffer();
		} else {
			for (TradingOffer candidate : getOffers()) {
				if (offerId.equals(candidate.getId())) {
					offer = candidate;
					break;
				}
			}
		}
		if (offer == null)
			return false;

		EnumValue before = getBoersenplatz();
		boolean changed = offer != selectedOffer;

		selectedOffer = offer;
		bestExSelected = offerId == null;
		setAngebotId(offer.getId());
		state = State.ALL;

		if (changed && !isLimitzusatzAllowed(getLimitzusatz()))
			setLimitzusatz((CatalogItem) null);

		return changed || before != getBoersenplatz();
	}

	private boolean isLimitzusatzAllowed(OrderLimitExtension extension) {
		OrderLimitExtension[] allowed = getLimitExtensions();
		if (allowed == null || allowed.length == 0)
			return extension == OrderLimitExtension.KEIN_ZUSATZ;
		for (OrderLimitExtension e : allowed)
			if (e == extension)
				return true;
		return false;
	}

	/**
	 * Called when the exchange screen was left without a choice. Quantity and limit the screen
	 * may have written are dropped while no offer is chosen; returns true if that changed
	 * anything.
	 */
	public boolean resetBoersenplatz() {
		if (selectedOffer != null || orderOptions.isFixed())
			return false;
		if (getOrderMenge() == null && getLimit() == null)
			return false;
		resetSelectedAngebot();
		return true;
	}

	public TradingOffer getSelectedOffer() {
		return selectedOffer;
	}

	/** The best-execution offer id to send with the check, or null for an individual offer. */
	public Long getOrderReference() {
		return bestExSelected && selectedOffer != null ? selectedOffer.getId() : null;
	}

	/** The chosen exchange, or that of the existing order. */
	public EnumValue getBoersenplatz() {
		if (selectedOffer != null && selectedOffer.getBoersenplatzAngebot() != null)
			return selectedOffer.getBoersenplatzAngebot().getBoersenplatz();
		OrderDetails existing = request.getExistingOrder();
		return existing == null ? null : existing.getBoersenplatzValue();
	}

	public String getBoersenplatzName() {
		return InstrumentFlags.getName(getBoersenplatz());
	}

	public String getCurrency() {
		if (selectedOffer != null && selectedOffer.getBoersenplatzAngebot() != null)
			return selectedOffer.getBoersenplatzAngebot().getWaehrungKuerzel();
		OrderDetails existing = request.getExistingOrder();
		CatalogItem waehrung = existing == null ? null : existing.getWaehrung();
		return waehrung == null ? null : waehrung.getDescription();
	}

	public boolean isOffExchange() {
		return InstrumentFlags.isAusserboerslich(getBoersenplatz());
	}

	/** Off-exchange orders are executed at once and carry no valid-until date. */
	public boolean isGueltigBisHidden() {
		return isOffExchange();
	}

	/** The limit extensions the chosen offer allows, or null without an offer. */
	public OrderLimitExtension[] getLimitExtensions() {
		if (selectedOffer == null || selectedOffer.getErlaubteLimitzusatzCodes() == null)
			return null;
		Long[] codes = selectedOffer.getErlaubteLimitzusatzCodes();
		List<OrderLimitExtension> extensions = new ArrayList<OrderLimitExtension>();
		for (Long code : codes) {
			OrderLimitExtension extension = code == null ? null : OrderLimitExtension.getValue(code);
			if (extension != null)
				extensions.add(extension);
		}
		return extensions.toArray(new OrderLimitExtension[extensions.size()]);
	}

	/** Quantity and security, as named in the success message. */
	public String getOrderDescription() {
		String name = getSecurityName();
		if (getOrderMenge() == null)
			return name;
		return FormatUtils.formatDecimalRange(getOrderMenge().doubleValue(), 0, 4) + " " + name;
	}

	//endregion

	//region account and errors

	/** Drops everything loaded for the former depot; the order starts over. */
	public void resetAccountData() {
		tranches = null;
		selectedTranche = null;
		preparedOrder = null;
		selectedOffer = null;
		bestExSelected = false;
		generalError = null;
		bestandError = null;
		angeboteError = null;
		accountError = false;
		resetAngebot();
		state = State.INITIAL;
	}

	/** Sets and returns the error shown when the depot has no order permission. */
	public String getDepotError(Context context) {
		generalError = context.getString(R.string.hinweis_keine_orderberechtigung);
		return generalError;
	}

	/**
	 * Sets and returns the error shown when another depot is chosen for an order that is bound to
	 * the depot with the given number.
	 */
	public String getAccountChangeError(Context context, String accountNumber) {
		generalError = context.getString(R.string.depot) + " " + accountNumber;
		accountError = true;
		return generalError;
	}

	/**
	 * True when the general error came from a depot change. The bound depot was chosen again
	 * then, so the error is cleared.
	 */
	public boolean hasAccountError() {
		if (!accountError)
			return false;
		accountError = false;
		generalError = null;
		return true;
	}

	public String getGeneralError() {
		return generalError;
	}

	/** Clears the errors of the previous check before the order is sent again. */
	public void resetPending() {
		generalError = null;
		angeboteError = null;
		accountError = false;
	}

	//endregion
}
