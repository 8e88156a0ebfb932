/*
 * Shows a month calendar grid with a list of events below it, built from the EventList passed as
 * the screen's argument. The delegate shares its month Calendar with CalendarGridAdapter. The
 * arrow listeners change that month in place and then call checkPendingNavigation, which rebuilds
 * the grid, refills the list with that month's events and resets the title. Tapping a day narrows
 * the list to that day and sets updateList, and handleClearTimers uses that flag to put the saved
 * month list back. Tapping an event in the list opens its details through EventClickListener.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.event.master;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.main.BankingApplication;
import app.dialog.messages.EmptyViewHelper;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.model.EventList;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends BaseActivity<EventList, EventList> {


    @Override
    public ActivityDelegate<EventList, EventList> createActivityDelegate() {

        return new CalendarContent();
    }

    /**
     * Delegate whose argument and model are the same EventList. All calendar state lives in the
     * fields below and is changed only by the listeners and checkPendingNavigation.
     */
    class CalendarContent extends ActivityDelegate<EventList, EventList> {

        /**
         * This is the month being shown. The same object is handed to CalendarGridAdapter, whose
         * constructor moves it to day 1, so the activity and the adapter always see the same
         * month.
         */
        private Calendar month;
        private EventListAdapter eventAdapter;
        private CalendarGridAdapter monthlyAdapter;
        private ListView listview;
        /**
         * Holds the events of the shown month so that handleClearTimers can put them back; it is
         * null when the month has none.
         */
        private EventList.Event[] events;

        /**
         * True while the list shows one day's events instead of the month's. DayClickListener sets
         * it, and month navigation and the restore in handleClearTimers clear it.
         */
        private boolean updateList;

        public CalendarContent() {
            super(CalendarActivity.this, BankingApplication.lifecycleCallbacks);
        }


        @Override
        public EventList createModel() {
            return getArgument();
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            super.onCreateScreen(savedInstanceState);

            CalendarActivity.this.setContentView(R.layout.calendar);

            // Starts at the current date; the grid adapter built below moves it to day 1 with its
            // time cleared.
            month = Calendar.getInstance(Locale.GERMANY);

            final TextView title = (TextView) CalendarActivity.this.findViewById(butterknife.R.id.title);
            // This first title is formatted from today's date; checkPendingNavigation replaces it
            // using another format string.
            title.setText(DateFormat.format(NativeBridge.get(17299), month));

            // One instance serves both the grid's item listener and the click handler that getView
            // puts on each day cell.
            DayClickListener dayClickListener = new DayClickListener();
            TextView prev = (TextView) CalendarActivity.this.findViewById(R.id.previous);
            prev.setOnClickListener(new PreviousMonthListener());

            TextView next = (TextView) CalendarActivity.this.findViewById(R.id.next);
            next.setOnClickListener(new NextMonthListener());

            GridView gridview = (GridView) CalendarActivity.this.findViewById(R.id.gridview);
            // The adapter indexes all events by day and changes month, so it must exist before
            // checkPendingNavigation or any arrow tap uses it.
            monthlyAdapter = new CalendarGridAdapter(CalendarActivity.this, month, getArgument().getEvent(), dayClickListener);
            gridview.setAdapter(monthlyAdapter);

            gridview.setOnItemClickListener(dayClickListener);

            listview = (ListView) CalendarActivity.this.findViewById(R.id.list);
            // The list starts with every event; checkPendingNavigation below narrows it to the
            // current month.
            eventAdapter = new EventListAdapter(CalendarActivity.this, getArgument().getEvent().toArray(new EventList.Event[getArgument().getEvent().size()]));
            eventAdapter.setHeader(getString(R.string.meine_bank_kalendar_keine_events_monat));
            listview.setAdapter(eventAdapter);
            listview.setOnItemClickListener(new EventClickListener(this, eventAdapter));

            EmptyViewHelper.attach(CalendarActivity.this, listview, -2, NativeBridge.get(17300));

            // Builds the grid and list for the starting month and sets the final title.
            checkPendingNavigation();

            updateList = false;

        }

        /**
         * Refreshes everything for the month now held in month. It rebuilds the day cells and
         * replaces the list with that month's events, or with null plus the no-events-this-month
         * header, then redraws both views. It runs once at start and after each month change, and
         * it leaves updateList alone.
         */
        public void checkPendingNavigation() {
            final TextView title = (TextView) CalendarActivity.this.findViewById(butterknife.R.id.title);

            // Must run first so that the cell count and leadingBlanks match the new month before
            // the grid redraws or a day is tapped.
            monthlyAdapter.buildGrid();

            List<EventList.Event> monthEvents = monthlyAdapter.getMonthEvents();
            if (monthEvents == null || monthEvents.size() == 0) {
                events = null;
                eventAdapter.setEvents((EventList.Event[]) null);
                eventAdapter.setHeader(getString(R.string.meine_bank_kalendar_keine_events_monat));
            } else {
                // Kept so back can restore the month list after a day was picked. A month without
                // events clears it above.
                events = monthEvents.toArray(new EventList.Event[monthEvents.size()]);
                eventAdapter.setEvents(events);
            }
            eventAdapter.notifyDataSetChanged();

            monthlyAdapter.notifyDataSetChanged();
            title.setText(DateFormat.format(NativeBridge.get(17301), month));
        }

        /**
         * Returns true only when it restored the month list; otherwise the base handling runs,
         * including when the shown month has no events.
         */
        @Override
        public Boolean handleClearTimers() {
            // After a day was picked, back shows the whole month's events again
            if (updateList) {
                if (events != null && events.length > 0) {
                    eventAdapter.setEvents(events);
                    listview.setAdapter(eventAdapter);
                    eventAdapter.notifyDataSetChanged();
                    updateList = false;
                    return true;
                }
            }
            return super.handleClearTimers();
        }

        /**
         * Steps back one month, with January wrapping to December of the previous year. Because
         * month sits on day 1, setting MONTH never spills into a neighbouring month; for example,
         * March 1 becomes February 1.
         */
        class PreviousMonthListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // The whole new month will be listed, so there is no day view left to restore.
                updateList = false;
                if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
                } else {
                    month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
                }
                checkPendingNavigation();
            }
        }

        /**
         * Steps forward one month, with December wrapping to January of the following year.
         */
        class NextMonthListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                updateList = false;
                if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
                } else {
                    month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
                }

                checkPendingNavigation();
            }
        }

        /**
         * Reached from each day cell's click handler in CalendarGridAdapter.getView, which passes
         * the cell's grid position.
         */
        class DayClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is set even for a day without events. If the month has events,
                // handleClearTimers can then bring the month list back.
                updateList = true;

                // getEventsForDay expects position + 1 and removes the blank offset. For example,
                // a month starting on Wednesday has leadingBlanks 3, so position 2 gives 2 + 1 - 3
                // + 1 = day 1.
                List<EventList.Event> eventsForDay = monthlyAdapter.getEventsForDay(position + 1);
                if (eventsForDay == null || eventsForDay.size() == 0) {
                    // A day without events gets an empty list and the no-events-this-day header; a
                    // day with events keeps whatever header is already set.
                    eventAdapter.setEvents((EventList.Event[]) null);
                    eventAdapter.setHeader(getString(R.string.meine_bank_kalendar_keine_events_tag));
                } else {
                    eventAdapter.setEvents(eventsForDay.toArray(new EventList.Event[eventsForDay.size()]));
                }
                eventAdapter.notifyDataSetChanged();
            }
        }

    }

}
