/*
 * Checks the string-length rule, the decimal-range rule and the decimal converter by substrings of
 * their messages; ValidationMessages.init runs before each test because the messages come from the
 * app's strings.
 */
package app.validation.rule;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import android.text.SpannableStringBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log.ValidationMessages;
import app.validation.format.DecimalConverter;
import app.validation.format.ParseResult;

/** The form fields' validation rules and the messages they give, from the app's strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidationRulesTest {

	@Before
	public void initMessages() {
		ValidationMessages.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void stringLengthRuleChecksRequiredThenLengthThenPattern() {
		// Required, length 3 to 8, digits only: the empty, short and letter-containing inputs each
		// fail a different check, and valid input returns null.
		StringLengthRule rule = new StringLengthRule(true, 3, 8, "[0-9]+");
		assertTrue(rule.validate("", "PIN").contains("required value: PIN"));
		assertTrue(rule.validate("12", "PIN").contains("length range: PIN, 3, 8"));
		assertTrue(rule.validate("12a4", "PIN").contains("invalid format: PIN"));
		assertNull(rule.validate("1234", "PIN"));
	}

	@Test
	public void decimalRangeRuleWithAnExclusiveLowerBound() {
		// The false flag makes zero itself fail, and the true flag makes a value required; the
		// last case shows that with that flag false, null passes.
		DecimalRangeRule rule = new DecimalRangeRule(BigDecimal.ZERO, false, true);
		assertTrue(rule.validate(null, "Betrag").contains("required value: Betrag"));
		String zero = rule.validate(BigDecimal.ZERO, "Betrag");
		assertTrue(zero, zero.contains("greater then: 0"));
		assertNull(rule.validate(new BigDecimal("0.01"), "Betrag"));
		assertNull(new DecimalRangeRule(BigDecimal.ZERO, false, false).validate(null, "Betrag"));
	}

	@Test
	public void anAmountWithMoreDecimalsThanFixedIsAFormatError() {
		// The converter fixes two decimals, so "12,345", with three after the comma, gives no
		// value and a format error.
		ParseResult<BigDecimal> parsed = new DecimalConverter(2).parse(new SpannableStringBuilder("12,345"), "Betrag");
		assertNull(parsed.getValue());
		assertTrue(parsed.getError(), parsed.getError().contains("invalid format: Betrag"));
	}
}
