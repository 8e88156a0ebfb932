package app.validation.rule;

/**
 * Validation rule contract.
 */
public interface ValidationRule<T> {

    /**
     * Perform validation.
     *
     * @param value          Value to be validated
     * @param fieldName      Field name
     * @return null if value is valid, error message if invalid
     */
    String validate(T value, String fieldName);
}
