package app.validation.rule;

import app.log.ValidationMessages;

/**
 * A rule that validates the fact that the value is not null
 * and includes two additional arguments to be passed to the
 * validation message.
 */
public class NullCheckWithArgsRule implements ValidationRule<Object> {
    /**
     * The arguments only feed the message text; they never affect whether validation passes.
     */
    private String firstArgument;
    private String secondArgument;

    /**
     * Constructs the null check rule with the first and second arguments to construct the message.
     */
    public NullCheckWithArgsRule(String firstArgument, String secondArgument) {
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    /**
     * @param value     Value to be validated
     * @param fieldName Field name
     * @return null if value is present, error message if it is null
     */
    @Override
    public String validate(Object value, String fieldName) {
        // Only null fails; an empty string or zero passes. The message comes from the selection
        // variant and carries both stored arguments.
        if (value == null) {
            return ValidationMessages.getInstance().getRequiredSelectionMessage(fieldName, firstArgument, secondArgument);
        }
        return null;
    }
}
