/*
 * Lists the sections of one event's detail screen: each EventDetailField constant whose
 * isAvailable accepts the event, in declaration order. The list is built once at construction and
 * getSections returns it as is.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.event.detail;

import android.content.Context;

import app.ui.adapter2.SectionAdapter;
import de.belbenia.smartphone.android.banking.model.EventList;

import java.util.ArrayList;
import java.util.List;

public class EventDetailAdapter extends SectionAdapter<EventList.Event> {

    private EventDetailField[] allItems;

    public EventDetailAdapter(Context context, EventList.Event event) {
        super(context, event);
        allItems = buildItems(event);
    }

    private EventDetailField[] buildItems(EventList.Event event) {
        List<EventDetailField> items = new ArrayList<EventDetailField>();
        // An event with no available fields yields an empty array, not null.
        for (EventDetailField item : EventDetailField.values()) {
            if (item.isAvailable(event)) {
                items.add(item);
            }
        }
        return items.toArray(new EventDetailField[items.size()]);
    }

    @Override
    public SectionItem<EventList.Event>[] getSections() {
        return allItems;
    }
}
