/*
 * Shared static formatters for amounts, quantities, dates and times, plus a few string helpers.
 * Number formats use one DecimalFormatSymbols with ',' as the decimal separator and '.' as the
 * grouping separator. Date formats are SimpleDateFormat instances built once in the static
 * initializer, partly through initFormats, with the default locale. SimpleDateFormat keeps mutable
 * state, so every date format and parse method is static synchronized and shares the class lock,
 * and each returns null for null input. The string helpers trim leading zeros, insert a separator
 * after every fourth char and apply fixed text replacements.
 */
package app.log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.strings.NativeBridge;

public abstract class FormatUtils {
    /**
     * Fields without final are assigned in initFormats, which the static block calls after the
     * separators are set.
     */
    private static DecimalFormat amountFormat;
    private static final DateFormat compactDateFormat;
    private static final DateFormat dateOnlyFormat;
    private static final DateFormat dateTimeFormat;
    private static final DateFormat dayMonthFormat;
    private static final DateFormat isoDateFormat;
    private static DateFormat localDateFormat;
    private static DateFormat localDateTimeFormat;
    private static DateFormat localMinuteFormat;
    private static DateFormat localTimeFormat;
    private static final DateFormat monthYearFormat;
    private static DecimalFormat quantityFormat;
    /**
     * Used by every DecimalFormat built here. copyNumberSymbols hands out a clone, so changes made
     * by callers don't reach these formats.
     */
    private static final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    private static DateFormat timestampFormat;
    private static final DateFormat utcDateFormat;
    private static DateFormat utcTimeFormat;

    public static DecimalFormat newDecimalFormat(String format, boolean grouping) {
        DecimalFormat df;
        if (format == null) {
            df = new DecimalFormat();
        } else {
            df = new DecimalFormat(format);
        }
        // Applies the shared comma-decimal symbols whatever the locale. A null pattern keeps
        // DecimalFormat's default pattern.
        df.setDecimalFormatSymbols(symbols);
        df.setGroupingUsed(grouping);
        return df;
    }

    static {
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        // Must run after the two separator setters, because setDecimalFormatSymbols copies the
        // symbols and later changes would not reach the formats.
        initFormats();
        isoDateFormat = new SimpleDateFormat(NativeBridge.a(3844), Locale.getDefault());
        dateOnlyFormat = new SimpleDateFormat(NativeBridge.a(3845), Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat(NativeBridge.a(3846), Locale.getDefault());
        compactDateFormat = new SimpleDateFormat(NativeBridge.a(3847), Locale.getDefault());
        // Same pattern as dateOnlyFormat, but it gets its own time zone on the next line, so
        // results can differ from dateOnlyFormat.
        utcDateFormat = new SimpleDateFormat(NativeBridge.a(3845), Locale.getDefault());
        utcDateFormat.setTimeZone(TimeZone.getTimeZone(NativeBridge.a(3848)));
        dayMonthFormat = new SimpleDateFormat(NativeBridge.a(3849), Locale.getDefault());
        monthYearFormat = new SimpleDateFormat(NativeBridge.a(3850), Locale.getDefault());
    }

    private static void initFormats() {
        amountFormat = newDecimalFormat(NativeBridge.a(3859), true);
        quantityFormat = newDecimalFormat(NativeBridge.a(3860), true);
        localDateFormat = new SimpleDateFormat(NativeBridge.a(3861), Locale.getDefault());
        localDateTimeFormat = new SimpleDateFormat(NativeBridge.a(3862), Locale.getDefault());
        localTimeFormat = new SimpleDateFormat(NativeBridge.a(3863), Locale.getDefault());
        localMinuteFormat = new SimpleDateFormat(NativeBridge.a(3864), Locale.getDefault());
        // Same pattern as localTimeFormat; the time zone set on the next line is what makes its
        // output differ.
        utcTimeFormat = new SimpleDateFormat(NativeBridge.a(3863), Locale.getDefault());
        utcTimeFormat.setTimeZone(TimeZone.getTimeZone(NativeBridge.a(3865)));
        timestampFormat = new SimpleDateFormat(NativeBridge.a(3866), Locale.getDefault());
    }

    /**
     * Removes leading '0' chars: for '0042' the scan stops at index 2, giving '42'. An all-zero
     * string such as '000' finds no other char, so it becomes a fixed replacement string when
     * allowZeroValue is true, and null otherwise. Null, empty strings and strings not starting
     * with '0' come back unchanged.
     */
    public static String stripLeadingZeros(String string, boolean allowZeroValue) {
        String result = string;
        if (string != null && string.length() != 0 && result.charAt(0) == '0') {
            int len = string.length();
            int i = 0;
            int j = 1;
            while (true) {
                if (j >= len) {
                    break;
                } else if (string.charAt(j) != '0') {
                    i = j;
                    break;
                } else {
                    j++;
                }
            }
            if (i > 0) {
                result = result.substring(i);
            } else if (allowZeroValue) {
                result = NativeBridge.a(3858);
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Starts from a fixed prefix and appends a fixed separator after each complete group of four
     * chars, the last group included. An 8-char input therefore gets two separators, and a 6-char
     * input gets one.
     */
    public static String groupByFour(String string) {
        StringBuilder buf = new StringBuilder(NativeBridge.a(3853));
        int c = 0;
        for (int i = 0; i < string.length(); i++) {
            buf.append(string.charAt(i));
            c++;
            if (c == 4) {
                c = 0;
                buf.append(NativeBridge.a(3854));
            }
        }
        return buf.toString();
    }

    public static String placeholderIfBlank(String value) {
        // Empty as judged by StringUtils.isEmpty; such values are replaced by a fixed placeholder.
        if (StringUtils.isEmpty(value)) {
            return NativeBridge.a(3867);
        }
        return value;
    }

    public static String formatAmount(double amount) {
        return formatAmountWithUnit(amount, NativeBridge.a(3851));
    }

    public static String formatAmountWithUnit(double amount, String unit) {
        // Builds the number with the shared symbols, then a fixed separator, then the unit.
        return amountFormat.format(amount) + NativeBridge.a(3852) + unit;
    }

    /**
     * Like formatAmountWithUnit, but with up to four fraction digits.
     */
    public static String formatPreciseAmount(double amount, String unit) {
        // Builds a fresh DecimalFormat on each call: 1234.5 gives '1.234,50' and 2.34567 gives
        // '2,3457', each followed by the separator and the unit.
        return newDecimalFormat("#,##0.00##", true).format(amount) + NativeBridge.a(3852) + unit;
    }

    public static String formatQuantityWithUnit(double quantity, String unit) {
        // Same layout as formatAmountWithUnit, but with the quantity pattern and its own fixed
        // separator before the unit.
        return quantityFormat.format(quantity) + NativeBridge.a(3855) + unit;
    }

    public static DecimalFormatSymbols copyNumberSymbols() {
        // Returns a copy, so a caller can adjust its symbols without changing the shared formats.
        return (DecimalFormatSymbols) symbols.clone();
    }

    public static String formatDecimals(double value, int numDecimals) {
        // Uses the default locale's number format, not the shared comma symbols, so separators
        // follow the device locale. With 2 decimals, 3.14159 becomes 3.14 in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(numDecimals);
        nf.setMaximumFractionDigits(numDecimals);
        return nf.format(value);
    }

    public static String formatDecimalRange(double value, int dMin, int dMax) {
        // dMin and dMax bound the fraction digits. With 0 and 2, 3.1 stays 3.1 and 3.0 becomes 3
        // in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(dMin);
        nf.setMaximumFractionDigits(dMax);
        return nf.format(value);
    }

    public static synchronized String formatUtcTime(Date time) {
        if (time == null) {
            return null;
        }
        return utcTimeFormat.format(time);
    }

    public static synchronized String formatIsoDate(Date date) {
        if (date == null) {
            return null;
        }
        return isoDateFormat.format(date);
    }

    public static synchronized String formatLocalDate(Date date) {
        if (date == null) {
            return null;
        }
        return localDateFormat.format(date);
    }

    public static synchronized String formatDateTime(Date dateTime) {
        if (dateTime == null) {
            return null;
        }
        return dateTimeFormat.format(dateTime);
    }

    public static synchronized String formatLocalTime(Date time) {
        if (time == null) {
            return null;
        }
        return localTimeFormat.format(time);
    }

    public static synchronized String formatLocalMinute(Date time) {
        if (time == null) {
            return null;
        }
        return localMinuteFormat.format(time);
    }

    public static synchronized String formatLocalDateTime(Date dateTime) {
        if (dateTime == null) {
            return null;
        }
        return localDateTimeFormat.format(dateTime);
    }

    public static synchronized String formatDayMonth(Date date) {
        if (date == null) {
            return null;
        }
        return dayMonthFormat.format(date);
    }

    public static synchronized String formatMonthYear(Date date) {
        if (date == null) {
            return null;
        }
        return monthYearFormat.format(date);
    }

    public static synchronized String formatTimestamp(Date date) {
        if (date == null) {
            return null;
        }
        return timestampFormat.format(date);
    }

    public static synchronized String formatUtcDate(Date date) {
        if (date == null) {
            return null;
        }
        return utcDateFormat.format(date);
    }

    /**
     * Parses from the start of the text and throws ParseException when that start doesn't match
     * the pattern.
     */
    public static synchronized Date parseIsoDate(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        return isoDateFormat.parse(date);
    }

    public static synchronized Date parseDateOnly(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        return dateOnlyFormat.parse(date);
    }

    public static synchronized Date parseLocalDate(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        return localDateFormat.parse(date);
    }

    public static synchronized Date parseDateTime(String dateTime) throws ParseException {
        if (dateTime == null) {
            return null;
        }
        return dateTimeFormat.parse(dateTime);
    }

    public static synchronized Date parseCompactDate(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        return compactDateFormat.parse(date);
    }

    public static synchronized Date parseUtcDate(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        return utcDateFormat.parse(date);
    }

    public static synchronized Date parseLocalTime(String time) throws ParseException {
        if (time == null) {
            return null;
        }
        return localTimeFormat.parse(time);
    }

    public static String replaceAllMatches(String xml) {
        if (xml == null) {
            return null;
        }
        // The first argument is a regular expression, so every match in the text is replaced.
        return xml.replaceAll(NativeBridge.a(3868), NativeBridge.a(3869));
    }

    public static String replaceSpecialChars(String xml) {
        if (xml == null) {
            return null;
        }
        // Literal replacements run in sequence, each on the previous result, followed by one regex
        // replacement. Their order therefore matters whenever a replacement text contains a later
        // search text.
        return xml.replace(NativeBridge.a(3870), NativeBridge.a(3871)).replace(NativeBridge.a(3872), NativeBridge.a(3873)).replace(NativeBridge.a(3874), NativeBridge.a(3875)).replace(NativeBridge.a(3876), NativeBridge.a(3877)).replace(NativeBridge.a(3878), NativeBridge.a(3879)).replace(NativeBridge.a(3880), NativeBridge.a(3881)).replace(NativeBridge.a(3882), NativeBridge.a(3883)).replaceAll(NativeBridge.a(3884), NativeBridge.a(3885));
    }

    public static String sanitizeText(String text) {
        // A null text yields the replacement string itself. Otherwise every regex match is
        // replaced with that string.
        return text == null ? NativeBridge.a(3856) : text.replaceAll(NativeBridge.a(3857), NativeBridge.a(3856));
    }
}
