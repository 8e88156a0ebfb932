package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

/**
 * Handles the results. The presenter of the given view implements the callback class to wait for the results of the umsaetze
 * query.
 */
public interface UmsaetzeCallback {

	/**
	 * Receives the transactions requested for one card. CardPresenter merges them with the card's
	 * stored ones.
	 */
	public void onUmsaetze(CreditCardUpdate updatedCard);

}
