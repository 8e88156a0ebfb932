package com.alvofen.belbenia.library.widgets.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.billing.model.Gauge;
import app.billing.model.DailyStatement;
import app.finance.util.FinanceDateUtils;
import app.finance.common.ColorResources;
import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.common.ViewIds;
import app.finance.common.DimensionResources;
import app.alert.text.AlertUiUtils;
import app.bank.theme.BankTheme;
import app.strings.NativeBridge;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Month grid widget: a header row of weekday names over six rows of seven day cells, driven by a
 * CalendarModel. Cell content comes from entries (dots, alert, enabled look) or, in heatmap mode,
 * from heatmapEntries. Both maps are keyed by formatted day strings.
 */
public class CalendarView extends LinearLayout {

	public enum CalendarViewMode {
		CALENDAR_DEFAULT, CALENDAR_HEATMAP
	}
	
	private static final int DAYS_PER_WEEK = 7;

	/**
	 * Six weeks of seven days match the 42 values from CalendarModel.buildDayGrid. redrawDays
	 * walks rows 1 to 6 of daysTable, so the layout needs seven TableRows.
	 */
	private static final int WEEKS_PER_MONTH = 6;

	private CalendarModel model;

	private TableLayout daysTable;

	private TextView monthText;

	private Button previousButton;

	private Button nextButton;

	private OnMonthChangedListener monthListener;

	private OnSelectedDayChangedListener selectedDayListener;

	private int visibleYear;

	private int visibleMonth;

	private CalendarViewMode calendarViewMode = CalendarViewMode.CALENDAR_DEFAULT;

	private HashMap<String, DailyStatement> entries = new HashMap<String, DailyStatement>();

	private HashMap<String, Gauge> heatmapEntries = new HashMap<String, Gauge>();

	private CalendarModel.OnModelChangedListener modelListener = new CalendarModel.OnModelChangedListener() {
		@Override
		public void onModelChanged(CalendarModel newModel) {
			// This must be compared before syncFromModel overwrites visibleYear and visibleMonth;
			// afterwards the two would always be equal and the grid would never redraw.
			Boolean changeVisibleMonth = visibleYear != newModel.getYear()
					|| visibleMonth != newModel.getMonth();

			syncFromModel();
			updateMonthText();

			// A change of day within the same month only updates the month text and leaves the
			// grid and month listener alone.
			if (changeVisibleMonth) {
				redrawDays();
				notifyMonthChanged();
			}
		}
	};

	private OnClickListener navClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any view other than nextButton counts as previous.
			int number = (v == nextButton) ? +1 : -1;
			model.shiftMonth(number);
		}
	};

	private OnClickListener dayClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is {monthOffset, day} as set by redrawDays, where monthOffset is -1, 0 or 1
			// for the previous, visible or next month.
			int[] position = (int[]) v.getTag();
			model.shiftMonthAndSetDay(position[0], position[1]);
			// Only same-month taps report a selected-day change. Taps on neighbouring-month days
			// shift the month, which reaches listeners through modelListener as a month change.
			if (position[0] == 0) {
				notifySelectedDayChanged();
			}
		}
	};

	// ************************************* constructors **************************************//
	/**
	 * Use this constructor to instantiate this class in Java code.
	 */
	public CalendarView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * This constructor will be called by the inflater when a CalendarView tag
	 * is found.
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	// ************************************* public methods *************************************//
	/**
	 * Clears the entries and heatmap entries and redraws the days.
	 */
	public void clearEntries() {
		this.entries.clear();
		this.heatmapEntries.clear();
		redrawDays();
	}

	public CalendarViewMode getCalendarViewMode() {
		return calendarViewMode;
	}

	/**
	 * Returns the live map. Callers fill it and then call redrawDays, which reads it for the
	 * visible month.
	 */
	public HashMap<String, Gauge> getHeatmapEntries() {
		return heatmapEntries;
	}

	public void setCalendarViewMode(CalendarViewMode calendarViewMode) {
		// Does not redraw; call redrawDays afterwards for the new mode to show.
		this.calendarViewMode = calendarViewMode;
	}

	/**
	 * Returns whether the selected day has an entry with content.
	 * 
	 * @return True if an entry exists for the selected day and it has
	 *         entries, false otherwise.
	 */
	public boolean hasEntryForSelectedDay() {
		// Looks up by the string from getSelectedDayStr, so entry keys must be built in that
		// format.
		DailyStatement info = entries.get(getSelectedDayStr());

		if (info != null) {
			return info.hasAnyEntries();
		}

		return false;
	}

	/**
	 * Returns a copy of the selected day.
	 * 
	 * @return The selected day.
	 */
	public Calendar getSelectedDay() {
		return model.getCalendar();
	}

	/**
	 * Returns the selected day formatted as a String.
	 * 
	 * @return The selected day's date formatted as a String.
	 */
	public String getSelectedDayStr() {
		int y = model.getCalendar().get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
		int m = model.getCalendar().get(Calendar.MONTH) + 1;
		int d = model.getCalendar().get(Calendar.DAY_OF_MONTH);
		return String.format(Locale.getDefault(), NativeBridge.decode(12222), y, m, d);

	}

	/**
	 * Returns the last date shown in the calendar grid.
	 * 
	 * @return The end date.
	 */
	public Calendar getVisibleEndDate() {
		return model.getEndDate();
	}

	/**
	 * Returns the last date shown in the calendar grid, formatted as a String.
	 * 
	 * @return The end date, formatted as a String.
	 */
	public String getVisibleEndDateStr() {
		int y = model.getEndDate().get(Calendar.YEAR);
		int m = model.getEndDate().get(Calendar.MONTH) + 1;
		int d = model.getEndDate().get(Calendar.DAY_OF_MONTH);
		return String.format(Locale.getDefault(), NativeBridge.decode(12223), y, m, d);
	}

	/**
	 * Returns the first date shown in the calendar grid.
	 * 
	 * @return The start date.
	 */
	public Calendar getVisibleStartDate() {
		return model.getStartDate();
	}

	/**
	 * Getter for the entries, keyed by day.
	 */
	public HashMap<String, DailyStatement> getEntries() {
		return entries;
	}

	/**
	 * Returns the first date shown in the calendar grid, formatted as a
	 * String.
	 * 
	 * @return The start date, formatted as a String.
	 */
	public String getVisibleStartDateStr() {
		int y = model.getStartDate().get(Calendar.YEAR);
		int m = model.getStartDate().get(Calendar.MONTH) + 1;
		int d = model.getStartDate().get(Calendar.DAY_OF_MONTH);
		return String.format(Locale.getDefault(), NativeBridge.decode(12224), y, m, d);
	}

	public void jumpToTodayIfOutOfRange() {
		Date currentDate = new Date();
		// Start and end come from the last buildDayGrid. initViews has already run it through
		// redrawDays; before that these calls would fail on null.
		Date calendarStartDate = this.model.getStartDate().getTime();
		Date calendarEndDate = this.model.getEndDate().getTime();

		if ((currentDate.before(calendarStartDate) || currentDate
				.after(calendarEndDate))
				&& (!FinanceDateUtils.isSameDay(currentDate, calendarStartDate) && !FinanceDateUtils
						.isSameDay(currentDate, calendarEndDate))) {
			Calendar todayDate = Calendar.getInstance();
			int toDayYear = todayDate.get(Calendar.YEAR);
			int toDayMonth = todayDate.get(Calendar.MONTH);
			int toDayDay = todayDate.get(Calendar.DAY_OF_MONTH);

			// Each setter fires the model listener, so a month or year change here already redraws
			// and notifies the month listener. The explicit call below notifies it once more.
			this.model.setDayOfMonth(toDayDay);
			this.model.setMonth(toDayMonth);
			this.model.setYear(toDayYear);

			notifyMonthChanged();
		}
	}

	/**
	 * Redraws the days of the calendar in case of a model change.
	 */
	public void redrawDays() {
		// Set localized day names
		String[] dayNames = model.getDayNames();
		// Row 0 holds the weekday headers; rows 1 to WEEKS_PER_MONTH hold the day cells.
		for (int row = 0; row < WEEKS_PER_MONTH + 1; row++) {
			TableRow tableRow = (TableRow) daysTable.getChildAt(row);
			for (int column = 0; column < DAYS_PER_WEEK; column++) {
				Boolean isHeaderCell = (row == 0);
				if (isHeaderCell) {
					TextView header = (TextView) tableRow.getChildAt(column);
					header.setText(dayNames[column]);
				} else {
					RelativeLayout dayCell = (RelativeLayout) tableRow
							.getChildAt(column);
					TextView dayText = (TextView) dayCell.getChildAt(0);
					dayText.setOnClickListener(dayClickListener);
				}
			}
		}

		int[] days = model.buildDayGrid();
		int rowIndex = 1;
		int columnIndex = 0;

		Calendar today = Calendar.getInstance();
		int todayYear = today.get(Calendar.YEAR);
		int todayMonth = today.get(Calendar.MONTH);
		int todayDay = today.get(Calendar.DAY_OF_MONTH);

		// Counts the 1sts passed so far: -1 for leading previous-month days, 0 for the visible
		// month, 1 for the next. A grid that starts on the 1st goes straight to 0.
		int weekCount = -1;

		DailyStatement statement;
		Gauge statementGauge;

		for (int i = 0; i < days.length; i++) {
			int day = days[i];
			boolean isPreviousOrNextMonth;

			// Check if a new month is starting in the grid
			if (day == 1) {
				weekCount++;
			}

			// Each cell expects child 0 as the day text, child 1 as a LinearLayout holding the
			// alert image, and child 2 as a LinearLayout of four dot views.
			RelativeLayout dayCell = (RelativeLayout) ((TableRow) daysTable
					.getChildAt(rowIndex)).getChildAt(columnIndex);
			TextView dayText = (TextView) dayCell.getChildAt(0);

			// Write the current day to the calendar cell.
			dayText.setText(day + NativeBridge.decode(12225));

			LinearLayout imageCell = (LinearLayout) dayCell.getChildAt(2);
			View imageView1 = imageCell.getChildAt(0);
			View imageView2 = imageCell.getChildAt(1);
			View imageView3 = imageCell.getChildAt(2);
			View imageView4 = imageCell.getChildAt(3);

			ImageView alertView = (ImageView) ((LinearLayout) dayCell
					.getChildAt(1)).findViewById(ViewIds.calendar_alert_image_view);

			isPreviousOrNextMonth = (weekCount != 0);

			// Neighbouring-month days get the plain selector and muted text. They never show dots
			// or the alert, whatever the maps hold.
			if (isPreviousOrNextMonth) {
				dayText.setBackgroundDrawable(getResources().getDrawable(
						ResourceIds.calendar_day_selector));
				dayText.setTextColor(getResources().getColorStateList(
								ColorResources.calendar_prev_next_month_day_text_selector));
				applyDotLayout(imageView1, false);
				applyDotLayout(imageView2, false);
				applyDotLayout(imageView3, false);
				applyDotLayout(imageView4, false);
				applyAlertLayout(alertView, false, true);
			} else {
				Locale locale = Locale.getDefault();
				// visibleMonth is zero-based, hence the +1. Keys in entries and heatmapEntries
				// must use this pattern and the default locale to be found.
				String visibleDay = String.format(locale, NativeBridge.decode(12226),
						visibleYear, visibleMonth + 1, day);
				statement = this.entries.get(visibleDay);
				statementGauge = this.heatmapEntries.get(visibleDay);

				if (calendarViewMode == CalendarViewMode.CALENDAR_DEFAULT) {
					// Today in the visible month uses the today selectors in both modes. The
					// enabled or disabled variant depends on whether its statement has entries.
					if (todayDay == day && todayMonth == visibleMonth
							&& todayYear == visibleYear) {
						if (statement != null && statement.hasAnyEntries()) {
							dayText.setBackgroundDrawable(getResources()
									.getDrawable(ResourceIds.calendar_today_selector));
						} else {
							dayText.setBackgroundDrawable(getResources()
									.getDrawable(ResourceIds.calendar_today_disabled_selector));
						}

						dayText.setTextColor(getResources().getColorStateList(
										ColorResources.calendar_today_day_text_selector));
					} else {
						if (statement != null && statement.hasAnyEntries()) {
							dayText.setBackgroundDrawable(getResources()
									.getDrawable(ResourceIds.calendar_day_selector));
							dayText.setTextColor(getResources().getColorStateList(
											ColorResources.calendar_day_text_selector));
						} else {
							dayText.setBackgroundDrawable(getResources()
									.getDrawable(ResourceIds.calendar_day_disabled_selector));
							dayText.setTextColor(getResources().getColorStateList(
											ColorResources.calendar_day_disabled_text_selector));
						}
					}

					// Up to four lines show as dots, each coloured with its Invoice getCount()
					// value. Further lines are not shown, and unused dots are collapsed.
					if (statement != null && statement.hasLines()) {
						imageView1.setBackgroundColor(statement.getLines().get(0).getCategoryColor());
						applyDotLayout(imageView1, true);

						if (statement.getLines().size() > 1) {
							imageView2.setBackgroundColor(statement.getLines().get(1).getCategoryColor());
							applyDotLayout(imageView2, true);

						} else {
							applyDotLayout(imageView2, false);
						}

						if (statement.getLines().size() > 2) {
							imageView3.setBackgroundColor(statement.getLines().get(2).getCategoryColor());
							applyDotLayout(imageView3, true);
						} else {
							applyDotLayout(imageView3, false);
						}

						if (statement.getLines().size() > 3) {
							imageView4.setBackgroundColor(statement.getLines().get(3).getCategoryColor());
							applyDotLayout(imageView4, true);
						} else {
							applyDotLayout(imageView4, false);
						}
					} else {
						applyDotLayout(imageView1, false);
						applyDotLayout(imageView2, false);
						applyDotLayout(imageView3, false);
						applyDotLayout(imageView4, false);
					}
				} else {

					if (todayDay == day && todayMonth == visibleMonth
							&& todayYear == visibleYear) {
						if (statement != null && statement.hasAnyEntries()) {
							dayText.setBackgroundDrawable(getResources()
									.getDrawable(ResourceIds.calendar_today_selector));
						} else {
							dayText.setBackgroundDrawable(getResources()
									.getDrawable(ResourceIds.calendar_today_disabled_selector));
						}

						dayText.setTextColor(getResources().getColorStateList(
										ColorResources.calendar_today_day_text_selector));
					} else {
						ColorStateList colorStates = null;
						StateListDrawable drawables = new StateListDrawable();

						// A heatmap colour is used only when both a gauge and a statement exist
						// for the day. Otherwise the cell gets calendar_heatmap_0 in both states
						// with dark grey text.
						if (statementGauge != null && statement != null) {
							int[] statePressed = { android.R.attr.state_pressed };
							// An empty state set matches every state, so it must come after
							// state_pressed; the first matching entry wins, and pressed would
							// otherwise never be picked.
							int[] stateEnabled = { };

							drawables.addState(
											statePressed,
											getResources().getDrawable(
													ResourceIds.calendar_day_pressed_bg_color));
							drawables.addState(stateEnabled, getResources()
									.getDrawable(AlertUiUtils.getAccountCode(statementGauge)));

							int[][] states = { statePressed, stateEnabled };
							int[] colors = { Color.WHITE,
									statementGauge.getColor() };
							colorStates = new ColorStateList(states, colors);
						} else {
							int[] statePressed = { android.R.attr.state_pressed };
							int[] stateEnabled = { };

							drawables
									.addState(
											statePressed,
											getResources()
													.getDrawable(ResourceIds.calendar_heatmap_0));
							drawables
									.addState(stateEnabled,
											getResources()
													.getDrawable(ResourceIds.calendar_heatmap_0));

							int[][] states = { statePressed, stateEnabled };
							int[] colors = { Color.DKGRAY, Color.DKGRAY };
							colorStates = new ColorStateList(states, colors);
						}

						dayText.setBackgroundDrawable(drawables);
						dayText.setTextColor(colorStates);
					}

					applyDotLayout(imageView1, false);
					applyDotLayout(imageView2, false);
					applyDotLayout(imageView3, false);
					applyDotLayout(imageView4, false);
				}

				// The alert shows only on visible-month days whose statement has at least one
				// adjustment.
				applyAlertLayout(alertView, statement != null && statement.getAdjustments() != null
										&& statement.getAdjustments().size() > 0, true);
			}
			// Read back by dayClickListener to shift the month and select the tapped day.
			dayText.setTag(new int[] { weekCount, days[i] });

			if (++columnIndex == DAYS_PER_WEEK) {
				rowIndex++;
				columnIndex = 0;
			}
		}
	}

	/**
	 * Setter for the listener which is called when the user changes month.
	 */
	public void setOnMonthChangedListener(OnMonthChangedListener listener) {
		this.monthListener = listener;
	}

	/**
	 * Setter for the listener which is called when the user changes the
	 * selected day.
	 */
	public void setOnSelectedDayChangedListener(
			OnSelectedDayChangedListener listener) {
		this.selectedDayListener = listener;
	}

	// ************************************* private methods ***********************************//

	/**
	 * Creates all views for the calendar.
	 */
	private void initViews(Context context) {
		// Inflated with attachToRoot true, so the layout becomes this view's child and its ids are
		// found from it.
		View layout = LayoutInflater.from(context).inflate(
				LayoutResources.calendar_control, this, true);
		model = new CalendarModel();

		daysTable = (TableLayout) layout.findViewById(ViewIds.days);
		monthText = (TextView) layout.findViewById(ViewIds.month_text_view);
		previousButton = (Button) layout.findViewById(ViewIds.previous);
		previousButton.setBackgroundResource(BankTheme
				.calendarArrowSelector(true));
		nextButton = (Button) layout.findViewById(ViewIds.next);
		nextButton
				.setBackgroundResource(BankTheme.calendarArrowSelector(false));

		// The first draw also runs buildDayGrid, so the visible start and end dates are set before
		// any caller can ask for them.
		syncFromModel();
		redrawDays();
		updateMonthText();

		// Attached after the initial draw; from here on, model changes drive redraws through
		// modelListener.
		model.setListener(modelListener);

		previousButton.setOnClickListener(navClickListener);
		nextButton.setOnClickListener(navClickListener);
	}

	/**
	 * Syncs the internal visibleYear and visibleMonth variables with the Model.
	 */
	private void syncFromModel() {
		visibleYear = model.getYear();
		visibleMonth = model.getMonth();
	}

	/**
	 * Updates the month text from the model.
	 */
	private void updateMonthText() {
		monthText.setText(model.formatDate(NativeBridge.decode(12221)));
	}

	/**
	 * Notifies the OnMonthChangedListener, if one is attached, that the
	 * visibleMonth has changed.
	 */
	private void notifyMonthChanged() {
		if (monthListener != null) {
			monthListener.onMonthChanged(this);
		}
	}

	/**
	 * Notifies the OnSelectedDayChangedListener, if one is attached, that the
	 * selected day has changed.
	 */
	private void notifySelectedDayChanged() {
		if (selectedDayListener != null) {
			selectedDayListener.onSelectedDayChanged(this);
		}
	}

	/**
	 * Hidden dots get a 0 by 0 size and no margins so they take no room in the row. Visible ones
	 * are square, with both sides from calendar_dot_width_height.
	 */
	private void applyDotLayout(View view, boolean isVisible) {
		LinearLayout.LayoutParams dotLayoutParams;

		if (isVisible) {
			int dotWidth = (int) getResources().getDimension(
					DimensionResources.calendar_dot_width_height);
			int dotHeight = (int) getResources().getDimension(
					DimensionResources.calendar_dot_width_height);
			int margins = (int) getResources().getDimension(
					DimensionResources.calendar_dot_margins);

			dotLayoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
			dotLayoutParams.setMargins(margins, 0, margins, 0);
		} else {
			dotLayoutParams = new LinearLayout.LayoutParams(0, 0);
			dotLayoutParams.setMargins(0, 0, 0, 0);
		}

		view.setLayoutParams(dotLayoutParams);
	}

	/**
	 * isAlertImage picks the alert or message size; the message variant gets a top margin of 1
	 * pixel.
	 */
	private void applyAlertLayout(ImageView view, boolean isVisible,
			boolean isAlertImage) {
		LinearLayout.LayoutParams notificationLayoutParams;

		if (isVisible) {
			int dotWidth = isAlertImage ? (int) getResources().getDimension(
					DimensionResources.calendar_alert_width) : (int) getResources()
					.getDimension(DimensionResources.calendar_message_width);
			int dotHeight = isAlertImage ? (int) getResources().getDimension(
					DimensionResources.calendar_alert_height) : (int) getResources()
					.getDimension(DimensionResources.calendar_message_height);
			int margins = (int) getResources().getDimension(
					DimensionResources.calendar_notifications_margins);

			notificationLayoutParams = new LinearLayout.LayoutParams(dotWidth,
					dotHeight);
			notificationLayoutParams.setMargins(margins, isAlertImage ? 0 : 1,
					margins, 0);
		} else {
			notificationLayoutParams = new LinearLayout.LayoutParams(0, 0);
			notificationLayoutParams.setMargins(0, 0, 0, 0);
		}

		view.setLayoutParams(notificationLayoutParams);
	}

	/**
	 * Interface definition for a callback to be invoked when the visible
	 * month has changed.
	 */
	public interface OnMonthChangedListener {
		/**
		 * Called when the month has changed.
		 * 
		 * @param calendarView
		 *            Reference to the instance of the CalendarView whose month
		 *            change has occurred.
		 */
		public void onMonthChanged(CalendarView calendarView);
	}

	/**
	 * Interface definition for a callback to be invoked when the selected day
	 * has changed.
	 */
	public interface OnSelectedDayChangedListener {
		/**
		 * Called when the selected day has changed.
		 * 
		 * @param calendarView
		 *            Reference to the instance of the CalendarView whose day
		 *            selection has changed.
		 */
		public void onSelectedDayChanged(CalendarView calendarView);
	}
}
