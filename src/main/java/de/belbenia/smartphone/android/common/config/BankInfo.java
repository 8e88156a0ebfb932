/*
 * Plain holder for one bank entry of the JSON list that ConfigFetcher parses with Gson, which
 * fills the fields by name.
 */
package de.belbenia.smartphone.android.common.config;

public class BankInfo {
    private String bank21url;
    private String bank21weburl;
    /**
     * Has no setter, so it is filled only by Gson's direct field writes.
     */
    private String bankleitzahlDaten;
    private String blz;
    private String rzbk;

    public String getBank21url() {
        return this.bank21url;
    }

    public String getBank21weburl() {
        return this.bank21weburl;
    }

    public String getBankleitzahlDaten() {
        return this.bankleitzahlDaten;
    }

    public String getBlz() {
        return this.blz;
    }

    /**
     * ConfigFetcher.findBank matches on this value, not on blz.
     */
    public String getRzbk() {
        return this.rzbk;
    }

    public void setBank21url(String str) {
        this.bank21url = str;
    }

    public void setBank21weburl(String str) {
        this.bank21weburl = str;
    }

    public void setBlz(String str) {
        this.blz = str;
    }

    public void setRzbk(String str) {
        this.rzbk = str;
    }
}
