/*
 * Computes a cutoff date at the start of the day a set number of days ago, 88 by default, and
 * checks or clamps dates against it. The $default methods and the constructors that take a mask
 * follow Kotlin's default-argument pattern: bit 0 of the mask means "use the default". The
 * calendar comes from CalendarProvider, whose default locale is the one from LocaleProvider.
 */
package app.bank.setup;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.strings.NativeBridge;
import kotlin.jvm.internal.Intrinsics;

public final class DateCutoffCalculator {
    private final CalendarProvider calendarProvider;

    public static class CalendarProvider {
        /**
         * The locale used when getCalendar$default is called with bit 0 set.
         */
        private final Locale locale;

        public CalendarProvider(Locale locale) {
            Intrinsics.checkParameterIsNotNull(locale, NativeBridge.getString(7101));
            this.locale = locale;
        }

        /**
         * Each call returns a new Calendar set to the current time.
         */
        public Calendar getCalendar(Locale locale) {
            Intrinsics.checkParameterIsNotNull(locale, NativeBridge.getString(7104));
            Calendar instance = Calendar.getInstance(locale);
            Intrinsics.checkExpressionValueIsNotNull(instance, NativeBridge.getString(7105));
            return instance;
        }

        /**
         * Bit 0 replaces the given locale with LocaleProvider's locale.
         */
        public CalendarProvider(Locale locale, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? LocaleProvider.getLocale() : locale);
        }

        /**
         * A non-null marker is rejected. Bit 0 uses the provider's own locale instead of the given one.
         */
        public static Calendar getCalendar$default(CalendarProvider provider, Locale locale, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(NativeBridge.getString(7103));
            }
            return provider.getCalendar((mask & 1) != 0 ? provider.locale : locale);
        }
    }

    /**
     * Goes through the mask constructor with bit 0 set, so the provider gets LocaleProvider's
     * locale.
     */
    public DateCutoffCalculator() {
        this((CalendarProvider) null, 1, (kotlin.jvm.internal.DefaultConstructorMarker) null);
    }

    public DateCutoffCalculator(CalendarProvider calendarProvider) {
        Intrinsics.checkParameterIsNotNull(calendarProvider, NativeBridge.getString(8887));
        this.calendarProvider = calendarProvider;
    }

    /**
     * True only when the date lies strictly before the cutoff. A date exactly at the cutoff's
     * midnight is not after it.
     */
    public final boolean isAfterCutoff(Date date) {
        Intrinsics.checkParameterIsNotNull(date, NativeBridge.getString(8889));
        return getDateDaysAgo$default(this, 0, 1, (Object) null).after(date);
    }

    /**
     * A null date, or one older than 88 days, is replaced by the cutoff. Any later date is
     * returned unchanged.
     */
    public final Date clampToCutoff(Date userDate) {
        if (userDate == null || isAfterCutoff(userDate)) {
            return getDateDaysAgo$default(this, 0, 1, (Object) null);
        }
        return userDate;
    }

    public DateCutoffCalculator(CalendarProvider calendarProvider, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new CalendarProvider((Locale) null, 1, (kotlin.jvm.internal.DefaultConstructorMarker) null) : calendarProvider);
    }

    // Defaults to 88 days when bit 0 of the mask is set.
    public static Date getDateDaysAgo$default(DateCutoffCalculator dateCutoffCalculator, int days, int mask, Object marker) {
        return dateCutoffCalculator.getDateDaysAgo((mask & 1) != 0 ? 88 : days);
    }

    public final Date getDateDaysAgo(int days) {
        // Uses the provider's own locale and a new calendar on each call.
        Calendar calendar = CalendarProvider.getCalendar$default(this.calendarProvider, (Locale) null, 1, (Object) null);
        // Field 6 is DAY_OF_YEAR. add carries the change across month and year boundaries.
        calendar.add(6, -days);
        Date timeAtStartOfDay = startOfDay(calendar);
        // This restores the day only on the local calendar. The Date already taken from getTime is
        // not affected.
        calendar.add(6, days);
        return timeAtStartOfDay;
    }

    private final Date startOfDay(Calendar calendar) {
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing them gives
        // midnight of that day.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Date time = calendar.getTime();
        Intrinsics.checkExpressionValueIsNotNull(time, NativeBridge.getString(8888));
        return time;
    }
}
