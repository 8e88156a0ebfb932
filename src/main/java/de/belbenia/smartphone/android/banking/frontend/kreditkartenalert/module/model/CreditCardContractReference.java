/*
 * Adds a list of credit cards to a contract reference; equality and hashing still use only the two
 * inherited numbers, not the cards.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.util.List;

public class CreditCardContractReference extends ContractReference {
    private List<CreditCard> kreditKarten;

    public List<CreditCard> getKreditKarten() {
        return kreditKarten;
    }

    public void setKreditKarten(List<CreditCard> kreditKarten) {
        this.kreditKarten = kreditKarten;
    }
}
