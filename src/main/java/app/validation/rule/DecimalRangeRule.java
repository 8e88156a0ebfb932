package app.validation.rule;

import app.log.ValidationMessages;

import java.math.BigDecimal;

/**
 * Decimal range rule.
 */
public class DecimalRangeRule implements ValidationRule<BigDecimal> {
    /**
     * Numeric range rule.
     */
    private RangeRule<BigDecimal> range;
    /**
     * Required flag.
     */
    private boolean required;

    /**
     * Construct Range BigDecimal rule instance.
     *
     * @param lowerValue Minimum value in range
     * @param inclusive  Whether the minimum value itself is allowed
     * @param required   Required flag
     */
    public DecimalRangeRule(BigDecimal lowerValue, boolean inclusive, boolean required) {
        // Only a lower bound is set, and a null upper leaves the top open. BOTH_EXCLUSIVE then
        // means strictly above the minimum. With lower 0 and inclusive false, 0 fails and 0.01
        // passes.
        this(new RangeRule<>(lowerValue, null, inclusive ? RangeRule.RangeBound.MIN_INCLUSIVE : RangeRule.RangeBound.BOTH_EXCLUSIVE),
                required);
    }

    /**
     * Construct Range BigDecimal rule instance.
     *
     * @param range    Numeric range rule
     * @param required Required flag
     */
    public DecimalRangeRule(RangeRule<BigDecimal> range, boolean required) {
        this.range = range;
        this.required = required;
    }

    /**
     * Decimal value range validation.
     *
     * @param value     BigDecimal to be tested
     * @param fieldName Field name
     * @return null if value is valid, error message if value is invalid
     */
    @Override
    public String validate(BigDecimal value, String fieldName) {
        // A null value passes unless required, and the range is never consulted for null.
        if (value == null) {
            if (required) {
                return ValidationMessages.getInstance().getRequiredValueMessage(fieldName);
            }
        } else {
            // A null range accepts any non-null value.
            if (range != null) {
                return range.validate(value, fieldName);
            }
        }
        return null;
    }
}
