/*
 * Card data source for CardPresenter: getCard returns a card by card number, and requestUmsaetze
 * and loadPage request its transactions; getCard and requestUmsaetze take the UmsaetzeCallback.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCard;

import java.io.Serializable;

public interface CardRepository extends Serializable {

	public CreditCard getCard(UmsaetzeCallback callback, String kartenNummer);

	public void requestUmsaetze(String kartenNummer, UmsaetzeCallback callback);

	public void loadPage(String kartenNummer, int page);

}
