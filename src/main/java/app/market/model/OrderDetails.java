/*
 * Order data of a single order, holding raw codes and strings next to the typed values derived
 * from them. resolveEnums must run before getWaehrung, getLimitTyp, getLimitzusatz,
 * getBoersenplatzValue and getOrdertypValue return non-null values, since only it fills those
 * fields from the codes. Validity dates are parsed lazily from ISO strings. mergeDetails folds the
 * hints and the status of a second instance into this one.
 */
package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.market.model.codes.MarketCode;
import app.market.model.codes.LimitKind;
import app.market.model.codes.OrderField;
import app.market.model.codes.OrderLimitExtension;
import app.model.catalog.CatalogItem;
import app.model.catalog.CatalogRegistry;
import app.model.catalog.EnumTypeRegistry;
import app.model.catalog.EnumValue;
import app.strings.strings;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * Enthält die Order-Daten eines Auftrags.
 */
public class OrderDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal aktivierungslimit;

    private Long auftragstypCode;

    private String boersenplatz;

    /**
     * Resolved from boersenplatz by resolveEnums.
     */
    private EnumValue boersenplatzValue;

    private String gueltigkeit;

    private Date gueltigkeitAsDate;

    private String gueltigkeitWP2;

    private Date gueltigkeitWP2AsDate;

    private String hinweis1;

    private String hinweis2;

    /**
     * Limit des Auftrags
     */
    private BigDecimal limit;

    private Long limitCode;

    private LimitKind limitTyp;

    private OrderLimitExtension limitzusatz;

    private Long limitzusatzCode;

    /**
     * OCO-Limit
     */
    private BigDecimal ocoLimit;

    private Long orderBasisTypCode;

    private BigDecimal ordermenge;

    private Long ordernummer;

    private OrderStatusInfo orderstatus;

    private String ordertyp;

    private EnumValue ordertypValue;

    /**
     * TrailingStop-Abstand
     */
    private BigDecimal tsLimit;

    /**
     * TrailingStop-Abstandsart
     */
    private Long tsLimitTyp;

    /**
     * Resolved from waehrungCode by resolveEnums.
     */
    private CatalogItem waehrung;
    private Long waehrungCode;

    public BigDecimal getAktivierungslimit() {
        return aktivierungslimit;
    }

    public Long getAuftragstypCode() {
        return auftragstypCode;
    }

    public EnumValue getBoersenplatzValue() {
        return boersenplatzValue;
    }

    /**
     * Parses the ISO date on the first call and caches it. On failure it logs the error and clears
     * the string, then returns null from then on without retrying.
     */
    public Date getGueltigkeitAsDate() {
        if (gueltigkeitAsDate == null && gueltigkeit != null) {
            try {
                gueltigkeitAsDate = FormatUtils.parseIsoDate(gueltigkeit);
            } catch (ParseException e) {
                AppLogFacade.logErrorWithCause(strings.a(15503), strings.a(15504), e);
                gueltigkeit = null;
            }
        }
        return gueltigkeitAsDate;
    }

    /**
     * Same lazy parse and caching as getGueltigkeitAsDate, applied to the second validity string.
     */
    public Date getGueltigkeitWP2AsDate() {
        if (gueltigkeitWP2AsDate == null && gueltigkeitWP2 != null) {
            try {
                gueltigkeitWP2AsDate = FormatUtils.parseIsoDate(gueltigkeitWP2);
            } catch (ParseException e) {
                AppLogFacade.logErrorWithCause(strings.a(15505), strings.a(15506), e);
                gueltigkeitWP2 = null;
            }
        }
        return gueltigkeitWP2AsDate;
    }

    public String getHinweis1() {
        return hinweis1;
    }

    public String getHinweis2() {
        return hinweis2;
    }

    public BigDecimal getLimit() {
        return limit;
    }

    public LimitKind getLimitTyp() {
        return limitTyp;
    }

    public OrderLimitExtension getLimitzusatz() {
        return limitzusatz;
    }

    public BigDecimal getOcoLimit() {
        return ocoLimit;
    }

    public Long getOrderBasisTypCode() {
        return orderBasisTypCode;
    }

    public BigDecimal getOrdermenge() {
        return ordermenge;
    }

    public Long getOrdernummer() {
        return ordernummer;
    }

    public OrderStatusInfo getOrderstatus() {
        return orderstatus;
    }

    public EnumValue getOrdertypValue() {
        return ordertypValue;
    }

    /**
     * TrailingStop-Abstand
     */
    public BigDecimal getTsLimit() {
        return tsLimit;
    }

    public Long getTsLimitTyp() {
        return tsLimitTyp;
    }

    public CatalogItem getWaehrung() {
        return waehrung;
    }

    /**
     * Hints are always replaced, even by null values from other. The status is merged only when
     * both instances have one, so a missing status on either side leaves this status unchanged.
     */
    public void mergeDetails(OrderDetails other) {
        this.hinweis1 = other.hinweis1;
        this.hinweis2 = other.hinweis2;
        if (orderstatus != null && other.orderstatus != null) {
            orderstatus.mergeDetails(other.orderstatus);
        }
    }

    /**
     * A code absent from the data leaves its resolved field as it was, except the limit extension,
     * which is always set. The currency comes from the catalog registry; the exchange place and
     * order type come from the enum registry by field id.
     */
    public void resolveEnums(ScreenDelegate<?, ?> activity, CatalogRegistry catalogRegistry, EnumTypeRegistry enumTypeRegistry) {
        if (waehrungCode != null)
            waehrung = catalogRegistry.findItem(activity, MarketCode.BOERSENPLATZ_WAEHRUNG.getId(), waehrungCode);
        if (limitCode != null) {
            limitTyp = LimitKind.getValue(limitCode);
        }
        if (limitzusatzCode != null) {
            limitzusatz = OrderLimitExtension.getValue(limitzusatzCode);
        } else {
            limitzusatz = OrderLimitExtension.KEIN_ZUSATZ;
        }
        if (boersenplatz != null) {
            boersenplatzValue = enumTypeRegistry.findValue(activity, OrderField.ORDER_BOERSENPLATZ.getId(), boersenplatz);
        }
        if (ordertyp != null) {
            ordertypValue = enumTypeRegistry.findValue(activity, OrderField.ORDER_ORDERTYP.getId(), ordertyp);
        }
        // The status resolves its own codes against the catalog registry only.
        if (orderstatus != null) {
            orderstatus.resolveEnums(activity, catalogRegistry);
        }
    }
}
