/*
 * Shows one event passed to the screen as its parameter: its subject, heading and sub-heading as
 * text, a divider tinted with the current action bar theme's default text color, and a list of the
 * event's detail fields from EventDetailAdapter. The work happens in an inner ActivityDelegate
 * that the base activity gets through createActivityDelegate, and the event serves as both screen
 * parameter and model.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.event.detail;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.main.BankingApplication;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.EventList;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

public class EventDetailActivity extends BaseActivity<EventList.Event, EventList.Event> {


    private class EventDetailContent
            extends ActivityDelegate<EventList.Event, EventList.Event> {

        public EventDetailContent() {
            super(EventDetailActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            EventList.Event event = getParams();
            // The layout is set before the base onCreateScreen call, and views are looked up only
            // after that call.
            setLayoutRes(R.layout.event_detail);
            super.onCreateScreen(savedInstanceState);

            ((TextView) findViewById(R.id.headline)).setText(event.getBetreff());
            ((TextView) findViewById(R.id.subheadline)).setText(event.getUeberschrift());
            ((TextView) findViewById(butterknife.R.id.text)).setText(event.getZwischenueberschrift());

            findViewById(R.id.pnl_line).setBackgroundColor(
                    ContextCompat.getColor(
                            getContext(),
                            ActionBarTheme.getCurrent().getDefaultTextColor()));

            ((ListView) findViewById(R.id.list)).setAdapter(
                    new EventDetailAdapter(EventDetailActivity.this, event));
        }

        @Override
        public EventList.Event createModel() {
            // The model is the same event object passed in as parameter.
            return getParams();
        }


    }

    @Override
    public ActivityDelegate<EventList.Event, EventList.Event> createActivityDelegate() {
        return new EventDetailContent();
    }

}
