package app.validation.rule;

import app.log.ValidationMessages;

/**
 * A rule that validates the fact that the value is not null.
 */
public class NullCheckRule implements ValidationRule<Object> {

    /**
     * @param value     Value to be validated
     * @param fieldName Field name
     * @return null if value is present, error message if it is null
     */
    @Override
    public String validate(Object value, String fieldName) {
        // Only null fails. An empty string passes here, so use StringLengthRule for text that must
        // not be blank.
        if (value == null) {
            return ValidationMessages.getInstance().getRequiredValueMessage(fieldName);
        }
        return null;
    }
}
