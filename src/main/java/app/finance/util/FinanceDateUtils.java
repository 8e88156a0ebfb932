package app.finance.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the personal-finance screens and parsers: the server's date keys
 * (yyyy-MM-dd, with or without a time), display formats and calendar comparisons.
 */
public final class FinanceDateUtils {

    private static final Locale LOCALE = Locale.GERMANY;

    private static final String KEY_DATE = "yyyy-MM-dd";
    private static final String KEY_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String KEY_DATE_TIME_ALT = "yyyy-MM-dd HH:mm:ss";
    private static final String KEY_NUMERIC = "yyyyMMdd";

    private static final String DISPLAY_DATE = "dd.MM.yyyy";
    private static final String DISPLAY_DATE_NO_YEAR = "dd.MM.";
    private static final String DISPLAY_DATE_SHORT = "dd.MM.yy";
    private static final String DISPLAY_DATE_TIME = "dd.MM.yyyy HH:mm";
    private static final String DISPLAY_MONTH = "MMMM yyyy";
    private static final String DISPLAY_MONTH_SHORT = "MMM yy";

    private FinanceDateUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE);
        format.setLenient(false);
        return format;
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return format(pattern).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses a date key (yyyy-MM-dd); anything after the date is ignored.
     *
     * @return the date, or null if the text does not start with one
     */
    public static Date parseDate(String text) {
        if (text == null || text.trim().length() < KEY_DATE.length()) {
            return null;
        }
        return parse(KEY_DATE, text.trim().substring(0, KEY_DATE.length()));
    }

    /**
     * Parses a date-time key (yyyy-MM-dd'T'HH:mm:ss), or null.
     */
    public static Date parseDateTime(String text) {
        return parse(KEY_DATE_TIME, text);
    }

    /**
     * Parses a date-time key in the other form (yyyy-MM-dd HH:mm:ss), or null.
     */
    public static Date parseAlternateDate(String text) {
        return parse(KEY_DATE_TIME_ALT, text);
    }

    /**
     * The date as the number yyyyMMdd, e.g. 20240131.
     */
    public static int toKey(Date date) {
        return Integer.parseInt(format(KEY_NUMERIC).format(date));
    }

    /**
     * The date-time key of a date (yyyy-MM-dd HH:mm:ss); its date part comes before the blank.
     */
    public static String format(Date date) {
        return date == null ? "" : format(KEY_DATE_TIME_ALT).format(date);
    }

    /**
     * A date for display, with or without the year.
     */
    public static String formatDate(Date date, boolean withYear) {
        return date == null ? "" : format(withYear ? DISPLAY_DATE : DISPLAY_DATE_NO_YEAR).format(date);
    }

    /**
     * A date key (yyyy-MM-dd...) for display; text that is no date key is returned as it is.
     */
    public static String formatDate(String key) {
        Date date = parseDate(key);
        return date == null ? key : formatDate(date, true);
    }

    public static String formatDateShort(Date date) {
        return date == null ? "" : format(DISPLAY_DATE_SHORT).format(date);
    }

    public static String formatDateTime(Date date) {
        return date == null ? "" : format(DISPLAY_DATE_TIME).format(date);
    }

    /**
     * Month and year for display, the month written out in full or short.
     */
    public static String formatMonth(Date date, boolean full) {
        return date == null ? "" : format(full ? DISPLAY_MONTH : DISPLAY_MONTH_SHORT).format(date);
    }

    /**
     * Midnight of the first day of the date's month.
     */
    public static Date startOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance(LOCALE);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static boolean same(Date first, Date second, int... fields) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance(LOCALE);
        a.setTime(first);
        Calendar b = Calendar.getInstance(LOCALE);
        b.setTime(second);
        for (int field : fields) {
            if (a.get(field) != b.get(field)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameDay(Date first, Date second) {
        return same(first, second, Calendar.YEAR, Calendar.DAY_OF_YEAR);
    }

    public static boolean sameMonth(Date first, Date second) {
        return same(first, second, Calendar.YEAR, Calendar.MONTH);
    }

    /**
     * Whether both dates fall in the same period of the finance screens, a calendar month.
     */
    public static boolean isSamePeriod(Date first, Date second) {
        return sameMonth(first, second);
    }

    /**
     * Whether the date lies after now.
     */
    public static boolean isFuture(Date date) {
        return date != null && date.after(new Date());
    }

    /**
     * Whether the date lies on a later day than today.
     */
    public static boolean isInFuture(Date date) {
        return date != null && !isSameDay(date, new Date()) && date.after(new Date());
    }

    /**
     * Whether no date is set: null or the zero time.
     */
    public static boolean isEmptyDate(Date date) {
        return date == null || date.getTime() == 0L;
    }
}
