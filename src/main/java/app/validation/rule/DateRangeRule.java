package app.validation.rule;

import app.log.FormatUtils;
import app.log.ValidationMessages;

import java.util.Date;

/**
 * Date range rule.
 */
public class DateRangeRule implements ValidationRule<Date> {
    /**
     * Min/max date range.
     */
    private Date minDate;
    /**
     * Both bounds are optional; a null bound leaves that side open.
     */
    private Date maxDate;

    /**
     * Required flag.
     */
    private boolean required;

    /**
     * Construct date range rule.
     *
     * @param minDate  Minimum (inclusive) date
     * @param maxDate  Maximum (inclusive) date
     * @param required Required flag
     */
    public DateRangeRule(Date minDate, Date maxDate, boolean required) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.required = required;
    }

    /**
     * Set min date.
     *
     * @param minDate Min date
     */
    public void setMinDate(Date minDate) {
        // Takes effect on the next validate call.
        this.minDate = minDate;
    }

    /**
     * @param value     Date to be validated
     * @param fieldName Field name
     * @return null if date is within limit, error message if invalid
     */
    @Override
    public String validate(Date value, String fieldName) {
        // A null date passes unless required.
        if (value == null) {
            if (required) {
                return ValidationMessages.getInstance().getRequiredValueMessage(fieldName);
            }
        } else {
            // Bounds are inclusive and Date compares down to the millisecond. So a value on the
            // minimum's day but earlier in the time of day fails. The message shows every bound
            // that is set, not only the violated one.
            if (minDate != null && minDate.compareTo(value) > 0) {
                return ValidationMessages.getInstance().getInvalidRangeMessage(fieldName, formatDate(minDate), maxDate == null ? null : formatDate(maxDate), true, true);
            } else if (maxDate != null && maxDate.compareTo(value) < 0) {
                return ValidationMessages.getInstance().getInvalidRangeMessage(fieldName, minDate == null ? null : formatDate(minDate), formatDate(maxDate), true, true);
            }
        }
        return null;
    }

    /**
     * Format date to string.
     *
     * @param date Date to be formatted
     * @return Formatted date string
     */
    public String formatDate(Date date) {
        return FormatUtils.formatLocalDate(date);
    }
}
