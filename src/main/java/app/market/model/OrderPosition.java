package app.market.model;

import app.log.AppLogFacade;
import app.log.FormatUtils;
import app.model.catalog.CatalogRegistry;
import app.model.catalog.EnumTypeRegistry;
import app.strings.strings;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * Diese Klasse enthält alle relevanten Informationen
 */
public class OrderPosition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gibt an ob der Auftrag änderbar ist
     */
    private Boolean aenderbar;
    /**
     * Angebotstypcode
     */
    private long angebotstypCode;
    /**
     * The Boolean flags in this class are objects and may be null, so unboxing them needs a check.
     */
    private Boolean bestaetigung;
    /**
     * Devisenkurs des Auftrags
     */
    private BigDecimal devisenkurs;
    /**
     * Ob ein Info-Auftrag vorliegt
     */
    private Boolean info;
    /**
     * Lagerstelle
     */
    private String lagerstelle;
    /**
     * Management-Kennzeichen.
     */
    private Boolean management;
    /**
     * Flag ob die Position nachgekauft werden kann.
     */
    private Boolean nachkaufbar;
    private OrderDetails order;
    private String sonderheit;
    private String sonderheitAblaufDatum;
    /**
     * Art der Sperre.
     */
    private String sperreArt;
    private String sperreDatum;
    /**
     * Lazy cache of sperreDatum parsed as an ISO date.
     */
    private Date sperreDatumDate;
    /**
     * Status des Auftrags
     */
    private OrderState status;
    /**
     * Gibt an ob der Auftrag gelöscht werden kann
     */
    private Boolean streichbar;
    /**
     * Bestandstückzahl der Position (Anzahl)
     */
    private BigDecimal stueck;
    /**
     * Stückeart.
     */
    private String stueckeArt;
    /**
     * Gibt an ob die Position verkauft werden kann
     */
    private Boolean verkaufbar;
    /**
     * Verwahrungsart
     */
    private String verwahrart;
    /**
     * Beinhaltet Stammdaten des Wertpapiers
     */
    private BondDetails wertpapier;

    private boolean detailsBefuellt;    // hält fest ob das Objekt bereits mit den Details gemerged worden ist

    public OrderPosition() {
    }

    /**
     * Gibt an ob der Kunde diesen Auftrag ändern darf
     */
    public Boolean getAenderbar() {
        return aenderbar;
    }

    /**
     * @return Angebotstyp-Code.
     */
    public long getAngebotstypCode() {
        // A primitive, so it is 0 when never set and never null.
        return angebotstypCode;
    }

    public Boolean getBestaetigung() {
        return bestaetigung;
    }

    /**
     * Devisenkurs des Auftrags
     */
    public BigDecimal getDevisenkurs() {
        return devisenkurs;
    }

    /**
     * Ob ein Info-Auftrag vorliegt
     */
    public Boolean getInfo() {
        return info;
    }

    /**
     * Lagerstelle
     */
    public String getLagerstelle() {
        return lagerstelle;
    }

    /**
     * Gibt an ob das Wertpapier unter Management steht.
     */
    public Boolean getManagement() {
        return management;
    }

    /**
     * Gibt an, ob in diese Position für den Nachkauf angefragt werden kann.
     */
    public Boolean getNachkaufbar() {
        return nachkaufbar;
    }

    /**
     * Enthält Order-spezifische Daten des Auftrags.
     */
    public OrderDetails getOrder() {
        return order;
    }

    public String getSonderheit() {
        return sonderheit;
    }

    public String getSonderheitAblaufDatum() {
        return sonderheitAblaufDatum;
    }

    /**
     * Art der Sperre.
     */
    public String getSperreArt() {
        return sperreArt;
    }

    public Date getSperreDatumDate() {
        // Parsed once and cached. On a parse error the error is logged and sperreDatum is cleared,
        // so later calls return null without retrying.
        if (sperreDatumDate == null && sperreDatum != null) {
            try {
                sperreDatumDate = FormatUtils.parseIsoDate(sperreDatum);
            } catch (ParseException e) {
                AppLogFacade.logErrorWithCause(strings.a(15589), strings.a(15590), e);
                sperreDatum = null;
            }
        }
        return sperreDatumDate;
    }

    /**
     * Status des Auftrags
     */
    public OrderState getStatus() {
        return status;
    }

    /**
     * Gibt an, ob der Auftrag gelöscht werden darf.
     */
    public Boolean getStreichbar() {
        return streichbar;
    }

    /**
     * Anzahl der gehaltenen Stücke.
     */
    public BigDecimal getStueck() {
        return stueck;
    }

    /**
     * Stückeart.
     */
    public String getStueckeArt() {
        return stueckeArt;
    }

    /**
     * Gibt an ob die Position verkauft werden kann
     */
    public Boolean getVerkaufbar() {
        return verkaufbar;
    }

    /**
     * Verwahrart-Kennzeichen der Wertpapier-Position.
     */
    public String getVerwahrart() {
        return verwahrart;
    }

    public BondDetails getWertpapier() {
        return wertpapier;
    }

    public boolean isDetailsBefuellt() {
        return detailsBefuellt;
    }

    /**
     * Requires wertpapier and order on both this and other. The listed fields are copied
     * unconditionally, nulls included. Fields not listed, such as status, info, bestaetigung and
     * sonderheitAblaufDatum, keep this object's values.
     */
    public void mergeDetails(OrderPosition other) {
        this.wertpapier.mergeDetails(other.wertpapier);
        this.order.mergeDetails(other.order);

        this.devisenkurs = other.devisenkurs;
        this.management = other.management;
        this.aenderbar = other.aenderbar;
        this.streichbar = other.streichbar;
        this.nachkaufbar = other.nachkaufbar;
        this.verkaufbar = other.verkaufbar;
        this.lagerstelle = other.lagerstelle;
        this.verwahrart = other.verwahrart;
        this.stueckeArt = other.stueckeArt;
        this.sonderheit = other.sonderheit;
        this.sperreArt = other.sperreArt;
        this.sperreDatum = other.sperreDatum;
        this.sperreDatumDate = null;
        this.stueck = other.stueck;
        // From here on isDetailsBefuellt reports true. Nothing in this class resets it.
        this.detailsBefuellt = true;
    }

    /**
     * Unlike mergeDetails, this tolerates a missing order or wertpapier.
     */
    public void resolveEnums(ScreenDelegate<?, ?> activity, CatalogRegistry catalogRegistry, EnumTypeRegistry enumTypeRegistry) {
        if (order != null) {
            order.resolveEnums(activity, catalogRegistry, enumTypeRegistry);
        }
        if (wertpapier != null) {
            wertpapier.resolveEnums(activity, catalogRegistry);
        }
    }

    public enum OrderState {
        OFFEN,
        AUSGEFUEHRT,
        NICHTANZEIGEN
    }
}
