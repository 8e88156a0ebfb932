package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response;

import app.task.request.BaseResponse;
import org.apache.commons.lang3.StringUtils;
import app.strings.n_2;

public class TanMessage extends BaseResponse {

	/**
	 * Nachricht, wenn TAN falsch eingegeben
	 */
	private static final String TAN_FALSCH_TRIGGER1 = "TAN falsch";
	private static final String TAN_FALSCH_TRIGGER2 = "TAN fehlt";
	
	public boolean isTANFalsch(){
		// Only the first raw message text, index 0, is checked.
		return isTANFalsch(super.getRawMessageTextAt(0));
	}
	
	/**
	 * True only when the text is not empty and contains one of two fixed markers.
	 */
	public static boolean isTANFalsch(String message){	
		return !StringUtils.isEmpty(message)
		&& (message.contains(n_2.a(6097)) || message.contains(n_2.a(6098)));
	}
	
}
