/*
 * Backs the month grid. Each cell holds a day number, or -1 for a blank before day 1, and days
 * covered by any event get a highlighted background. At construction every event is indexed once
 * into eventsByDay, keyed by the start-of-day millis of each day it spans, and the caller's month
 * Calendar is set to day 1. After the caller changes the month, buildGrid must run again.
 * getEventsForDay and getMonthEvents answer per day and per month from the same map.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.event.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.model.EventList;
import de.sparda.banking.privat.R;

import ui.actionbar.ActionBarTheme;
import app.log.CalendarUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The grid view adapter
 */
public class CalendarGridAdapter extends ArrayAdapter<EventList.Event> {

	private final Context context;
	/**
	 * Shared with the caller, which changes its month; it is kept at day 1 of the shown month.
	 */
	private final Calendar calendar;
	/**
	 * Holds one entry per grid cell: -1 for a blank cell, otherwise the day of the month.
	 * buildGrid rebuilds it.
	 */
	private int [] dayNumbers;
	private final AdapterView.OnItemClickListener clickListener;
	private final List<EventList.Event> events;
	/**
	 * Maps start-of-day millis to the events covering that day, so an event lasting several days
	 * appears under each of them.
	 */
	private final HashMap<Long, ArrayList<EventList.Event>> eventsByDay;
	/**
	 * One more than the number of blank cells before day 1; getEventsForDay adds the 1 back.
	 */
	private int leadingBlanks = 0;
	
	/** The view most recently returned by getView */
	private View currentView;

	public CalendarGridAdapter(final Context context, final Calendar calendar, final List<EventList.Event> events, final AdapterView.OnItemClickListener clickListener) {
		// The ArrayAdapter's own list holds the events, but getCount and getView work on
		// dayNumbers instead. Because getView is overridden, the resource id 0 is not used for
		// cells.
		super(context, 0, events.toArray(new EventList.Event[events.size()]));
		this.context = context;
		this.eventsByDay = new HashMap<Long, ArrayList<EventList.Event>>();

		this.calendar = calendar;
		// Changes the caller's Calendar. Day 1 with the time cleared is what buildGrid's weekday
		// lookup and getMonthEvents' lower bound rely on.
		this.calendar.set(Calendar.DAY_OF_MONTH, 1);
		CalendarUtils.clearTime(this.calendar);

		this.events = events;
		this.clickListener = clickListener;
		
		indexEvents();
		buildGrid();
	}
	
	/**
	 * Skips any event missing either date, so such events never show in the grid or the month
	 * list. Every other event is added to each day from its start day to its end day inclusive.
	 * For example, the 3rd at 14:00 to the 5th at 09:00 gives keys for the 3rd, 4th and 5th. An
	 * end day before the start day adds nothing.
	 */
	private void indexEvents() {
		
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		Calendar ci = Calendar.getInstance();

		for (EventList.Event event : this.events) {
			
			Date fromDate = event.getFromAsDate();
			Date toDate = event.getToAsDate();
			if (fromDate == null || toDate == null) continue;
			
			startDate.setTime(fromDate);
			endDate.setTime(toDate);
			
			CalendarUtils.clearTime(endDate);
			CalendarUtils.clearTime(startDate);
			// Moving the end one day forward lets the before() loop include the end day itself.
			endDate.add(Calendar.DAY_OF_YEAR, 1);
			
			ci.setTime(startDate.getTime());

			while (ci.before(endDate)) {
				if (!this.eventsByDay.containsKey(ci.getTimeInMillis())) {
					this.eventsByDay.put(ci.getTimeInMillis(), new ArrayList<EventList.Event>());
				}
				this.eventsByDay.get(ci.getTimeInMillis()).add(event);
				ci.add(Calendar.DAY_OF_YEAR, 1);
			}
		}
	}

	/**
	 * Lays out weeks starting on Monday. A month whose first day is weekday w (Sunday = 1) gets w
	 * - 2 blank cells; one starting on Sunday gets 6. For example, a Wednesday start (4) gives
	 * length days + 2: indices 0 to 2 are set to -1 and leadingBlanks becomes 3, then day 1 is
	 * written at index 2, so two blanks remain.
	 */
	public void buildGrid () {

		// Days in Current Month
		int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
		int i = 7;
		this.leadingBlanks = 0;
		// Month days on the grid
		if(firstDay == Calendar.SUNDAY) {
			dayNumbers = new int[actualMaximum + 6];
		}
		else {
			// For a Monday start (2) this gives no blanks and the length is exactly the number of
			// days.
			dayNumbers = new int[actualMaximum + firstDay - 2];
		}
		

		if (firstDay > 1) {
			for (i = 0; i < firstDay-1; i++) {
				dayNumbers[i] = -1;
				++this.leadingBlanks;
			}
		}
		else {
			for (int k = 0; k < 6; k++) {
				dayNumbers[k] = -1; // leere Field bei wenigen Tagen
				++this.leadingBlanks;
			}
			// The offset counts one past the blank cells, as in the branch above
			++this.leadingBlanks;
		}
		// Weeks start on Monday, so day 1 goes to the cell before index i
		int j = i - 1;
		// Fills every remaining cell, so the last cell always holds the month's last day.
		int day = 1;

		while (j < dayNumbers.length) {
			dayNumbers[j] = day; // display day in the field
			day++;
			j++;
		}
	}

	@Override
	public int getCount() {
		return dayNumbers.length;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Every cell reports itself disabled; day cells are tapped through the click listener that
	 * getView sets on them.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		currentView = convertView;
		if (currentView == null) {
			final LayoutInflater mLayoutInflater = (LayoutInflater) context.
					getSystemService(NativeBridge.get(16918));
			currentView = mLayoutInflater.inflate(R.layout.calendar_item, null);
		}

		final TextView dayNumberLabel = (TextView) currentView.findViewById(R.id.date);
		// Reset to visible first, because a recycled view may have been a hidden blank cell.
		currentView.setVisibility(android.view.View.VISIBLE);

		final int dayNumber = dayNumbers[position];
		if (dayNumber == -1) {

			dayNumberLabel.setFocusable(false);
			dayNumberLabel.setClickable(false);
			// The blank is hidden rather than removed, so it still takes its slot in the grid.
			currentView.setVisibility(android.view.View.INVISIBLE);

		} else {
			currentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Forwards the raw grid position; the listener adds 1 and getEventsForDay
					// removes the blank offset.
					clickListener.onItemClick(null, view, position, 0);
				}
			});

			dayNumberLabel.setText(String.valueOf(dayNumber));

			final Calendar current = Calendar.getInstance();
			// Built the same way as the keys in indexEvents, so the map lookup matches the day.
			current.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), dayNumber);
			CalendarUtils.clearTime(current);

			final ActionBarTheme theme = ActionBarTheme.getCurrent();

			// Bei Meldungen wird der Tag farblich markiert
			if (eventsByDay.containsKey(current.getTimeInMillis())) {
				this.currentView.setBackgroundResource(theme.resolveResource(7000));
				dayNumberLabel.setTextColor(ContextCompat.getColor(context, theme.getTextColor(200)));
			}
			else {
				this.currentView.setBackgroundResource(R.drawable.calendar_bg_events_not_existing);
				dayNumberLabel.setTextColor(ContextCompat.getColor(context, android.R.color.black));
			}

		}

		return currentView;
	}

	/**
	 * Takes a grid position plus one. For example, a month starting on Sunday has leadingBlanks 7,
	 * so position 6 gives 6 + 1 - 7 + 1 = day 1. Returns null when no event covers that day.
	 */
	public List<EventList.Event> getEventsForDay(final int dayOfMonth) {
		final int realDay = dayOfMonth - this.leadingBlanks + 1; // de-offset
		final Calendar current = Calendar.getInstance();
		current.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), realDay);
		CalendarUtils.clearTime(current);
		
		return eventsByDay.get(current.getTimeInMillis());
	}
	
	/**
	 * Collects every event covering any day from the 1st of the shown month up to, but not
	 * including, the 1st of the next month.
	 */
	public List<EventList.Event> getMonthEvents() {
		
		final Calendar current = Calendar.getInstance();
		final Calendar end = Calendar.getInstance();
		end.setTime(calendar.getTime());
		CalendarUtils.clearTime(end);

		// Uses a set so that an event spanning several days of the month is added once; the
		// returned list is not sorted here.
		final HashSet<EventList.Event> events = new HashSet<EventList.Event>();

		// For the upper bound, December rolls over to January of the next year.
		if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH)) {
			current.set((calendar.get(Calendar.YEAR) + 1), calendar.getActualMinimum(Calendar.MONTH), 1);
		}
		else {
			current.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
		}

		CalendarUtils.clearTime(current);
		
		// EventsByDay is not ordered by date, so every day key is checked against the month range
		for (Long date : eventsByDay.keySet()) {
			// calendar sits at day 1 with its time cleared, so its millis equal the key of the
			// month's first day.
			if (date >= calendar.getTimeInMillis() && date < current.getTimeInMillis()) {
				final List<EventList.Event> e = eventsByDay.get(date);
				if (e != null && e.size() > 0) {
					events.addAll(e);
				}
			}
		}
		
		return new ArrayList<EventList.Event>(events);
	}
	
}
