package app.depot.request;

import app.market.model.BondInfo;
import app.market.model.DepotTranche;
import app.market.model.OrderOffer;
import app.strings.NativeBridge;

import java.math.BigDecimal;

/**
 * A {@code OrderPriceRequest} contains the data fields of a price request for an order.
 */
public class OrderPriceRequest {
	
	private static final String KAUF = "KAUF";
	private static final String VERKAUF = "VERKAUF";
	private String depotnummer;
	private String typ;
	private String wertpapierKennnummer;
	private BondInfo wertpapier;
	private OrderOffer handelsangebot;
	private String gewaehlteTrancheId;
	private BigDecimal orderMenge;
	private Long[] bestaetigteOrderhinweisCodes;

    /**
     * Type depends on the depot position. Without a position one type is used and the tranche id
     * stays null. With a position another type is used, plus the position's tranche id.
     */
    public OrderPriceRequest(String depotnummer, String wertpapierKennnummer, DepotTranche depotPos)
	{
		this.depotnummer 	= depotnummer;

		this.wertpapierKennnummer = wertpapierKennnummer;
		
	   	if (depotPos == null)
    		this.typ = NativeBridge.getString(3643);
    	else
    	{
    		this.typ 				= NativeBridge.getString(3644);
    		this.gewaehlteTrancheId = depotPos.getTrancheId();
    	}
    }
		
    /**
     * Carries only the quantity and the confirmed hint codes. Depot, type, security, offer,
     * security id and tranche are all null.
     */
    public OrderPriceRequest(BigDecimal orderMenge, Long[] bestaetigteOrderhinweisCodes) {
    	
    	this.depotnummer 	= null;

    	this.typ 			= null;
    	this.wertpapier 	= null;
    	this.handelsangebot = null;

    	this.orderMenge = orderMenge;
    	this.bestaetigteOrderhinweisCodes = bestaetigteOrderhinweisCodes;
    	
    }    

    /**
     * The security id is the ISIN when present, else the WKN. For example, ISIN null and WKN set
     * sends the WKN. wertpapier must not be null.
     */
    public OrderPriceRequest(String depotnummer, BondInfo wertpapier, OrderOffer angebot)
	{
		this.depotnummer 	= depotnummer;

    	this.typ 			= NativeBridge.getString(3642);
    	
        String isin         = wertpapier.getIsin();
    	this.wertpapierKennnummer = isin != null ? isin : wertpapier.getWkn();
        
    	this.wertpapier = wertpapier;
    	this.handelsangebot = angebot;
    }

    /**
     * Returns the number of confirmed order hint codes.
     *
     *
     * @return number
     * @category Getter
     */

    public int getBestaetigteOrderhinweisCodesCount() {
        // A null array counts as 0, so callers can loop from 0 to count-1 without a null check.
        return this.bestaetigteOrderhinweisCodes == null ? 0 : this.bestaetigteOrderhinweisCodes.length;
    }

    /**
     * Returns the confirmed order hint code at the given index.
     *
     * @param index look up index
     * @return number
     * @category Getter
     */

    public Long getBestaetigtenOrderhinweisCode(int index) {
        // Reads the array directly, so a null array or an index outside 0..count-1 throws.
        return this.bestaetigteOrderhinweisCodes[index];
    }

    /**
     * Returns the selected depot number of the request.
     *
     * @return depot number
     * @category Getter
     */
    public String getDepotnummer() {
        return this.depotnummer;
    }

    public String getGewaehlteTrancheId() {
        return this.gewaehlteTrancheId;
    }

    /**
     * Returns the attached trading offer of the request.
     *
     * @return a trading offer for the embedded security
     * @category Getter
     */
    public OrderOffer getHandelsangebot() {
        return this.handelsangebot;
    }

    /**
     * Returns the order volume.
     *
     * @return number for the order volume
     * @category Getter
     */
    public BigDecimal getOrderMenge() {
        return this.orderMenge;
    }

    /**
     * Returns the request type.
     *
     * @return type string
     * @category Getter
     */
    public String getTyp() {
        return this.typ;
    }

    /**
     * Returns the security of a request.
     *
     * @return security info
     * @category Getter
     */
    public BondInfo getWertpapier() {
        return this.wertpapier;
    }

    /**
     * Returns the selected identity number of the request.
     * The identity number can be a WKN or an ISIN.
     *
     * @return string for the security in the request
     * @category Getter
     */
    public String getWertpapierKennnummer() {
        return this.wertpapierKennnummer;
    }
}
