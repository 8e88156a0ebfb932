/*
 * Describes a trigger contract item: the inherited numbers, a changeable label and a list of
 * credit cards. Equality and hashing come only from the two inherited numbers.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;
import java.util.List;

public class TriggerContractItem extends ContractReference implements Serializable {

    private String bezeichnung;

    /**
     * No setter; both constructors leave it null.
     */
    private List<CreditCard> kreditKarten;

    public String getBezeichnung() {
        return bezeichnung;
    }

    public List<CreditCard> getKreditKarten() {
        return kreditKarten;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public TriggerContractItem(String vertragsgegenstandsnummer, String kundennummer, String bezeichnung) {
        super(vertragsgegenstandsnummer, kundennummer);
        this.bezeichnung = bezeichnung;
    }

    public TriggerContractItem() {
        super();
    }
}
