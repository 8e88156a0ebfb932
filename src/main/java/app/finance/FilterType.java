/*
 * Three filter choices: everything, income only, or spending only.
 */
package app.finance;

public enum FilterType {
    ALL,
    INCOME,
    SPENDING
}
