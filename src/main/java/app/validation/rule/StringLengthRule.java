package app.validation.rule;

import app.log.ValidationMessages;

/**
 * String length rule.
 */
public class StringLengthRule implements ValidationRule<String> {
    /**
     * Minimum and maximum length constraints.
     */
    private int minLength;
    private int maxLength;

    /**
     * Regular expression the value must match.
     */
    private String pattern;

    /**
     * Required flag.
     */
    private boolean required;

    /**
     * Construct rule instance.
     *
     * @param required  Required indicator
     * @param minLength minimum String length
     */
    public StringLengthRule(boolean required, int minLength) {
        // A maxLength of 0 means no maximum is given, so the too-short message is used.
        this(required, minLength, 0, null);
    }

    /**
     * Constructor.
     *
     * @param required  Required indicator
     * @param minLength minimum String length
     * @param pattern   Regular expression the value must match
     */
    public StringLengthRule(boolean required, int minLength, String pattern) {
        this(required, minLength, 0, pattern);
    }

    /**
     * Construct rule instance.
     *
     * @param required  Required indicator
     * @param minLength minimum String length
     * @param maxLength maximum String length
     * @param pattern   Regular expression the value must match
     */
    public StringLengthRule(boolean required, int minLength, int maxLength, String pattern) {
        this.required = required;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.pattern = pattern;
    }

    /**
     * Validate string.
     *
     * @param value     String to be validated
     * @param fieldName Field name
     * @return null if string is valid, error message if string is invalid
     */
    @Override
    public String validate(String value, String fieldName) {
        // Without required, an empty string still reaches the length check. So minLength 1 rejects
        // "" as too short.
        if (required && (value == null || value.length() == 0)) {
            return ValidationMessages.getInstance().getRequiredValueMessage(fieldName);
        }

        if (value != null) {
            int length = value.length();
            // maxLength only picks which message is shown.
            if (length < minLength) {
                // With min 3 and max 8 the range message is shown. With min 3 and max 3 it is the
                // exact-length message. With min 3 and max 0 it is the too-short message.
                if (maxLength > 0 && minLength < maxLength) {
                    return ValidationMessages.getInstance().getInvalidLengthRangeMessage(fieldName, minLength, maxLength);
                } else if (minLength == maxLength) {
                    return ValidationMessages.getInstance().getInvalidLengthMessage(fieldName, minLength);
                } else {
                    return ValidationMessages.getInstance().getTooShortMessage(fieldName, minLength);
                }
            }
            // Checked only after the length passes. String.matches needs the whole string to
            // match, so "[0-9]+" rejects "12a". The pattern is compiled on every call.
            if (pattern != null && !value.matches(pattern)) {
                return ValidationMessages.getInstance().getInvalidFormatMessage(fieldName);
            }
        }

        return null;
    }
}
