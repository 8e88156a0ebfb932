/*
 * Builds a chat action request for a money message, pairing the message with an rzbk value, an
 * account id and a business case code. Each of the three static factories fixes that code:
 * createForBeantworteZahlung uses 8, createForLehneAufforderungAb uses 12 and
 * createForSetzeChatGelesen uses 5.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.MoneyMessage;

public class ChatActionRequest {
	private static final int WhatsCashGVZahlungsaufforderungAblehnen = 12;
	private static final int WhatsCashGVZahlungBeantworten = 8;
	private static final int WhatsCashGVChatWurdeGelesen = 5;
	private String accountId;
	private int geschaeftsVorfall;
	private String rzbk;
	private MoneyMessage vorgangsDaten;

	/**
	 * Takes the code directly, so callers can pass values other than the three constants.
	 */
	public ChatActionRequest(String rzbk, String accountId, MoneyMessage vorgangsDaten, int geschaeftsV) {
		super();
		this.rzbk = rzbk;
		this.accountId = accountId;
		this.vorgangsDaten = vorgangsDaten;
		geschaeftsVorfall = geschaeftsV;
	}

	public static ChatActionRequest createForBeantworteZahlung(String rzbk, String accountId, MoneyMessage message) {
		return new ChatActionRequest(rzbk, accountId, message, WhatsCashGVZahlungBeantworten);
	}

	public static ChatActionRequest createForLehneAufforderungAb(String rzbk, String accountId, MoneyMessage message) {
		return new ChatActionRequest(rzbk, accountId, message, WhatsCashGVZahlungsaufforderungAblehnen);
	}

	public static ChatActionRequest createForSetzeChatGelesen(String rzbk, String accountId, MoneyMessage message) {
		return new ChatActionRequest(rzbk, accountId, message, WhatsCashGVChatWurdeGelesen);
	}
}
