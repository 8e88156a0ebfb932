/*
 * Serializable set of four strings: bezeichnungKurz and bezeichnungLang can only be read, while
 * pdfUrl and titel can also be replaced through setters.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class DocumentInfo implements Serializable {

    private String bezeichnungKurz;

    private String bezeichnungLang;

    private String pdfUrl;

    private String titel;

    public String getBezeichnungKurz() {
        return bezeichnungKurz;
    }

    public String getBezeichnungLang() {
        return bezeichnungLang;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getTitel() {
        return titel;
    }

    /**
     * No check is made, so null or an empty URL is stored as given.
     */
    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }
}
