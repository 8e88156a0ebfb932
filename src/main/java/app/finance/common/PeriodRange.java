/*
 * Time spans a period can cover, from full to current month.
 */
package app.finance.common;

public enum PeriodRange {
    FULL_PERIOD,
    LAST_TWELVE_MONTHS,
    LAST_SIX_MONTHS,
    LAST_THREE_MONTHS,
    CURRENT_MONTH,
}
