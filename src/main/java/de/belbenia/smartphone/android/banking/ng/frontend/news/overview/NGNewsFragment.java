/*
 * Hosts a two-page pager of news categories and today's appointments, and keeps the loaded arrays
 * in a serializable NewsState model. bindContent builds both adapters and list controls, then
 * either reuses arrays already in the model or starts loading. Loading is chained: loadNews sends
 * a news request, and NewsLoadCallback hands the result to onNewsLoaded. onNewsLoaded stores it
 * and calls loadAppointments, whose AppointmentLoadCallback ends in onAppointmentsLoaded. The
 * refresh menu item and the news list's reload hook both restart the chain at loadNews, so
 * appointments are always refetched together with the news.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.overview;

import app.response.AppointmentsResponse;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.sparda.banking.privat.R;

import app.market.model.CalendarEvent;
import app.market.model.NewsCategory;
import app.depot.request.AppointmentRequest;
import app.depot.request.NewsRequest;
import app.response.NewsCategoryResponse;
import app.http.caller.Caller;
import app.log.FormatUtils;

import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

public class NGNewsFragment extends NGAbstractContentFragment<Serializable, NGNewsFragment.NewsState>
{

    @Override
    public NewsPage createFragmentDelegate()
    {
        // Each call creates a new inner NewsPage, which does all binding, loading and menu
        // handling for this fragment.
        return new NewsPage();
    }

    /**
     * A null field makes bindContent reload both lists. An empty array counts as loaded and is
     * reused.
     */
    final static class NewsState implements Serializable
    {
        private NewsCategory[] newsList;
        private CalendarEvent[] appointmentList;

        /**
         * @return the newsList
         */
        public static NewsCategory[] getNewsList(NewsState data)
        {
            return data.newsList;
        }


        /**
         * @return the appointmentList
         */
        public static CalendarEvent[] getAppointmentList(NewsState data)
        {
            return data.appointmentList;
        }

        /**
         * Stores the array and returns that same array. The setAppointmentList setter below works
         * the same way.
         */
        public static NewsCategory[] setNewsList(NewsState data, NewsCategory[] newsList)
        {
            data.newsList = newsList;
            return newsList;
        }

        public static CalendarEvent[] setAppointmentList(NewsState data, CalendarEvent[] appointmentList)
        {
            data.appointmentList = appointmentList;
            return appointmentList;
        }

    }

    class NewsPage extends NGAbstractContentFragment<Serializable, NGNewsFragment.NewsState>.ContentPage
    {
        private ControlPagerAdapter<ListControl<?>> controlGroup;

        private NewsListControl newsListControl;
        private NewsListAdapter newsAdapter;

        private AppointmentListControl appointmentListControl;
        private AppointmentAdapter appointmentAdapter;

        private Caller<NewsRequest, NewsCategoryResponse, Void> newsLoader;
        private Caller<AppointmentRequest, AppointmentsResponse, Void> appointmentLoader;

        public NewsPage() {
            super(NGNewsFragment.this, R.layout.default_paging, true, true, true);
        }

        @Override
        public void bindContent(View v, Bundle argument) {

            Activity activity = getActivity();

            // Both adapters start with null arrays and are filled later through setSections and
            // setItems.
            newsAdapter = new NewsListAdapter(activity, null);
            appointmentAdapter = new AppointmentAdapter(activity, null);

            controlGroup = PagerFactory.createPager(v);
            controlGroup.setActivity(activity);

            /**
             * init list controls
             */
            newsListControl = new NewsListControl(NGNewsFragment.this, newsAdapter, this);
            // The order of addItem fixes the pager positions: news is position 0 and appointments
            // position 1. onCreateOptionsMenuBase relies on this order.
            controlGroup.addItem(newsListControl);

            appointmentListControl = new AppointmentListControl(NGNewsFragment.this, appointmentAdapter);
            controlGroup.addItem(appointmentListControl);

            /**
             * get service components
             */
            newsLoader = ServiceProvider.getInstance().getNewsCategoryLoader();
            appointmentLoader = ServiceProvider.getInstance().getAppointmentLoader();

            /**
             * init data if necessary
             */
            boolean newsListNull = NewsState.getNewsList(getModel()) == null;
            boolean appointmentListNull = NewsState.getAppointmentList(getModel()) == null;
            // Both arrays must be present to skip loading. If either is missing, loadNews
            // refetches both, because the appointment request only follows a news result.
            if (newsListNull || appointmentListNull) {
                loadNews();
            }
            else {
                newsAdapter.setSections(NewsState.getNewsList(getModel()));
                newsAdapter.notifyDataSetChanged();
                // Restoring goes through onAppointmentsLoaded, which writes the same array back to
                // the model and fills or clears the adapter.
                onAppointmentsLoaded(NewsState.getAppointmentList(getModel()));
            }
        }

        @Override
        public boolean onCreateOptionsMenuBase(Menu menu, MenuInflater inflater) {
            // The refresh entry, with item id 0, is added only while the news page at position 0
            // is showing. handleMenuItem matches that id.
            if (controlGroup.getPagerPosition() == 0) {
                menu.add(0, 0, 0, R.string.menu_item_aktualisieren);
                return true;
            }

            return false;
        }

        /**
         * Loads news category data into the list view.
         */
        public void loadNews()
        {
            // The request gets null and a NativeBridge string as its arguments. The two false
            // flags differ from loadAppointments, which passes true for both.
            enqueueRequest(newsLoader,
                           new NewsRequest(null, NativeBridge.lookup(17772)),
                           new NewsLoadCallback(this),
                           getString(R.string.progress_lade_news),
                           false,
                           false);
        }

        /**
         * Shows the empty message in the list, that displays the newschannel data
         */
        public void showEmptyNews() {

            newsListControl.showEmptyMessage();
        }

        /**
         * Shows the empty message in the list, that displays the calendar data
         */
        public void showEmptyAppointments() {

            appointmentListControl.showEmptyMessage();
        }

        @Override
        public NewsState createModel()
        {
            return new NewsState();
        }

        @Override
        public boolean handleMenuItem(MenuItem item)
        {
            // Id 0 is the refresh entry added in onCreateOptionsMenuBase.
            if (item.getItemId() == 0) {
                loadNews();
                return true;
            }

            return false;
        }

        /**
         * Invoked when news category has loaded successfully.
         * Fills the list with data and starts further loading process.
         */
        public void onNewsLoaded(NewsCategory[] newsCategories)
        {
            // The model is updated before the adapter, so a rebind after this point reuses these
            // categories.
            NewsState.setNewsList(getModel(), newsCategories);
            newsAdapter.setSections(newsCategories);
            newsAdapter.notifyDataSetChanged();

            // Appointments are requested only from here. If the news request fails, no appointment
            // request is made in that run.
            loadAppointments();
        }

        /**
         * Loads appointments data into the appointment list view.
         */
        private void loadAppointments()
        {
            String sTo = FormatUtils.formatUtcDate(new Date());

            // The start of the range is today's date at 00:00:00 in the default time zone.
            // Milliseconds are not reset. For example, at 14:30:15.250 the range runs from
            // 00:00:00.250 today to 14:30:15.250 now, and both are formatted with formatUtcDate.
            GregorianCalendar gc = new GregorianCalendar();
            gc.set(GregorianCalendar.HOUR_OF_DAY, 0);
            gc.set(GregorianCalendar.MINUTE, 0);
            gc.set(GregorianCalendar.SECOND, 0);

            String sFrom = FormatUtils.formatUtcDate(gc.getTime());

            enqueueRequest(appointmentLoader,
                           new AppointmentRequest(sFrom, sTo),
                           new AppointmentLoadCallback(this),
                           getString(R.string.progress_lade_termine),
                           true,
                           true);
        }

        /**
         * Invoked when appointment has loaded successfully.
         * Fills the list with data
         */
        public void onAppointmentsLoaded(CalendarEvent[] appointments)
        {
            // The array is stored even when it is null or empty. A null value makes the next
            // bindContent reload, while an empty array is kept.
            NewsState.setAppointmentList(getModel(), appointments);
            if (appointments == null || appointments.length == 0) {
                // Empty results only clear the adapter. The empty message itself is shown by
                // AppointmentLoadCallback.
                appointmentAdapter.clearItems();
            }
            else {
                // The items are set together with the termine_header string, and the list is then
                // notified to redraw.
                appointmentAdapter.setItems(appointments, getString(R.string.termine_header));
                appointmentAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Account selection has no effect on this page.
         */
        @Override
        public void onAccountSelected(BankContract account)
        {
        }
    }
}
