/*
 * Carries a customer number and an array of document ids, both null until their setters run. The
 * array's getter is named getDokumentId.
 */
package app.banking.request;

public class DocumentIdsRequest {
    private String kundenNummer;
    private String[] dokumentIds;

    public String[] getDokumentId() {
        return dokumentIds;
    }

    public String getKundenNummer() {
        return kundenNummer;
    }

    public void setDokumentIds(String[] dokumentId) {
        this.dokumentIds = dokumentId;
    }

    public void setKundenNummer(String kundenNummer) {
        this.kundenNummer = kundenNummer;
    }
}
