/*
 * Opens the detail screen for a tapped event. It looks up the row position in the given
 * EventListAdapter and passes that event as the argument of EventDetailActivity, started from the
 * host delegate's activity. Both the list screen and the calendar screen use this listener.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.event.master;

import android.view.View;
import android.widget.AdapterView;

import de.belbenia.smartphone.android.banking.frontend.meinebank.event.detail.EventDetailActivity;
import de.belbenia.smartphone.android.banking.model.EventList;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;

import java.io.Serializable;

public class EventClickListener implements AdapterView.OnItemClickListener {

    private final EventListAdapter adapter;
    private final ActivityDelegate<? extends Serializable, ?> host;

    public EventClickListener(ActivityDelegate<? extends Serializable, ?> host,
            EventListAdapter adapter) {
        this.adapter = adapter;
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        EventList.Event item = adapter.getItemAt(position);

        ActivityNavigator.launchWithArg(this.host.getActivity(), EventDetailActivity.class, item);
    }
}
