/*
 * Response of readCardServices describing the current card service settings: BillingContractItem,
 * NotificationPhoneNumber and TriggerContractItem lists, the NotificationSettings object and the
 * pdfNotAvaliable flag. Every field has a setter, so callers can change the object locally after
 * it arrives.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.BillingContractItem;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationPhoneNumber;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.TriggerContractItem;

import app.task.request.BaseResponse;

import java.util.List;

public class FormResponse extends BaseResponse {

	/**
	 * Getters return these lists themselves, not copies, so editing one changes this response;
	 * nothing here defaults a list to empty, so callers must handle null.
	 */
	private List<BillingContractItem> abrechnungsVertragsgegenstaende;
	/**
	 * Same type that NotificationSettingsRequest and TanWriteRequest carry, so this object can be
	 * edited through its setters and passed on to getNotificationForm or writeTanSettings.
	 */
	private NotificationSettings benachrichtigungsEinstellung;
	private List<NotificationPhoneNumber> benachrichtigungsTelefonNummern;
	private List<TriggerContractItem> moeglicheAusloeserVertragsgegenstaende;
	/**
	 * A plain boolean that is false unless the response or setPdfNotAvaliable sets it.
	 */
	private boolean pdfNotAvaliable;

	public List<BillingContractItem> getAbrechnungsVertragsgegenstaende() {
		return abrechnungsVertragsgegenstaende;
	}

	public NotificationSettings getBenachrichtigungsEinstellung() {
		return benachrichtigungsEinstellung;
	}

	public List<NotificationPhoneNumber> getBenachrichtigungsTelefonNummern() {
		return benachrichtigungsTelefonNummern;
	}

	public List<TriggerContractItem> getMoeglicheAusloeserVertragsgegenstaende() {
		return moeglicheAusloeserVertragsgegenstaende;
	}

	public boolean isPdfNotAvaliable() {
		return pdfNotAvaliable;
	}

	public void setAbrechnungsVertragsgegenstaende(
			List<BillingContractItem> abrechnungsVertragsgegenstaende) {
		this.abrechnungsVertragsgegenstaende = abrechnungsVertragsgegenstaende;
	}

	public void setBenachrichtigungsEinstellung(
			NotificationSettings benachrichtigungsEinstellung) {
		this.benachrichtigungsEinstellung = benachrichtigungsEinstellung;
	}

	public void setBenachrichtigungsTelefonNummern(
			List<NotificationPhoneNumber> benachrichtigungsTelefonNummern) {
		this.benachrichtigungsTelefonNummern = benachrichtigungsTelefonNummern;
	}

	public void setMoeglicheAusloeserVertragsgegenstaende(
			List<TriggerContractItem> moeglicheAusloeserVertragsgegenstaende) {
		this.moeglicheAusloeserVertragsgegenstaende = moeglicheAusloeserVertragsgegenstaende;
	}

	public void setPdfNotAvaliable(boolean pdfNotAvaliable) {
		this.pdfNotAvaliable = pdfNotAvaliable;
	}

}
