/*
 * Holds what an order screen needs about one instrument: its name, ISIN, WKN and listing type,
 * plus an optional existing order, security and quote list. The static factories set different
 * flag combinations, and the is-methods report them back.
 */
package app.order.request;

import app.market.model.BondDetails;
import app.market.model.BondInfo;
import app.market.model.OrderDetails;
import app.market.model.OrderOffer;
import app.market.model.codes.InstrumentFlags;
import app.market.model.codes.QuoteUnit;

import java.io.Serializable;

public class OrderRequest implements Serializable {

  /**
   * Neither buy nor sell is set here, so isNewOrder returns true; the instrument reference is
   * built from the security's name, ISIN and WKN, so its listing type stays null.
   */
  public static OrderRequest create(OrderDetails exch, BondInfo wertpapier, OrderOffer kursliste) {
    OrderRequest m = new OrderRequest();
    m.exchange = exch;
    m.security = wertpapier;
    m.quote = kursliste;
    m.instrument = new InstrumentRef(wertpapier.getBezeichnung(), wertpapier.getIsin(), wertpapier.getWkn());
    return m;
  }

  /**
   * Exactly one of buy and sell is true here, so isNewOrder returns false.
   */
  public static OrderRequest create(OrderDetails orderDetails, InstrumentRef instrument, boolean buy) {
    OrderRequest m = new OrderRequest();
    m.buy = buy;
    m.sell = !buy;
    m.exchange = orderDetails;
    m.instrument = instrument;
    return m;
  }

  public static OrderRequest create(InstrumentRef instrument, boolean orderable) {
    OrderRequest m = new OrderRequest();
    m.instrument = instrument;
    m.orderable = orderable;
    return m;
  }

  /**
   * Unlike the other factories, this one sets a label and marks the request as preselected.
   */
  public static OrderRequest create(InstrumentRef instrument, String label, boolean orderable) {
    OrderRequest m = new OrderRequest();
    m.instrument = instrument;
    m.orderable = orderable;
    m.label = label;
    m.preselected = true;
    return m;
  }

  /**
   * The listing type is set only by the BondDetails constructor; the string constructor leaves it
   * null.
   */
  public static class InstrumentRef implements Serializable {

    private String name, isin, wkn;
    private QuoteUnit listingType;

    public InstrumentRef(BondDetails d) {
      name = d.getBezeichnung();
      isin = d.getIsin();
      wkn = d.getWkn();
      listingType = d.getNotierungsart();
    }

    public InstrumentRef(String name, String isin, String wkn) {
      super();
      this.name = name;
      this.isin = isin;
      this.wkn = wkn;
    }

    public static String getName(InstrumentRef ref) {
      return ref.name;
    }

    public static String getIsin(InstrumentRef ref) {
      return ref.isin;
    }

    public static String getWkn(InstrumentRef ref) {
      return ref.wkn;
    }

    public static QuoteUnit getListingType(InstrumentRef ref) {
      return ref.listingType;
    }
  }

  private boolean buy, sell, orderable;
  private String label;
  private OrderDetails  exchange;
  private BondInfo security;
  private OrderOffer quote;
  private InstrumentRef instrument;
  private boolean preselected = false;

  public boolean isStreichung() {
    return sell;
  }

  public boolean isKauf() {
    return buy;
  }

  public boolean isPreselected() {
    return preselected;
  }

  public boolean isSale() {
    return orderable;
  }

  public boolean isNewOrder() {
    // True only when neither flag is set, which happens with the first, third and fourth
    // factories.
    return !buy && !sell;
  }

  public String getLabel() {
    return label;
  }

  public String getExchangeName() {
    // With no existing order the exchange name is null; otherwise the name for its exchange value
    // is looked up in InstrumentFlags.
    if (exchange!=null) {
      return InstrumentFlags.getName(exchange.getBoersenplatzValue());
    }
    return null;
  }

  public OrderOffer getQuote() {
    return quote;
  }

  public BondInfo getSecurity() {
    return security;
  }

  public OrderDetails getExistingOrder() {
    return exchange;
  }

  public String getIsin() {
    return InstrumentRef.getIsin(instrument);
  }

  public String getIsinOrWkn() {
    String result = getIsin();
    // An empty ISIN counts as missing; for example, an ISIN of "" with a WKN of "A1B2C3" returns
    // "A1B2C3".
    if (result == null || result.length() == 0) {
      result = getWkn();
    }
    return result;
  }

  public QuoteUnit getListingType() {
    return InstrumentRef.getListingType(instrument);
  }

  public String getWkn() {
    return InstrumentRef.getWkn(instrument);
  }

  public String getName() {
    return InstrumentRef.getName(instrument);
  }

  public void setPreselected(boolean preselected) {
    this.preselected  = preselected;
  }
}
