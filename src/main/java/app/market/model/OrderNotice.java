/*
 * Serializable notice shown during order entry, with explanation texts, fund details, a document
 * reference, an input text and a title. The user's choice is kept in the transient selectedCode,
 * which getSendCode prefers over the notice's own code.
 */
package app.market.model;

import app.strings.NativeBridge;
import java.io.Serializable;

public class OrderNotice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String erklaerungText;
    private String erklaerungText2;
    private FundDetails fondsInfo;
    private String hinweisdokument;
    private boolean anzeigen;
    private String kundeneingabeText;
    private Long orderhinweisCode;
    private String titel;
    /**
     * Transient, so the selection is lost when the object is serialized; getSendCode then falls
     * back to orderhinweisCode.
     */
    private transient Long selectedCode;

    /**
     * A null or empty second text returns the first alone. Otherwise the two texts are joined with
     * a separator string looked up by id, so "A" and "B" give "A", separator, "B".
     */
    public String getErklaerungText() {
        String text;
        if (erklaerungText2 == null || erklaerungText2.isEmpty()) {
            text = erklaerungText;
        } else {
            text = erklaerungText + NativeBridge.getString(10294) + erklaerungText2;
        }
        return text;
    }

    public FundDetails getFondsInfo() {
        return fondsInfo;
    }

    public String getHinweisdokument() {
        return hinweisdokument;
    }

    public String getKundeneingabeText() {
        return kundeneingabeText;
    }

    public Long getOrderhinweisCode() {
        return orderhinweisCode;
    }

    /**
     * Returns the user's selection if one was set, otherwise the notice's own code.
     */
    public Long getSendCode() {
        return selectedCode == null ? orderhinweisCode : selectedCode;
    }

    public String getTitel() {
        return titel;
    }

    /**
     * True only when fund details exist and report any address data.
     */
    public boolean hasSufficientFundsInfo() {
        return fondsInfo != null && fondsInfo.hasAnyAddressData();
    }

    public boolean isAnzeigen() {
        return anzeigen;
    }

    public void setSelectedCode(Long selectedCode) {
        this.selectedCode = selectedCode;
    }
}
