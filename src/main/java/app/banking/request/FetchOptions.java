/*
 * Flags which message kinds a fetch should include. The instance initializer sets every flag to
 * false except fetchBenachrichtigungsliste, which it reads from the BankingFacade singleton. No
 * setters exist, so these values stay fixed for the object's life.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;

public class FetchOptions {
    private boolean fetchBrokerageArtikel;
    private boolean fetchKategorieAktuell;
    private boolean fetchKategorieFunktionen;
    private boolean fetchKategorieInformationen;
    private boolean fetchKategoriePersoenlicheNachrichten;
    private boolean fetchKategorieProdukte;
    private boolean fetchDZBankArtikel;
    private boolean fetchNurNeueNachrichten;
    private boolean fetchBenachrichtigungsliste;

    {
        fetchBrokerageArtikel = false;
        fetchKategorieFunktionen = false;
        fetchKategorieProdukte = false;
        fetchKategorieAktuell = false;
        fetchKategoriePersoenlicheNachrichten = false;
        fetchNurNeueNachrichten = false;
        fetchKategorieInformationen = false;
        fetchBenachrichtigungsliste = BankingFacade.getInstance().isNotificationListEnabled();
        fetchDZBankArtikel = false;
    }

    /**
     * Named with get rather than is, unlike the other eight getters.
     */
    public boolean getFetchBenachrichtigungsliste() {
        return fetchBenachrichtigungsliste;
    }

    public boolean isFetchBrokerageArtikel() {
        return fetchBrokerageArtikel;
    }

    public boolean isFetchDZBankArtikel() {
        return fetchDZBankArtikel;
    }

    public boolean isFetchKategorieAktuell() {
        return fetchKategorieAktuell;
    }

    public boolean isFetchKategorieFunktionen() {
        return fetchKategorieFunktionen;
    }

    public boolean isFetchKategorieInformationen() {
        return fetchKategorieInformationen;
    }

    public boolean isFetchKategoriePersoenlicheNachrichten() {
        return fetchKategoriePersoenlicheNachrichten;
    }

    public boolean isFetchKategorieProdukte() {
        return fetchKategorieProdukte;
    }

    public boolean isFetchNurNeueNachrichten() {
        return fetchNurNeueNachrichten;
    }
}
