/*
 * Shows the appointment list as a page of the news pager and opens a detail screen when an event
 * is tapped. The constructor takes its activity from the owning NGNewsFragment, so that fragment
 * must already be attached. The stored fragment is used again for the empty-list text and for
 * navigation through its delegate. createListView installs the click listener on every list view
 * it builds.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.overview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.ng.frontend.news.detail.NGTermineDetailFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.sparda.banking.privat.R;

import app.market.model.CalendarEvent;
import app.ui.adapter2.ArrayPicker;
import app.dialog.messages.EmptyViewHelper;

/**
 * Implements a list control that displays a list of {@link CalendarEvent} objects.
 *
 */
public class AppointmentListControl extends ListControl<ArrayPicker<CalendarEvent>>
{
    private NGNewsFragment fragment;

    public AppointmentListControl(NGNewsFragment fragment, ArrayPicker<CalendarEvent> adapter)
    {
        // Passes false as the third ListControl argument, whereas NewsListControl passes true.
        super(fragment.getActivity(), adapter, false);
        this.fragment = fragment;
    }

    @Override
    public ListView createListView()
    {
        ListView lv = super.createListView();
        lv.setOnItemClickListener(new AppointmentItemClickListener());

        return lv;
    }

    /**
     * Displays the empty message in the list.
     */
    public void showEmptyMessage() {

        // Before the list view exists there is nothing to attach the message to, so the call does
        // nothing. The empty text comes from the info_leere_terminliste resource.
        if (getListView() != null) {
            EmptyViewHelper.attach(getContext(), getListView(), ListView.LayoutParams.WRAP_CONTENT, fragment.getString(R.string.info_leere_terminliste));
        }
    }

    /**
     * Represents an item click listener, that handles click events of list items.
     */
    private final class AppointmentItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * @see android.widget.AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            Object obj = getAdapter().getItem(position);
            // Rows whose adapter item is not a CalendarEvent are ignored, so only real events
            // navigate.
            if (!(obj instanceof CalendarEvent)) return;
            // The tapped event becomes the argument of NGTermineDetailFragment, which is added to
            // the back stack. The 0 and 160 values match those used for news details.
            fragment.getDelegate().showFragmentWithArgs(NGTermineDetailFragment.class, 0, (CalendarEvent)obj, BackStackPolicy.Mode.ADD, 160);
        }
    }
}
