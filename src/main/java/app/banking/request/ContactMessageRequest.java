/*
 * Bundles the seven string fields of a contact message; the constructor sets them once and they
 * are exposed only through getters.
 */
package app.banking.request;

public class ContactMessageRequest {

    private String betreff;
    private String tanVerfahren;
    private String mailAdresse;
    private String telefonNummer;
    private String mitteilung;
    private String kontoNummer;
    private String beraterName;

    /**
     * Arguments are stored in the order given. Because all seven are strings, swapping two of them
     * still compiles, so callers must match this parameter order exactly.
     */
    public ContactMessageRequest(String betreff, String tanVerfahren, String mailAdresse, String telefonNummer, String mitteilung, String kontoNummer, String beraterName) {
        this.betreff = betreff;
        this.tanVerfahren = tanVerfahren;
        this.mailAdresse = mailAdresse;
        this.telefonNummer = telefonNummer;
        this.mitteilung = mitteilung;
        this.kontoNummer = kontoNummer;
        this.beraterName = beraterName;
    }

    public String getBeraterName() {
        return beraterName;
    }

    public String getBetreff() {
        return betreff;
    }

    public String getKontoNummer() {
        return kontoNummer;
    }

    public String getMailAdresse() {
        return mailAdresse;
    }

    public String getMitteilung() {
        return mitteilung;
    }

    public String getTanVerfahren() {
        return tanVerfahren;
    }

    public String getTelefonNummer() {
        return telefonNummer;
    }

}
