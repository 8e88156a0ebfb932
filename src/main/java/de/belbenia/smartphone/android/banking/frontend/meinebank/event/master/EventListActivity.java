/*
 * Shows all events of the EventList argument as a sorted list, and tapping one opens its details
 * through EventClickListener. The argument is kept in an EventListState model so that the options
 * menu can hand the same EventList to CalendarActivity.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.event.master;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.main.BankingApplication;

import de.belbenia.smartphone.android.banking.model.EventList;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

public class EventListActivity extends BaseActivity<EventList, EventListActivity.EventListState> {


    @Override
    public ActivityDelegate<EventList, EventListState> createActivityDelegate() {

        return new EventListContent();
    }

    class EventListContent extends ActivityDelegate<EventList, EventListState> {

        private EventListAdapter eventAdapter;

        public EventListContent() {
            super(EventListActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public EventListState createModel() {
            return new EventListState();
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            super.onCreateScreen(savedInstanceState);

            EventListActivity.this.setContentView(R.layout.default_list_wrapped);

            final ListView listView = (ListView) EventListActivity.this.findViewById(R.id.list);

            // Stored in the model first, because both the adapter built below and the menu action
            // read it from there.
            getModel().eventlist = getArgument();

            eventAdapter = new EventListAdapter(EventListActivity.this, getModel().eventlist.getEvent().toArray(new EventList.Event[getModel().eventlist.getEvent().size()]));
            listView.setAdapter(eventAdapter);
            listView.setOnItemClickListener(new EventClickListener(this, eventAdapter));

        }

        @Override
        public boolean onCreateMenu(Menu menu) {
            // Adds a single item with group, id and order all 0.
            menu.add(0, 0, 0, R.string.calendar_monat_title);
            return true;
        }

        @Override
        public boolean onMenuItemSelected(MenuItem menuItem) {
            // Any selected item opens the calendar, since this is the only item added; the
            // calendar receives the EventList held in the model.
            ActivityNavigator.launchWithArg(EventListActivity.this, CalendarActivity.class, getModel().eventlist);
            return true;
        }

        @Override
        public boolean allowsFragments() {
            // Whether this screen may show fragments follows the app-wide setting (set on a tablet).
            return BankingApplication.isSecure();
        }
    }

    /**
     * Model holding the screen's EventList. Its private field is readable from EventListContent
     * because both classes are nested in EventListActivity.
     */
    static final class EventListState {

        public EventListState() {
            super();
        }

        private EventList eventlist;
    }
}
