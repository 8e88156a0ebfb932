/*
 * Lets the user reorder the accounts of one bank access, switch them on or off and edit their
 * names, staging every change in temp fields until the fertig_menu_item entry is tapped.
 * onCreateScreen keeps the groups whose access matches the user id and bank code passed in, copies
 * saved values into the temp fields and shows them in a sectioned, draggable list. Drops go
 * through moveAccount and moveContract, checkbox taps flip the temp inactive flag, and row taps
 * open AccountNameEditActivity, whose result sets the temp Bezeichnung. The menu entry copies temp
 * state back and saves each group on a worker thread. handleClearTimers instead offers to reset
 * the temp state.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.bank.setup.DialogHelper;
import app.session.SessionManager;
import app.ui.adapter2.SectionedAdapter;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;
import androidx.core.view.MenuItemCompat;
import app.strings.NativeBridge;
import widget.touch.dnd.DraggableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity shell typed with the EditArgs of the overview screen; all behaviour sits in
 * AccountEditDelegate.
 */
public class AccountEditActivity extends BaseActivity<BankVerbindungenOverviewActivity.EditArgs, Void> {

    @Override
    public ActivityDelegate<BankVerbindungenOverviewActivity.EditArgs, Void> createActivityDelegate() {
        return new AccountEditDelegate();
    }

    /**
     * accountGroups is the filtered array that the adapter, the drop handler and the save thread
     * all work on; contract arrays are reordered in place, so the adapter shows moves after
     * notifyDataSetChanged.
     */
    class AccountEditDelegate extends ActivityDelegate<BankVerbindungenOverviewActivity.EditArgs, Void>
            implements DraggableListView.DragListener, DraggableListView.DropListener {

        private DraggableListView accountListView;
        private AccountListAdapter accountAdapter;
        private AccountGroup[] accountGroups;

        public AccountEditDelegate() {
            super(AccountEditActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            // Item 0 is the single entry added in prepareMenu; it is disabled at once so that a
            // second tap cannot start another save while the worker thread runs.
            if (item.getItemId() == 0) {
                item.setEnabled(false);
                saveTempChanges();
            }
            return false;
        }

        @Override
        public boolean prepareMenu(Menu menu) {
            // Adds one item with id 0, always shown as an action; the id must match the check in
            // onMenuItemClicked.
            menu.add(0, 0, 0, R.string.fertig_menu_item);
            MenuItemCompat.setShowAsAction(menu.findItem(0), MenuItem.SHOW_AS_ACTION_ALWAYS);
            return false;
        }

        @Override
        public Boolean handleClearTimers() {
            // Shows the change_not_saved_warning dialog; only the positive button (BUTTON1) resets
            // the temp state through takePendingNavigation and then calls setMasked(false), while
            // the negative button leaves the staged edits in place.
            showDialog(R.string.delete_message, R.string.change_not_saved_warning, R.string.alert_positive_ok, 0, R.string.alert_negative_abbrechen,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON1) {
                                takePendingNavigation();
                                setMasked(false);
                            }
                        }
                    });
            return true;
        }

        /**
         * Posts setMasked(false) to the UI thread, because saveTempChanges calls this from its
         * worker thread.
         */
        private void checkPendingNavigation() {
            AccountEditActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMasked(false);
                }
            });
        }

        /**
         * Resets the staged edits by copying the saved inactive flag, Bezeichnung and position
         * back into the temp fields of every contract in every group.
         */
        private void takePendingNavigation() {
            for (AccountGroup accountGroup : accountGroups) {
                BankContract[] accounts = accountGroup.getVertragsgegenstaende();
                for (BankContract account : accounts) {
                    account.setTempInactive(account.isInactive());
                    account.setTempBezeichnung(account.getBezeichnung());
                    account.setTempPosition(account.getPosition());
                }
            }
        }

        /**
         * Commit path: a progress dialog appears, then a worker thread writes the temp flag and
         * Bezeichnung into the saved fields and saves each group. Positions come from the current
         * array order, not from tempPosition: a group reordered to C, A, B stores C=0, A=1, B=2.
         */
        private void saveTempChanges() {
            final DialogHelper dialogHelper = new DialogHelper(getActivity());
            dialogHelper.showProgress(R.string.progress_location_search_header);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (AccountGroup accountGroup : accountGroups) {
                        BankContract[] accounts = accountGroup.getVertragsgegenstaende();
                        // The counter restarts for each group, so positions count within a group,
                        // not across the whole list.
                        int i = 0;
                        for (BankContract account : accounts) {
                            account.setInactive(account.isTempInactive());
                            account.setBezeichnung(account.getTempBezeichnung());
                            account.setPosition(i++);
                        }
                        // saveTree runs once per group, after all of that group's contracts have
                        // been updated.
                        accountGroup.saveTree();
                    }
                    // The progress dialog is hidden and the UI thread notified only after every
                    // group has been saved.
                    dialogHelper.hideProgress();
                    checkPendingNavigation();
                }
            }).start();
        }

        /**
         * Seeds the temp inactive flag and the temp Bezeichnung from the saved values before the
         * list is built; the temp position is not seeded here but set by getItemView when rows are
         * drawn. It returns the array it was given.
         */
        private AccountGroup[] initTempState(AccountGroup[] accountGroupsArray) {
            for (AccountGroup accountGroup : accountGroupsArray) {
                BankContract[] accounts = accountGroup.getVertragsgegenstaende();
                for (BankContract account : accounts) {
                    account.setTempInactive(account.isInactive());
                    account.setTempBezeichnung(account.getBezeichnung());
                }
            }
            return accountGroupsArray;
        }

        /**
         * Keeps the root groups from getGroupedAccounts (filter flags all true) whose access has
         * the user id and bank code stored in the args map under two looked-up keys. Groups with
         * no access are skipped, and the result keeps the session's group order.
         */
        public AccountGroup[] addListener(BankVerbindungenOverviewActivity.EditArgs bankAccessArgs) {
            BankingSession bankingSession = SessionManager.getInstance().bankState();
            AccountGroup[] rootGroups = bankingSession.getGroupedAccounts(new AccountFilter(true, true, true));

            List<AccountGroup> groups = new ArrayList<AccountGroup>();

            HashMap<String, String> params = bankAccessArgs.getValues();
            String bankIdentifier = params.get(NativeBridge.lookup(2564));
            String userId = params.get(NativeBridge.lookup(2565));

            for (AccountGroup rootGroup : rootGroups) {
                BankAccess zugang = rootGroup.getZugang();
                // Both map values must be present, because equals is called on them rather than on
                // the access's values.
                if ((zugang != null) && (userId.equals(zugang.getUserID())) && (bankIdentifier.equals(zugang.getBankCode()))) {
                    groups.add(rootGroup);
                }
            }

            return groups.toArray(new AccountGroup[groups.size()]);
        }

        @Override
        public void onCreateScreen(Bundle bundle) {
            super.onCreateScreen(bundle);

            AccountEditActivity.this.setTitle(getString(R.string.manage_accounts_title));

            TypedValue typedValue = new TypedValue();
            Activity activity = getActivity();
            activity.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
            int minimumDraggableHeight = (int) DisplayUtils.dpToPx(activity, 60.0F);
            // Section headers are AccountGroup items and isDraggable refuses them, so only
            // contract rows can be picked up.
            accountListView = new DraggableListView(getContext(), null, minimumDraggableHeight, minimumDraggableHeight) {
                @Override
                public boolean isDraggable(int position) {
                    return !(getItemAtPosition(position) instanceof AccountGroup);
                }
            };
            accountListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            accountListView.setScrollbarFadingEnabled(true);

            // The groups are filtered and their temp fields seeded before the adapter is created,
            // because rows read the temp Bezeichnung and flag when they are drawn.
            accountGroups = addListener(getParams());
            initTempState(accountGroups);

            accountAdapter = new AccountListAdapter(getContext(), accountGroups);
            accountListView.setAdapter(accountAdapter);
            accountListView.setDragListener(this);
            accountListView.setDropListener(this);
            // A touch scroll drops any focused view, as handled in FocusClearingScrollListener.
            accountListView.setOnScrollListener(new FocusClearingScrollListener());
            accountListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            setContentView(accountListView);

            ActionBarTheme.getCurrent().onStyleList(getContext(), accountListView);

            final BankingSession session = SessionManager.getInstance().bankState();

            // The account_edit_hint dialog keeps appearing until its button is clicked once, which
            // sets the flag on the current banking session.
            if (!session.isHinweisEditKontenShown()) {
                showDialog(R.string.hinweis_title, R.string.account_edit_hint,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                session.setHinweisEditKontenShown(true);
                            }
                        });
            }
        }

        @Override
        public boolean isAccountItem(int pos) {
            Object item = accountAdapter.getItemAt(pos);
            return item instanceof BankContract;
        }

        @Override
        public void moveAccount(int from, int to) {
            AccountGroup group1 = accountAdapter.getSectionAt(from);
            AccountGroup group2 = accountAdapter.getSectionAt(to);
            if (group1.getZugang() != group2.getZugang() || (group2.getKundennummer() != null && !group2.getKundennummer().equals(group1.getKundennummer())))
                return;

            AccountGroup group = accountAdapter.getSectionAt(from);
            int idx = 0;
            int position = 0;
            // Finds the first group with the same access and, when the source has a
            // getKundennummer value, the same value; idx stays 0 when no group matches.
            for (AccountGroup g : accountGroups) {
                if ((g.getZugang() == group.getZugang()) && (group.getKundennummer() == null || group.getKundennummer().equals(g.getKundennummer()))) {
                    idx = position;
                    break;
                }
                position++;
            }
            BankContract item = accountAdapter.getItemAt(from);
            moveContract(group, item, to - from);
            accountGroups[idx] = group;
            accountAdapter.notifyDataSetChanged();
        }

        /**
         * Moves one contract by offset places inside its group's array and shifts the contracts in
         * between. The contract is found by identity, an unknown one is ignored, and the target is
         * clamped to the array ends. For example, in [A,B,C,D], moving B by +2 gives target 3 and
         * [A,C,D,B]; moving C by -5 clamps the target to 0 and gives [C,A,B,D].
         */
        public void moveContract(AccountGroup group, BankContract account, int offset) {
            BankContract[] accounts = group.getVertragsgegenstaende();
            int from = -1;
            BankContract moved = null;
            for (int i = 0; i < accounts.length; i++) {
                if (accounts[i] == account) {
                    from = i;
                    moved = accounts[i];
                    break;
                }
            }
            if (moved == null) {
                return;
            }
            int target = from + offset;
            // An offset of 0 takes the else branch with target equal to from, so the array stays
            // unchanged.
            if (offset > 0) {
                if (target > accounts.length - 1) {
                    target = accounts.length - 1;
                }
                for (; from < target; from++) {
                    accounts[from] = accounts[from + 1];
                }
            } else {
                if (target < 0) {
                    // A first contract moved further up has nowhere to go, so nothing changes.
                    if (from == 0) {
                        return;
                    }
                    target = 0;
                }
                for (; from > target; from--) {
                    accounts[from] = accounts[from - 1];
                }
            }
            accounts[target] = moved;
            // The array has already been changed in place; it is set back on the group as well.
            group.setVertragsgegenstaende(accounts);
        }

        @Override
        public void onDragPositionChanged(int oldPosition, int newPosition) {
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent result) {
            super.onResultDelivered(requestCode, resultCode, result);
            if (resultCode == ResultCode.ACCOUNT_NAME_CHANGED) {
                AccountNameArgs resultArgs = (AccountNameArgs) getResultExtra(result);
                String accountNumber = resultArgs.getAccountNumber();
                String accountName = resultArgs.getAccountName();
                for (AccountGroup accountGroup : accountGroups) {
                    BankContract[] accounts = accountGroup.getVertragsgegenstaende();
                    for (BankContract account : accounts) {
                        if (account.getNummer().equals(accountNumber)) {
                            account.setTempBezeichnung(accountName);
                            break;
                        }
                    }
                }
                accountAdapter.notifyDataSetChanged();
            }
        }

        /**
         * One section per AccountGroup and one row per contract; the group's current contract
         * array is read on every lookup, so in-place moves show after notifyDataSetChanged.
         */
        class AccountListAdapter extends SectionedAdapter<AccountGroup, BankContract> {

            public AccountListAdapter(Context context, AccountGroup[] array) {
                super(context, array, AccountGroup.class);
            }

            @Override
            public int getSectionItemCount(AccountGroup group) {
                return group.getVertragsgegenstaende().length;
            }

            @Override
            public BankContract getSectionItem(AccountGroup group, int childPosition) {
                return group.getVertragsgegenstaende()[childPosition];
            }

            @Override
            public String getSectionTitle(AccountGroup value, int groupPosition) {
                if (value.getKundennummer() != null && value.getName() != null) {
                    return getContext().getString(R.string.accounts_section_title, value.getKundennummer(), value.getName());
                }
                if (value.getName() != null) {
                    return value.getName();
                }
                if (value.getZugang() != null) {
                    return getContext().getString(R.string.accounts_section_title, value.getZugang().getUserID(),
                            value.getZugang().getBankName());
                }
                return null;
            }

            @Override
            public View getItemView(int position, View view, ViewGroup parent) {
                // A new row is inflated on every call, so each row's listeners bind only to the
                // contract shown in it.
                view = LayoutInflater.from(getContext()).inflate(R.layout.account_edit_cell, parent, false);
                final BankContract account = getItemAt(position);
                // Stores the row's adapter position, headers included, as the temp position;
                // saveTempChanges does not read it but numbers the contracts by array order.
                account.setTempPosition(position);

                View clickableContainer = view.findViewById(R.id.clickableContainer);
                final TextView ibanTextView = (TextView) view.findViewById(R.id.iban_label);
                final TextView accountNameTextView = (TextView) view.findViewById(R.id.account_name);

                ibanTextView.setText(account.getIban());
                accountNameTextView.setText(account.getTempBezeichnung());

                CheckBox checkbox = (CheckBox) view.findViewById(R.id.enable_account_checkbox);
                // A checked box means active, so it shows the inverse of the temp inactive flag.
                checkbox.setChecked(!account.isTempInactive());

                ImageView image = (ImageView) view.findViewById(R.id.img_reorder);
                image.setColorFilter(ContextCompat.getColor(getContext(), ActionBarTheme.getCurrent().getDefaultTextColor()));

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking marks the contract temp inactive, and the refresh redraws it
                        // in pending_color.
                        account.setTempInactive(!isChecked);
                        accountAdapter.notifyDataSetChanged();
                    }
                });

                clickableContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the name editor with the number, the IBAN and the current temp
                        // Bezeichnung; the result comes back through onResultDelivered.
                        AccountNameArgs args = new AccountNameArgs(account.getNummer(), account.getIban(), account.getTempBezeichnung());
                        startActivityWithExtraForResult(AccountNameEditActivity.class, args, RequestCode.UNDEFINED_REQUEST_CODE_0);
                    }
                });

                ibanTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touching the IBAN drops focus from the name field; returning false lets
                        // the touch reach the other handlers.
                        accountNameTextView.clearFocus();
                        return false;
                    }
                });

                // Inactive rows use pending_color for both texts, while active rows keep the
                // colours of the freshly inflated layout.
                if (account.isTempInactive()) {
                    ibanTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.pending_color));
                    accountNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.pending_color));
                }

                ActionBarTheme.getCurrent().onStyleView(getContext(), view, true, true, true);
                return view;
            }
        }

        protected class FocusClearingScrollListener implements AbsListView.OnScrollListener {

            public FocusClearingScrollListener() {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Only a finger-driven scroll clears focus; flings and idle states leave it alone.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == i) {
                    View focused = AccountEditActivity.this.getCurrentFocus();
                    if (focused != null)
                        focused.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        }
    }

    /**
     * Serializable carrier passed to AccountNameEditActivity and returned in its result.
     * accountNumber is the key that onResultDelivered matches on, iban is only displayed, and
     * accountName carries the edited name.
     */
    static class AccountNameArgs implements Serializable {
        private String accountNumber;
        private String iban;
        private String accountName;


        public AccountNameArgs(String accountNumber, String iban, String accountName) {
            super();
            this.accountNumber = accountNumber;
            this.iban = iban;
            this.accountName = accountName;
        }

        public String getIban() {
            return iban;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAccountName() {
            return accountName;
        }
    }
}
