/*
 * Serializable description of a PDF attachment, holding its url, an optional file name and a size
 * text; isLarge derives from the size text whether the attachment exceeds 4.
 */
package de.belbenia.smartphone.android.banking.frontend.pdf;

import java.io.Serializable;

import app.strings.NativeBridge;

public class PdfFileInfo implements Serializable {

    private String url;
    private String sizeText;
    private String fileName;
    private Boolean large;

    public PdfFileInfo(String url, String sizeText) {
        this.url = url;
        this.sizeText = sizeText;
    }

    /**
     * Computed once and cached in the Boolean, where null means not yet computed. After the string
     * replacement and the comma-to-dot swap, a text such as 4,2 parses to 4.2 and counts as large.
     * Exactly 4 does not count, and a null or unparseable text yields false.
     */
    public boolean isLarge() {
        if (large == null) {
            if (this.sizeText == null) {
                large = false;
            } else {
                try {
                    String sizeKB = this.sizeText.replace(NativeBridge.get(12361), NativeBridge.get(12362));
                    sizeKB = sizeKB.replace(',', '.');
                    float size = Float.parseFloat(sizeKB);
                    large = (size > 4);
                } catch (Exception ex) {
                    large = false;
                }
            }
        }

        return large;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getSizeText() {
        return sizeText;
    }

    public PdfFileInfo(String url, String fileName, String sizeText) {
        this.url = url;
        this.fileName = fileName;
        this.sizeText = sizeText;
    }
}
