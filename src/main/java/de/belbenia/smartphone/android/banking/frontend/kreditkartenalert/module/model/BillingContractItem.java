/*
 * Describes a billing contract item: the inherited contract and customer numbers, a label and a
 * list of SMS price tiers. A static helper renders such tiers as padded text lines. Equality and
 * hashing come from ContractReference, so the label and tiers play no part in them.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import app.log.FormatUtils;
import org.apache.commons.lang3.StringUtils;
import app.strings.NativeBridge;

public class BillingContractItem extends ContractReference implements Serializable {

    private String bezeichnung;

    /**
     * Has no setter, and neither constructor assigns it, so it stays null unless filled by other
     * means.
     */
    private List<SmsTier> smsStaffeln;

    public String getBezeichnung() {
        return bezeichnung;
    }

    public List<SmsTier> getSmsStaffeln() {
        return smsStaffeln;
    }

    public BillingContractItem(String vertragsgegenstandsnummer, String kundennummer, String bezeichnung) {
        super(vertragsgegenstandsnummer, kundennummer);
        this.bezeichnung = bezeichnung;
    }

    public BillingContractItem() {
        super();
    }

    /**
     * One SMS pricing tier holding a count, a price and an optional effect text, with getters
     * only.
     */
    public static class SmsTier implements Serializable {
        private int anzahlVon;
        private BigDecimal preis;
        private String staffelEffekt;

        public int getAnzahlVon() {
            return (anzahlVon);
        }

        public BigDecimal getPreis() {
            return (preis);
        }

        public String getStaffelEffekt() {
            return (staffelEffekt);
        }

        public SmsTier() {
            super();
        }

        // Builds one padded text line per tier: count, price and optional effect.
        public static String formatSMSStaffeln(List<SmsTier> smsStaffeln) {
            StringBuilder sb = new StringBuilder();
            // An empty list gives an empty string; a null list, or a tier with a null price,
            // throws a NullPointerException.
            for (SmsTier staffel : smsStaffeln) {
                sb.append(NativeBridge.getString(4539));
                // leftPad only adds characters, never cuts. A count of 42 becomes two digits
                // preceded by three pad characters to reach width 5, while a value of 5 or more
                // characters is kept whole.
                sb.append(StringUtils.leftPad(String.valueOf(staffel.getAnzahlVon()), 5, NativeBridge.getString(4540)));
                sb.append(NativeBridge.getString(4541));
                sb.append(StringUtils.leftPad(FormatUtils.formatAmount(staffel.getPreis().doubleValue()), 13, NativeBridge.getString(4540)));
                sb.append(NativeBridge.getString(4542));

                if (staffel.getStaffelEffekt() != null && !staffel.getStaffelEffekt().isEmpty()) {
                    sb.append(NativeBridge.getString(4543));

                    sb.append(staffel.getStaffelEffekt());

                    sb.append(NativeBridge.getString(4544));
                }

                sb.append(NativeBridge.getString(4545));

            }

            return sb.toString();
        }
    }
}
