/*
 * Which weekday, Monday or Sunday, a week is taken to start on.
 */
package app.finance.common;

public enum WeekStart {
    MONDAY, SUNDAY
}
