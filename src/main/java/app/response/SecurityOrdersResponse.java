/*
 * Order-entry response with the offers for a security, split into regular, foreign, off-exchange
 * and BestEx offers, plus total holdings, notices and a prepared order id. resolveEnums maps the
 * raw quote unit code and lets every present offer resolve against the session's dynamic enum
 * registry. A second response can replace the BestEx offer via handleSuccessfulBestExResponse, or
 * handleUnsuccessfulBestExResponse drops it; fixBestEx then merges quote data from the
 * off-exchange offer into the BestEx offer.
 */
package app.response;

import app.market.model.OrderNotice;
import app.market.model.TradingOffer;
import app.market.model.codes.InstrumentFlags;
import app.market.model.codes.QuoteUnit;
import app.model.catalog.EnumTypeRegistry;
import app.session.SessionManager;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import lombok.Getter;

import java.math.BigDecimal;

/**
 * Wertpapierorders
 */
public class SecurityOrdersResponse extends app.task.request.BaseResponse {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Das ausserbörsliche Angebot (optional)
	 */
	@Getter private TradingOffer ausserBoerslichesAngebot;
	
	/**
	 * orderbesorgungs-ID
	 */
	@Getter private String preparedOrderId;
	
	/**
	 * Das BestEx-Orderangebot (optional)
	 */
	private TradingOffer bestExOrderangebot;
	
	/**
	 * Gesamtbestand des Wertpapiers
	 */
	@Getter private BigDecimal gesamtBestand;
	
	/**
	 * Orderhinweise
	 */
	@Getter private OrderNotice[] hinweise;
	
	/**
	 * Wertpapierorderangebote
	 */
	@Getter private TradingOffer[] orderangebote;
	
	/**
	 * Orderangebote Ausland
	 */
	@Getter private TradingOffer[] orderangeboteAusland;
	
	/**
	 * Wertpapier-Bezeichnung
	 */
	@Getter private String wertpapierBezeichnung;
	
	/**
	 * Wertpapiernotierungsart
	 */
	private Long wertpapierNotierungsart;
	
	@Getter private QuoteUnit wertpapierNotierungsartValue;
	
	/**
	 * Wertpapier Fonds Flag
	 */
	@Getter private boolean wertpapierIstFonds;
	
	@Override
	public void resolveEnums(ScreenDelegate<?, ?> activity) {
		final EnumTypeRegistry registry = SessionManager.getInstance().bankState().getDynamicEnumManager();
		
		// Only a present numeric code is mapped; otherwise wertpapierNotierungsartValue keeps its
		// earlier value.
		if (this.wertpapierNotierungsart != null) {
			wertpapierNotierungsartValue = QuoteUnit.getValue(this.wertpapierNotierungsart);
		}
		if (orderangebote != null) {
			for (TradingOffer offer : orderangebote) {
				offer.resolveDynamicEnums(activity, registry);
			}
		}
		if (orderangeboteAusland != null) {
			for (TradingOffer offer : orderangeboteAusland) {
				offer.resolveDynamicEnums(activity, registry);
			}
		}
		if (ausserBoerslichesAngebot != null) {
			ausserBoerslichesAngebot.resolveDynamicEnums(activity, registry);
		}
		if (bestExOrderangebot != null) {
			bestExOrderangebot.resolveDynamicEnums(activity, registry);
		}
	}

	public TradingOffer getBestExOrderangebot(boolean isFund) {
		// Example: isFund=true with wertpapierIstFonds=false yields null; every other combination
		// returns the stored offer, which may itself be null.
		return isFund && !wertpapierIstFonds ? null : bestExOrderangebot;
	}

	public boolean isBestExPossible()
	{
		// False only for a fund with no BestEx offer; a non-fund always counts as possible.
		return bestExOrderangebot != null || !wertpapierIstFonds;
	}

	public void handleUnsuccessfulBestExResponse()
	{
		bestExOrderangebot = null;
	}

	public void handleSuccessfulBestExResponse(SecurityOrdersResponse bestExOrdersResponse, boolean isLimit)
	{
		// The prepared order id is taken over before the limit check, so it changes even when the
		// current offer is kept.
		preparedOrderId = bestExOrdersResponse.preparedOrderId;

		TradingOffer tradingOffer = bestExOrdersResponse.bestExOrderangebot;
		// For limit orders the current offer is replaced only if the incoming offer's venue is off-exchange.
		if (isLimit && !InstrumentFlags.isAusserboerslich(tradingOffer.getBoersenplatzAngebot().getBoersenplatz()))
		{
			return;
		}
		bestExOrderangebot = tradingOffer;
		fixBestEx();
	}

	public void fixBestExIfFund()
	{
		if (wertpapierIstFonds && bestExOrderangebot != null)
		{
			fixBestEx();
		}
	}

	private void fixBestEx()
	{
		// Merging happens only when an off-exchange offer exists; without one the BestEx offer
		// stays as received.
		if (ausserBoerslichesAngebot != null)
		{
			bestExOrderangebot.mergeKursdatenIfAusserboerslich(ausserBoerslichesAngebot);
		}
	}
}
