/*
 * Keeps one mutable Calendar as the selected date and derives from it the 42-cell day grid, the
 * weekday headers and the formatted text that a month view draws. Each mutator changes that
 * calendar and then calls the single registered listener; shiftMonth with zero is the one case
 * that does not. The static firstDayOfWeek is shared by every instance and sets both the header
 * order in getDayNames and the leading-day count in buildDayGrid. getStartDate and getEndDate read
 * fields that only buildDayGrid fills, so it has to run first.
 */
package com.alvofen.belbenia.library.widgets.calendar;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.finance.common.WeekStart;

import java.util.Calendar;

public class CalendarModel {

	public static WeekStart firstDayOfWeek = WeekStart.MONDAY;

	private Calendar calendar;
	private String[] dayNames;
	private String[] monthNames;
	private OnModelChangedListener listener;
	private Calendar visibleStartDate;
	private Calendar visibleEndDate;

	public CalendarModel() {
		calendar = Calendar.getInstance();
		dayNames = new String[calendar.getActualMaximum(Calendar.DAY_OF_WEEK)];
		monthNames = new String[calendar.getActualMaximum(Calendar.MONTH) + 1];

		for (int month = 0; month < monthNames.length; month++) {
			monthNames[month] = DateUtils.getMonthString(month,
					DateUtils.LENGTH_SHORT);
		}
	}

	public Calendar getCalendar() {
		// Returns a clone so callers cannot move the selected date without going through the
		// mutators and their notification.
		return (Calendar) calendar.clone();
	}

	public void shiftMonthAndSetDay(int month, int day) {
		calendar.add(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);

		notifyListener();
	}

	public void shiftMonth(int month) {
		// A zero shift returns without notifying the listener.
		if (month != 0) {
			calendar.add(Calendar.MONTH, month);

			notifyListener();
		}
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH);
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public void setDayOfMonth(int day) {
		calendar.set(Calendar.DAY_OF_MONTH, day);

		notifyListener();
	}

	public void setMonth(int month) {
		// Adds the month difference rather than setting MONTH, so an invalid day is clamped: Jan
		// 31 with setMonth(1) becomes the last day of February instead of rolling into March.
		calendar.add(Calendar.MONTH, month - calendar.get(Calendar.MONTH));

		notifyListener();
	}

	public void setYear(int year) {
		// Same add-based approach as setMonth, so Feb 29 moved to a non-leap year becomes Feb 28.
		calendar.add(Calendar.YEAR, year - calendar.get(Calendar.YEAR));

		notifyListener();
	}

	public interface OnModelChangedListener {
		public void onModelChanged(CalendarModel model);
	}

	public String formatDate(CharSequence format) {
		return DateFormat.format(format, calendar).toString();
	}

	public void setListener(OnModelChangedListener listener) {
		this.listener = listener;
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onModelChanged(this);
		}
	}

	public String[] getDayNames() {
		// Each header is the first two characters of the long weekday name. For any other
		// WeekStart value the array is returned as last filled, and the shared array itself is
		// returned, so callers see later rewrites.
		if (CalendarModel.firstDayOfWeek == WeekStart.SUNDAY) {
			dayNames[0] = DateUtils.getDayOfWeekString(Calendar.SUNDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[1] = DateUtils.getDayOfWeekString(Calendar.MONDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[2] = DateUtils.getDayOfWeekString(Calendar.TUESDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[3] = DateUtils.getDayOfWeekString(Calendar.WEDNESDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[4] = DateUtils.getDayOfWeekString(Calendar.THURSDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[5] = DateUtils.getDayOfWeekString(Calendar.FRIDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[6] = DateUtils.getDayOfWeekString(Calendar.SATURDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);

		} else if (CalendarModel.firstDayOfWeek == WeekStart.MONDAY) {
			dayNames[0] = DateUtils.getDayOfWeekString(Calendar.MONDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[1] = DateUtils.getDayOfWeekString(Calendar.TUESDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[2] = DateUtils.getDayOfWeekString(Calendar.WEDNESDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[3] = DateUtils.getDayOfWeekString(Calendar.THURSDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[4] = DateUtils.getDayOfWeekString(Calendar.FRIDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[5] = DateUtils.getDayOfWeekString(Calendar.SATURDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
			dayNames[6] = DateUtils.getDayOfWeekString(Calendar.SUNDAY,
					DateUtils.LENGTH_LONG).substring(0, 2);
		}
		return dayNames;
	}

	/**
	 * Builds the 42 day numbers of the visible grid: trailing days of the
	 * previous month, the days of the current month and leading days of the
	 * next month. Also updates the visible start and end dates.
	 */
	public int[] buildDayGrid() {
		visibleStartDate = null;
		visibleEndDate = null;

		// Six weeks of seven days.
		int[] result = new int[42];
		Calendar tempCalendar = (Calendar) calendar.clone();
		tempCalendar.set(Calendar.DAY_OF_MONTH, 1);

		int firstDayOffset = 0;
		if (CalendarModel.firstDayOfWeek == WeekStart.SUNDAY) {
			firstDayOffset = tempCalendar.get(Calendar.DAY_OF_WEEK);
		} else if (CalendarModel.firstDayOfWeek == WeekStart.MONDAY) {
			// Maps Monday..Sunday to 1..7, so firstDayOffset - 1 is the number of previous-month
			// cells. A month starting on Wednesday (DAY_OF_WEEK 4) gives two leading days here,
			// and three in Sunday mode, where the raw DAY_OF_WEEK plays the same role.
			int weekOffset = tempCalendar.get(Calendar.DAY_OF_WEEK);
			weekOffset = weekOffset - 1;
			if(weekOffset == 0){
				weekOffset = 7;
			}
			firstDayOffset = weekOffset;
		}

		int daysInMonth = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int index = 0;

		if (firstDayOffset - 1 > 0) {
			// The lenient calendar resolves day -1 to the second-to-last day of the previous
			// month, so getActualMaximum returns that month's length and tempCalendar stays in
			// that month.
			tempCalendar.set(Calendar.DAY_OF_MONTH, -1);
			int daysInMonthBefore = tempCalendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			int diffAddedDays = firstDayOffset - 1;
			int day;

			while(diffAddedDays > 0){
				// With a 30-day previous month and two leading cells this yields 29 then 30; the
				// first pass records visibleStartDate.
				day = daysInMonthBefore - diffAddedDays + 1;
				
				if(diffAddedDays == firstDayOffset - 1){
					visibleStartDate = (Calendar) tempCalendar.clone();
					visibleStartDate.set(Calendar.DAY_OF_MONTH, day);
				}
				
				result[index] = day;
				index++;
				diffAddedDays--;
			}
		}

		for (int i = 0; i < daysInMonth; i++) {
			// Only true when there were no leading days, in which case tempCalendar is still on
			// the 1st of the selected month.
			if (i == 0 && visibleStartDate == null) {
				visibleStartDate = (Calendar) tempCalendar.clone();
			}

			result[i + index] = i + 1;
		}

		int start = index + daysInMonth;
		int nextMonth = 1;

		for (int i = start; i < result.length; i++) {
			if (i == start) {
				result[start] = nextMonth;
			}

			result[i] = nextMonth++;
		}

		// At most 6 leading days plus 31 fill 37 cells, so result[41] always lies in the next
		// month; 2 + 31 = 33 leaves 9 cells, ending on the 9th.
		visibleEndDate = (Calendar) calendar.clone();
		visibleEndDate.add(Calendar.MONTH, 1);
		visibleEndDate.set(Calendar.DAY_OF_MONTH, result[41]);

		return result;
	}

	/**
	 * @return the endDate
	 */
	public Calendar getEndDate() {
		// Throws NullPointerException until buildDayGrid has run.
		return (Calendar) this.visibleEndDate.clone();
	}

	/**
	 * @return the startDate
	 */
	public Calendar getStartDate() {
		return (Calendar) this.visibleStartDate.clone();
	}
}
