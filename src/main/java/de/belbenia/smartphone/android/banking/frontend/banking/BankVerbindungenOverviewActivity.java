/*
 * Lists the session's bank connections and opens AccountEditActivity for the chosen one.
 * collectAccesses gathers the connections. With exactly one, onCreate skips the list, navigates
 * straight to the editor and records this in the State flag isInVisisble. When the editor returns,
 * onResultDelivered then finishes the activity instead of staying on a screen with no list.
 * AccessAdapter renders each connection as a double key-value cell, and EditArgs carries its bank
 * code and user ID to the editor.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session.SessionManager;
import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.messages.KeyValueCells;

import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankVerbindungenOverviewActivity
        extends BaseActivity<Serializable, BankVerbindungenOverviewActivity.State> {
    @Override
    public ActivityDelegate<Serializable, BankVerbindungenOverviewActivity.State> createActivityDelegate() {
        return new OverviewController();
    }

    class OverviewController extends ActivityDelegate<Serializable, BankVerbindungenOverviewActivity.State> {
        private ListView listView;
        private AccessAdapter adapter;

        public OverviewController() {
            super(BankVerbindungenOverviewActivity.this, BankingApplication.lifecycleCallbacks);
        }

        // the main access first, then every HBCI access of the grouped accounts
        private BankAccess[] collectAccesses() {
            List<BankAccess> accesses = new ArrayList<>();
            BankAccess belbeniaAccess = SessionManager.getInstance().bankState().getBelbeniaAccess();
            if (belbeniaAccess != null) {
                accesses.add(belbeniaAccess);
            }
            AccountGroup[] groupedAccounts = SessionManager.getInstance().bankState()
                    .getGroupedAccounts(new AccountFilter(true, true, true));
            // Groups without an access, or whose access is not HBCI, are left out.
            for (AccountGroup group : groupedAccounts) {
                BankAccess zugang = group.getZugang();
                if (zugang != null && zugang.isHBCIAccess()) {
                    accesses.add(zugang);
                }
            }
            return accesses.toArray(new BankAccess[accesses.size()]);
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent intent) {
            // The canceled result is set whatever the editor returned.
            setResult(ResultCode.RESULT_CANCELED, (Serializable) null);
            // The activity finishes only when the list was skipped; with a list, the user stays
            // and can pick again.
            if (getModel().isInVisisble) {
                finish(false);
            }
            super.onResultDelivered(requestCode, resultCode, intent);
        }

        @Override
        public void onCreate(Bundle bundle) {
            setContentLayout(R.layout.bankverbindung_selection);
            ((TextView) findViewById(R.id.lbl_prompt)).setText(R.string.bankverbindung_selection_prompt);
            listView = (ListView) findViewById(R.id.list);
            BankAccess[] accesses = collectAccesses();
            // Zero or several accesses both show the list; only exactly one bypasses it.
            if (accesses != null && accesses.length == 1) {
                // a single connection opens the editor directly
                getModel().isInVisisble = true;
                BankAccess access = accesses[0];
                BankVerbindungenOverviewActivity.EditArgs editArgs = new BankVerbindungenOverviewActivity.EditArgs(
                        access.getBankCode(), access.getUserID());
                navigateWithArgForResult(AccountEditActivity.class, editArgs, RequestCode.UNDEFINED_REQUEST_CODE_0);
            } else {
                getModel().isInVisisble = false;
                adapter = new AccessAdapter(getContext(), accesses, getString(R.string.bankverbindungen));
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ItemClickListener());
            }
            BankVerbindungenOverviewActivity.this.setTitle(getString(R.string.bankverbindungen));
            // The superclass onCreate runs only after the layout, list and navigation are set up.
            super.onCreate(bundle);
        }

        @Override
        public BankVerbindungenOverviewActivity.State createModel() {
            return new BankVerbindungenOverviewActivity.State();
        }

        class ItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds BankAccess elements, so the cast matches what the list
                // supplies.
                BankAccess itemAtPosition = (BankAccess) parent.getItemAtPosition(position);
                BankVerbindungenOverviewActivity.EditArgs editArgs = new BankVerbindungenOverviewActivity.EditArgs(
                        itemAtPosition.getBankCode(), itemAtPosition.getUserID());
                navigateWithArgForResult(AccountEditActivity.class, editArgs, RequestCode.UNDEFINED_REQUEST_CODE_0);
            }
        }

        private class AccessAdapter extends ArrayPicker<BankAccess> {
            public AccessAdapter(Context context, BankAccess[] accesses, String title) {
                super(context, accesses, title);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                TextView[] views;
                View row;
                // A new row is inflated, and the six-slot array is passed to the inflater with it;
                // a recycled row has its existing views looked up instead.
                if (convertView == null) {
                    views = new TextView[6];
                    row = KeyValueCells.inflateDoubleKeyValueCell(getContext(), parent, false, false, true, views);
                } else {
                    views = KeyValueCells.findDoubleKeyValueViews(convertView);
                    row = convertView;
                }
                BankAccess access = getItemAt(position);
                // Slots 0 and 2 hold labels and slots 1 and 3 the values; the user-ID label falls
                // back to a fixed string when the access has no key.
                views[0].setText(NativeBridge.get(8641));
                String userIdKey = access.getBenutzerIdKey() != null ? access.getBenutzerIdKey() : NativeBridge.get(8642);
                views[2].setText(userIdKey);
                views[1].setText(access.getBankCode());
                views[3].setText(access.getUserID());
                // Styling is applied on every bind, recycled rows included.
                ActionBarTheme.getCurrent().onStyleView(getContext(), row, true, true, true);
                return row;
            }
        }
    }

    /**
     * Holds bank code and user ID in a map under two fixed keys; getValues returns the stored map
     * itself.
     */
    public static class EditArgs implements Serializable {
        private HashMap<String, String> values = new HashMap<>();

        public EditArgs(String bankCode, String userId) {
            values.put(NativeBridge.get(9357), bankCode);
            values.put(NativeBridge.get(9358), userId);
        }

        public HashMap<String, String> getValues() {
            return values;
        }
    }

    /**
     * Saved screen state; isInVisisble is true when the editor was opened directly.
     */
    static final class State implements Serializable {
        private static final long serialVersionUID = 8466593650071724374L;
        private boolean isInVisisble;
    }
}
