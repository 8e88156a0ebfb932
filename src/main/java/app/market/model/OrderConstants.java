/*
 * Shared order constants: small integers, two BigDecimal text converters built from them, the ISIN
 * and WKN lengths, a fixed WKN, and hint codes. Each hint code is paired by name with an accept
 * code and a decline code.
 */
package app.market.model;

import app.validation.format.DecimalConverter;
import app.validation.format.TextConverter;
import java.math.BigDecimal;

public abstract class OrderConstants {

	public static final int ZERO = 0;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int SIX = 6;
	/**
	 * Both converters are static, so a single instance of each is shared by all callers.
	 */
	public static final TextConverter<BigDecimal> BIG_DECIMAL_CONVERTER_0_4 = new DecimalConverter(ZERO, FOUR, false);
	public static final TextConverter<BigDecimal> BIG_DECIMAL_CONVERTER_2_4 = new DecimalConverter(TWO, FOUR, false);
	/**
	 * ISIN_LENGTH and WKN_LENGTH are the expected character counts for those identifiers.
	 */
	public static final int ISIN_LENGTH = 12;

	public static final int WKN_LENGTH = 6;
	public static final String WKN_DAX_30 = "846900";

	/**
	 * Each hint constant is grouped with an ACCEPT_ and a DECLINE_ constant named after it.
	 */
	public static final Long HINT_100001 = 100001L;
	public static final Long ACCEPT_HINT_100001 = 100119L;
	public static final Long DECLINE_HINT_100001 = 100114L;

	public static final Long HINT_4820 = 4820L;
	public static final Long ACCEPT_HINT_4820 = 4820119L;
	public static final Long DECLINE_HINT_4820 = 4820114L;

}
