package app.calnerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import de.belbenia.smartphone.android.common.config.ConfigLoader;

import app.calnerex.ui.PasswordStrengthChecker.PasswordStrength;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The master password's strength, as the input screen rates it (minimum length 5). The blacklist is
 * read with a charset named by a hidden lookup, so it stays empty here and is not tested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordStrengthCheckerTest {

	private PasswordStrengthChecker checker;

	@Before
	public void setUp() {
		// as BankingApplication.onCreate does before anything logs
		ConfigLoader.loadPlugin(RuntimeEnvironment.getApplication(), false);
		checker = new PasswordStrengthChecker(5, RuntimeEnvironment.getApplication());
	}

	@Test
	public void strengthCountsTheKindsOfCharacters() {
		assertEquals(PasswordStrength.PASSWORD_STRENGTH_WEAK, checker.checkStrength("abc12"));
		assertEquals(PasswordStrength.PASSWORD_STRENGTH_STRONG, checker.checkStrength("Abc12"));
		assertEquals(PasswordStrength.PASSWORD_STRENGTH_VERY_STRONG, checker.checkStrength("Abc1!"));
		// Letters count by their case in any script; a blank is a special character.
		assertEquals(PasswordStrength.PASSWORD_STRENGTH_WEAK, checker.checkStrength("\u00c4\u00d6\u00dc\u00e4\u00f6"));
		assertEquals(PasswordStrength.PASSWORD_STRENGTH_WEAK, checker.checkStrength("ab cd"));
	}

	@Test
	public void noInputIsInactiveAndNotAcceptable() {
		for (String none : new String[] {null, ""}) {
			PasswordStrength strength = checker.checkStrength(none);
			assertEquals(PasswordStrength.PASSWORD_STRENGTH_INACTIVE, strength);
			assertFalse(strength.isAcceptable());
			assertNull("no message under an empty field", strength.getMessageRes());
		}
	}
}
