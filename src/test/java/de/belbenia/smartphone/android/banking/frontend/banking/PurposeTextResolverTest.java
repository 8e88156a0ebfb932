package de.belbenia.smartphone.android.banking.frontend.banking;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.model.AccountTransaction;

/**
 * The description a transaction's detail shows, read from its purpose text between the tags.
 */
public class PurposeTextResolverTest {

	@Test
	public void anEndTagOnlyBeforeTheStartTagLeavesTheRestAsDescription() {
		// The tags are hidden values, here each number's text.
		String start = NativeBridge.a(20733);
		String end = NativeBridge.a(20734);
		AccountTransaction tx = new AccountTransaction(new Date(), new BigDecimal("-50"),
				new String[] {end + "Abschlag " + start + "Strom Mai"}, null, null);
		assertEquals("Strom Mai", PurposeTextResolver.extractDescription(tx));
	}
}
