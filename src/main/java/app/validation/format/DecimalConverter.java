package app.validation.format;

import android.text.Editable;

import app.log.ValidationMessages;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Numeric converter.
 */
public class DecimalConverter implements TextConverter<BigDecimal> {
    /**
     * Minimum and maximum fractional digits.
     */
    private int minFractionDigits = -1;
    /**
     * -1 means unset: parse keeps the scale as typed, and format keeps DecimalFormat defaults.
     */
    private int maxFractionDigits = -1;

    /**
     * Grouping flag.
     */
    private boolean grouping = false;

    /**
     * DecimalFormat instance.
     */
    private DecimalFormat formatter;

    /**
     * Decimal format symbols.
     */
    private DecimalFormatSymbols symbols;

    /**
     * Constuctor.
     */
    public DecimalConverter() {
    }

    /**
     * Set decimal formatter object.
     *
     * @param formatter Decimal formatter object
     * @return this instance
     */
    public DecimalConverter setFormatter(DecimalFormat formatter) {
        this.formatter = formatter;
        return this;
    }

    /**
     * Set decimal format symbols
     *
     * @param symbols Decimal format symbols
     * @return this instance
     */
    public DecimalConverter setSymbols(DecimalFormatSymbols symbols) {
        this.symbols = symbols;
        return this;
    }

    /**
     * Construct decimal converter.
     *
     * @param grouping Grouping indicator
     */
    public DecimalConverter(boolean grouping) {
        this.grouping = grouping;
    }

    /**
     * Parse Editable object into object destination type.
     *
     * @param edt       Editable value
     * @param fieldName Field name
     * @return Resulting object value of ParseResult
     */
    @Override
    public ParseResult<BigDecimal> parse(Editable edt, String fieldName) {
        // Empty input is a successful parse with no value and no error. Required checks are left
        // to validation rules.
        if (edt == null || edt.length() == 0) {
            return new ParseResult<>(null, null);
        }

        String str = edt.toString();
        // Every comma becomes a dot, so "12,5" parses as 12.5. Grouped text such as "1,234.5"
        // becomes "1.234.5" and fails as invalid format.
        str = str.replace(',', '.'); // Required by BigDecimal
        try {
            BigDecimal result = new BigDecimal(str);
            // A fixed digit count forces that scale; otherwise a short scale is padded up to the
            // minimum. With 2 fixed digits, "5" becomes 5.00. With a minimum of 1 and a maximum of
            // 3, "5" becomes 5.0 and "5.25" stays.
            if (minFractionDigits >= 0 && (minFractionDigits == maxFractionDigits || result.scale() < minFractionDigits)) {
                result = result.setScale(minFractionDigits);
            }
            return new ParseResult<>(result, null);
        } catch (NumberFormatException | ArithmeticException e) {
            // Unparsable text gives a null value together with the format message.
            return new ParseResult<>(null, ValidationMessages.getInstance().getInvalidFormatMessage(fieldName));
        }
    }

    /**
     * Construct numeric converter with fixed fractional digit grouping.
     *
     * @param fractionDigits Fixed fraction digits
     */
    public DecimalConverter(int fractionDigits) {
        this(fractionDigits, false);
    }

    /**
     * Construct numeric converter with fixed fractional digit grouping.
     *
     * @param fractionDigits Fixed fraction digits
     * @param grouping       Grouping indicator
     */
    public DecimalConverter(int fractionDigits, boolean grouping) {
        this.minFractionDigits = fractionDigits;
        this.maxFractionDigits = fractionDigits;
        this.grouping = grouping;
    }

    /**
     * Constructor.
     *
     * @param minFractionDigits Minimum fraction digits
     * @param maxFractionDigits Maximum fraction digits
     * @param grouping          Grouping indicator
     */
    public DecimalConverter(int minFractionDigits, int maxFractionDigits, boolean grouping) {
        this.minFractionDigits = minFractionDigits;
        this.maxFractionDigits = maxFractionDigits;
        this.grouping = grouping;
    }

    /**
     * Format number.
     *
     * @param value Number to be formatted
     * @return String representation
     */
    @Override
    public String format(BigDecimal value) {
        if (value == null) {
            return null;
        }
        // Built once and then cached, so later digit or grouping settings have no effect. Setting
        // symbols after the first format call also has no effect. A formatter given through
        // setFormatter is used as is.
        if (formatter == null) {
            // Without symbols this uses the default locale. With 2 fixed digits and grouping,
            // 1234.5 formats as "1,234.50" in an English locale.
            formatter = new DecimalFormat();
            if (minFractionDigits >= 0) {
                formatter.setMinimumFractionDigits(minFractionDigits);
            }
            if (maxFractionDigits >= 0) {
                formatter.setMaximumFractionDigits(maxFractionDigits);
            }
            if (symbols != null) {
                formatter.setDecimalFormatSymbols(symbols);
            }
            formatter.setGroupingUsed(grouping);
        }
        return formatter.format(value);
    }
}
