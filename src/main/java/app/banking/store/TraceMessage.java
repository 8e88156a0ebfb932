/*
 * Exposes a single trace string through HasText.getText.
 */
package app.banking.store;

import de.belbenia.smartphone.android.banking.model.HasText;

public class TraceMessage implements HasText {

	private String sTrace;
	
	public TraceMessage() {
	}
	
	@Override
	public String getText() {
		return sTrace;
	}
	
}
