/*
 * Shows the user's alerts as a list split into sections by group name, and lets them delete an
 * alert or open the alert setup screen. The alerts and the loading and network-error flags are
 * static, so other code fills and sets them through the static accessors, while this activity only
 * reads them. loadAlerts regroups the alerts into groups and calls populateList, which builds a
 * SectionedAdapter with one section per group, plus a load-more row or an empty-state row.
 * getAlertAt maps a list position back to an alert in that same order. The activity registers
 * itself with AlertsController in onCreate and clears that registration in onDestroy.
 */
package com.alvofen.belbenia.library.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.finance.AppConfig;
import app.billing.model.Alert;
import app.billing.model.ItemGroup;
import app.finance.util.FinanceDateUtils;
import app.finance.util.DialogHelper;
import app.finance.common.AlertsController;
import app.finance.common.LayoutResources;
import app.finance.common.MenuIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import app.ui.adapter.EmptyStateItem;
import app.finance.ui.common.adapter.LoadMoreItem;
import app.ui.adapter.SectionedAdapter;
import app.alert.text.AlertTextFormatter;
import app.alert.text.AlertUiUtils;
import app.tasks.AlertsTask;
import app.tasks.TaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.NativeBridge;

public class AlertsActivity extends BaseActivity implements LoadMoreItem.Listener, TaskListener {
    /**
     * Static fields outlive any single activity instance, so alerts fetched before the screen
     * opens are still here when onCreate runs.
     */
    private static ArrayList<Alert> alerts = new ArrayList();
    private static boolean loading;
    private static boolean networkError;
    private View lastItemLine;
    /**
     * Filled only by loadAlerts. populateList and getAlertAt both walk it in list order, so they
     * must keep counting header and item rows the same way.
     */
    private ArrayList<ItemGroup> groups =  new ArrayList<ItemGroup>();
    private ListView listView = null;
    private SectionedAdapter adapter = null;

    /**
     * Stays true from a load-more request until loadAlerts ends, so taps on the load-more row
     * during that time start no second fetch.
     */
    private boolean loadingMore = false;
    private boolean hasMore = false;

    // Section headers occupy a list position of their own.
    private Alert getAlertAt(int position){

        Alert alert = null;
        int index = 0;

        // Each group's header takes one index and each of its alerts takes one more. With groups
        // A(a1, a2) and B(b1): 0 is header A, 1 is a1, 2 is a2, 3 is header B and 4 is b1.
        // Position 3 returns null, and so does any position past the last alert, such as the
        // load-more row.
        titlesLoop: for (ItemGroup g : groups){

            if (position == index){

                break titlesLoop;
            }

            index++;

            itemsLoop: for (Alert h : g.getItems()){

                if (position == index){

                    alert = h;

                    break titlesLoop;
                }

                index++;
            }
        }

        return alert;
    }

    public static void setLastAlertTime(long time){

        // commit writes the value synchronously before returning.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().getContext()).edit();
        editor.putLong(NativeBridge.a(11724), time);
        editor.commit();
    }

    public static void setNetworkError(boolean error){

        networkError = error;
    }

    public static void setLoading(boolean isLoading){

        loading = isLoading;
    }

    public static ArrayList<Alert> getAlerts(){

        return alerts;
    }

    public static long getLastAlertTime(){

        // Returns 0 when no time has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().getContext()).getLong(NativeBridge.a(11725), 0);
    }

    @Override
    public void onLoadMore(){

        if (!loadingMore){

            loadingMore = true;

            // Passing alerts.size() as the offset asks for the page after the alerts already held.
            // For example, 50 alerts held gives offset 50.
            AlertsController.getInstance().startAlertsTask(alerts.size(), false);
        }
    }

    @Override
    public void onTaskResult(int taskId, int resultStatus){
        // A successful delete does not remove the row locally. Instead it starts a fresh alerts
        // fetch from offset 0.
        if (resultStatus == 0) {
            AlertsController.getInstance().startAlertsTask(0, true);
        }else{
            progressDialog.dismiss();
            DialogHelper.showMessage(this, getString(StringResourceIds.dialog_failed), getString(StringResourceIds.error_deleting_alert), true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // Headers and the load-more row map to null, so they start no delete, but the menu event
        // is still reported as handled.
        Alert alert = getAlertAt(info.position);
        if (alert != null){
            progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.deleting_alert));

            AlertsTask deleteTask = new AlertsTask(alert.getKey(), this);
            deleteTask.execute();
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, false);

        setContentView(LayoutResources.alerts_view);

        // Cleared again in onDestroy, so the controller is not left holding a finished activity.
        AlertsController.getInstance().setAlertsActivity(this);

        listView = (ListView) findViewById(ViewIds.spf_base_list);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollbarFadingEnabled(true);

        registerForContextMenu(listView);

        lastItemLine = findViewById(ViewIds.last_item_line_view);
        lastItemLine.setVisibility(View.INVISIBLE);

        // While a fetch is in progress, groups is still empty here, so populateList shows only the
        // empty-state row. onResume then puts up the loading dialog.
        if (!loading) {
            loadAlerts();
        }else{
            populateList();
        }

        if (listDecorator != null){
            listDecorator.styleList(this, listView);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(getString(StringResourceIds.context_menu_choose_option));

        menu.add(Menu.NONE, v.getId(), 0, getString(StringResourceIds.context_menu_delete_alert));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.alerts_menu, menu);
        return true;
    }

    @Override
    public void onDestroy(){

        AlertsController.getInstance().setAlertsActivity(null);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        if (item.getItemId() == ViewIds.menu_item_setup_notifications) {
            Intent setupIntent = new Intent(this, AlertsSetupActivity.class);
            startActivityForResult(setupIntent, 19);
        }

        return true;
    }

    @Override
    public void onPause(){

        super.onPause();

        // Runs on every pause, so the unread count is refreshed each time the user leaves this
        // screen.
        AlertsController.getInstance().refreshUnreadCount(true);
    }

    @Override
    public void onResume(){

        super.onResume();

        setTitle(getString(StringResourceIds.main_grid_notifications));

        if (loading){

            // The dialog is assigned to progressDialog, which loadAlerts dismisses once it has
            // rebuilt the list.
            progressDialog = AlertUiUtils.showDialog(this, getString(StringResourceIds.loading_message));
        }
    }

    public void populateList(){

        // A new adapter is built on every call, and setAdapter at the end replaces the old one,
        // which resets the scroll position.
        adapter = new SectionedAdapter(this);

        if (groups.size() > 0) {

             for (ItemGroup itemGroup : groups) {

                 List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

                 for (Alert alert : itemGroup.getItems()) {

                     addAlertToList(rows, alert);
                 }

                 AlertRowAdapter alertAdapter = new AlertRowAdapter(this, rows);

                 // The section header is the group name passed through
                 // FinanceDateUtils.formatDate.
                 adapter.addSection(FinanceDateUtils.formatDate(itemGroup.getName()), true, false, alertAdapter);
             }

             if (hasMore) {

                 // Added as the last section, so it appears after every group.
                 LoadMoreItem load = new LoadMoreItem(this);
                 adapter.addSection(NativeBridge.a(11727), false, true, load);
             }

            lastItemLine.setVisibility(View.VISIBLE);

        }else{

            lastItemLine.setVisibility(View.INVISIBLE);

            EmptyStateItem empty = new EmptyStateItem();
            adapter.addSection(NativeBridge.a(11728), false, true, empty);
        }

        listView.setAdapter(adapter);
  }

    public void loadAlerts(){

        // Clears the static flag, so a later onCreate builds the list directly instead of waiting.
        loading = false;

        groups.clear();

        removeNoDataView();

        // When alerts are held, hasMore is true only when the count is a multiple of 50. For
        // example, 50 or 100 set it and 73 does not. The empty branch always clears it.
        if (alerts.size() > 0) {

            // A full page of alerts means more may be available.
            hasMore = alerts.size() % 50 == 0;

            groups.addAll(ItemGroup.groupByName(alerts));

            // Read before populateList replaces the adapter, because the new adapter starts again
            // at the top.
            int index = listView.getFirstVisiblePosition();

            populateList();

            if (loadingMore) {

                // After a load-more, the list lands one row below the old first visible row. For
                // example, index 12 becomes 13 if the list has more than 13 rows, and otherwise
                // stays at 12.
                int newIndex = index + 1;

                if (newIndex < listView.getCount()) {

                    listView.setSelection(newIndex);

                } else {

                    listView.setSelection(index);
                }

            }

             if (progressDialog != null) {

                 progressDialog.dismiss();
            }

        }else{

            hasMore = false;

            if (networkError){

                showNoDataView(getString(StringResourceIds.there_is_no_internet), EmptyViewType.NO_NETWORK_VIEW);

            }else{

                showNoDataView(getString(StringResourceIds.alerts_no_content), EmptyViewType.NO_DATA_VIEW);
            }

            // The list is still rebuilt, so the empty-state row replaces any old rows.
            populateList();

            if (progressDialog != null) {

                progressDialog.dismiss();
            }
        }

        // Reset only at the end, so the scroll-restore branch above can still see that this load
        // came from a load-more request.
        loadingMore = false;
    }

    public void addAlertToList(List<Map<String, Object>> rows, Alert alert){

        Map<String, Object> row = new HashMap<String, Object>();

        row.put(NativeBridge.a(11726), alert );

        rows.add(row);
    }

    /**
     * A SimpleAdapter with no from/to mapping. getView inflates a new alert_row for every call,
     * ignoring convertView. It fills the title, message and icon from the Alert stored in the row
     * map.
     */
    class AlertRowAdapter extends SimpleAdapter {

        public Activity activity;
        public List<Map<String, Object>> rows;

        public AlertRowAdapter(Activity a, List<Map<String, Object>> r) {

            super(a, r, LayoutResources.alert_row, null, null);

            activity = a;
            rows = r;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = activity.getLayoutInflater().inflate(LayoutResources.alert_row, parent, false);

            TextView title = (TextView)view.findViewById(ViewIds.alert_row_title);
            TextView description = (TextView)view.findViewById(ViewIds.alert_row_description);
            ImageView icon = (ImageView)view.findViewById(ViewIds.alert_row_icon);

            Map<String, Object> row = rows.get(position);

            Alert alert = (Alert)row.get(NativeBridge.a(2947));

            title.setText(AlertTextFormatter.getAlertTitle(alert.getType()));
            description.setText(AlertTextFormatter.buildMessage(alert));
            icon.setBackgroundResource(AlertTextFormatter.getAlertTypeId(alert.getType()));

            return view;
        }
    }
}
