/*
 * Trading offer with its exchange quote, allowed limit extension codes and minimum order quantity.
 * Both methods that act on the quote delegate to it and need it to be non-null.
 */
package app.market.model;

import app.model.catalog.EnumTypeRegistry;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;
import java.math.BigDecimal;

public class TradingOffer implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long angebotsTypCode;
    private ExchangeQuote boersenplatzAngebot;
    private Long[] erlaubteLimitzusatzCodes;
    private Long id;
    private BigDecimal mindestMenge;

    public TradingOffer() {
    }

    public Long getAngebotsTypCode() {
        return angebotsTypCode;
    }

    public ExchangeQuote getBoersenplatzAngebot() {
        return boersenplatzAngebot;
    }

    /**
     * Returns the internal array itself, so changes made by the caller affect this offer.
     */
    public Long[] getErlaubteLimitzusatzCodes() {
        return erlaubteLimitzusatzCodes;
    }

    public Long getId() {
        return id;
    }

    /**
     * @return die Mindestmenge einer Ordererteilung.
     */
    public BigDecimal getMindestMenge() {
        return mindestMenge;
    }

    /**
     * Takes over the other offer's quote data only under the conditions that
     * ExchangeQuote.mergeKursdatenIfAusserboerslich checks.
     */
    public void mergeKursdatenIfAusserboerslich(TradingOffer other) {
        boersenplatzAngebot.mergeKursdatenIfAusserboerslich(other.boersenplatzAngebot);
    }

    public void resolveDynamicEnums(ScreenDelegate<?, ?> activity, EnumTypeRegistry dynamicEnumRegistry) {
        boersenplatzAngebot.resolveDynamicEnums(activity, dynamicEnumRegistry);
    }
}
