/*
 * Holds one association partner's products, notes and flags, and runs a two-step depot value
 * lookup. getAccountValuesRequest collects the identifiers of the depot products and caches them.
 * The caller fetches those values and hands the DepotValuesResponse to handleAccountValues, which
 * writes each value found back into the products' text arrays. It then leaves the shared empty
 * array as the cached request, so nothing is reported as outstanding any more.
 */
package de.belbenia.smartphone.android.banking.model;

import app.banking.order.DepotValuesResponse;
import app.log.FormatUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Verbundpartner mit seinen Verbundprodukten und Hinweistexten.
 */
public class AssociationPartnerInfo implements Serializable {

    /**
     * Fixed serialization version; instances serialized under a different value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6513809373389918953L;

    /** Für Formatierung */
    private static final int                 MAX_FRACTION_DIGITS                = 99;

    /**
     * Shared zero-length result meaning no values are outstanding; it has no elements to alter, so
     * every instance can return the same array.
     */
    private static final String[]            EMPTY_LOAD_ACCOUNT_VALUES_REQUEST  = { };

    private String   bezeichnungInUebersicht;
    private List<ProductInfo> verbundProdukte;
    private List<OfsZusatzInfo> zusatzInfo;
    private Integer verbundpartnerNummer;
    private Integer  partnerId;
    private String   hinweisTextKonten;
    private String   hinweisTextDepots;
    private boolean  isHerkunftSpiegelbestand;
    private boolean  isWeiterePartner;
    private boolean  isDetailMoeglich;
    private Integer  quelle;

    /** Null bedeutet: es muss noch eine Werte-Abfrage erfolgen */
    private String[] loadAccountValuesRequest;

    /**
     * Liefert die Liste der Account-Codes, für die der Wert abgefragt werden muss (leer, wenn nichts mehr zu tun ist)
     */
    public String[] getAccountValuesRequest() {
        // The field is both cache and state marker: null means not yet computed, so the product
        // list is scanned only on the first call and the result is reused afterwards.
        if (this.loadAccountValuesRequest == null) {
            if (this.verbundProdukte == null) {
                this.loadAccountValuesRequest = EMPTY_LOAD_ACCOUNT_VALUES_REQUEST;
            } else {
                List<String> list = new ArrayList<String>();
                // Only depot products with a non-null text array and a non-null entry at index 1
                // contribute, so those arrays need at least two elements. Example: a depot with
                // "D1" at index 1, a non-depot product and a depot with null texts give {"D1"}.
                for (ProductInfo currentProductInfo : this.verbundProdukte) {
                    if (currentProductInfo.isDepot()) {
                        String[] texte = currentProductInfo.getTexte();
                        if (texte != null) {
                            String martId = texte[1];
                            if (martId != null) {
                                list.add(martId);
                            }
                        }
                    }
                }
                int size = list.size();
                // An empty scan also maps to the shared constant, so the result is never null.
                if (size == 0) {
                    this.loadAccountValuesRequest = EMPTY_LOAD_ACCOUNT_VALUES_REQUEST;
                } else {
                    this.loadAccountValuesRequest = new String[size];
                    list.toArray(this.loadAccountValuesRequest);
                }
            }
        }
        // The cached array itself is returned, not a copy.
        return this.loadAccountValuesRequest;
    }

    public String getBezeichnungInUebersicht() {
        return this.bezeichnungInUebersicht;
    }

    public String getHinweisTextDepots() {
        return this.hinweisTextDepots;
    }

    public String getHinweisTextKonten() {
        return this.hinweisTextKonten;
    }

    public boolean getIsDetailMoeglich() {
        return this.isDetailMoeglich;
    }

    public boolean getIsHerkunftSpiegelbestand() {
        return this.isHerkunftSpiegelbestand;
    }

    public boolean getIsWeiterePartner() {
        return this.isWeiterePartner;
    }

    public Integer getPartnerId() {
        return this.partnerId;
    }

    public Integer getQuelle() {
        return this.quelle;
    }

    public List<ProductInfo> getVerbundProdukte() {
        return this.verbundProdukte;
    }

    public Integer getVerbundpartnerNummer() {
        return this.verbundpartnerNummer;
    }

    public List<OfsZusatzInfo> getZusatzInfo() {
        return this.zusatzInfo;
    }

    /**
     * Übernimmt die abgefragten Depotwerte in die Texte der Depot-Produkte.
     */
    public void handleAccountValues(DepotValuesResponse response) {

        // Uses the same selection as getAccountValuesRequest; identifiers for which the response
        // has no value leave their text untouched.
        for (ProductInfo currentProductInfo : this.verbundProdukte) {
            if (currentProductInfo.isDepot()) {
                String[] texte = currentProductInfo.getTexte();
                if (texte != null) {
                    String martId = texte[1];
                    if (martId != null) {
                        BigDecimal wert = response.getWert(martId);
                        if (wert != null) {
                            // Stores the value at index 4 of the array from getTexte, so that
                            // array needs at least five elements; the BigDecimal is converted to
                            // double and formatted with 2 and MAX_FRACTION_DIGITS as the digit
                            // bounds.
                            texte[4] = FormatUtils.formatDecimalRange(wert.doubleValue(), 2, MAX_FRACTION_DIGITS);
                        }
                    }
                }
            }
        }
        // jetzt gibt es nichts mehr zu tun:
        this.loadAccountValuesRequest = EMPTY_LOAD_ACCOUNT_VALUES_REQUEST;
    }

    /**
     * The only setter here; every other field keeps the value the instance was created or
     * deserialized with.
     */
    public void setBezeichnungInUebersicht(String bezeichnungInUebersicht) {
        this.bezeichnungInUebersicht = bezeichnungInUebersicht;
    }
}
