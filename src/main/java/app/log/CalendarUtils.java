/*
 * Builds Calendar values set to local midnight. Each factory first fixes a moment, then calls
 * clearTime to zero the time-of-day fields. Day offsets are added as fixed 86,400,000 ms steps
 * before clearing. daysInMonth returns a month's length from a 1-based month number, using the
 * Gregorian leap-year rule.
 */
package app.log;

import java.util.Calendar;
import java.util.Date;

public abstract class CalendarUtils {
    public static Calendar endOfNextYear() {
        Calendar nextYear = Calendar.getInstance();
        // Jan 1 two years ahead minus one day gives Dec 31 of next year. For example, any day in
        // 2024 gives 2025-12-31 00:00.
        nextYear.set(Calendar.DAY_OF_YEAR, 1);
        clearTime(nextYear);
        nextYear.set(Calendar.YEAR, nextYear.get(Calendar.YEAR) + 2);
        nextYear.setTimeInMillis(nextYear.getTimeInMillis() - 86400000L);
        return nextYear;
    }

    public static Calendar today() {
        Calendar today = Calendar.getInstance();
        clearTime(today);
        return today;
    }

    public static Calendar daysFromToday(int days) {
        Calendar tomorrow = Calendar.getInstance();
        // The multiplication is done in long, so large day counts don't overflow int. Adding 1 day
        // at 23:30 gives 23:30 tomorrow, which clearing turns into tomorrow's midnight.
        tomorrow.setTimeInMillis(System.currentTimeMillis() + days * 86400000L);
        clearTime(tomorrow);
        return tomorrow;
    }

    public static Calendar daysFromDate(Date start, int numberOfDays) {
        Calendar plusDays = Calendar.getInstance();
        plusDays.setTimeInMillis(start.getTime() + numberOfDays * 86400000L);
        clearTime(plusDays);
        return plusDays;
    }

    public static void clearTime(Calendar calendar) {
        // Clearing the hour of day, minute, second and millisecond leaves local midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static int daysInMonth(int month, int year) {
        switch (month) {
            case 2:
                // A year is leap when divisible by 4, unless it is a century not divisible by 400:
                // 2024 gives 29, 1900 gives 28 and 2000 gives 29.
                return (year % 4 != 0 || (year % 100 == 0 && year % 400 != 0)) ? 28 : 29;
            case 3:
            // Every value not listed, including out-of-range ones such as 0 or 13, gets 31.
            default:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
        }
    }
}
