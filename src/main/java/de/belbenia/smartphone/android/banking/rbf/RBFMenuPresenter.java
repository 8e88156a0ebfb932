/*
 * Loads, caches and shows menus for web business cases and opens a chosen entry in
 * RBFWebViewFragment. loadMenu first looks in the menus map. On a miss it enqueues a request whose
 * RBFMenuLoadCallback later calls onMenuLoaded, which stores the menu and shows it just as a cache
 * hit does. When apiPath is non-null, openMatchingItem opens the second-level entries with that
 * id. The list fragment held in callback supplies strings, context, dialogs and navigation, and
 * setCallback can swap it while the cache stays.
 */
package de.belbenia.smartphone.android.banking.rbf;

import android.content.DialogInterface;

import de.belbenia.smartphone.android.banking.frontend.rbf.RBFMenuItem;
import de.belbenia.smartphone.android.banking.frontend.rbf.WebGVEinstiegFragment;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.ItemList;

import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

import app.bank.setup.TanAvailabilityChecker;
import app.banking.request.WebGvRequest;
import app.session.SessionManager;
import app.http.caller.Caller;
import app.dialog.messages.RequestCode;
import app.dialog.task.ScreenActions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RBFMenuPresenter {

    private ServiceProvider serviceProvider;
    private WebGVEinstiegFragment.MenuListFragment callback;
    /**
     * The map is keyed by the apiKey given to loadMenu. Only a non-empty response reaches putMenu
     * through onMenuLoaded, so a failed load leaves no entry and the next call requests again.
     */
    private Map<String, ItemList> menus;
    private ScreenActions requestExecutor;

    public RBFMenuPresenter(WebGVEinstiegFragment.MenuListFragment listFragment, ServiceProvider provider, ScreenActions executor) {
        serviceProvider = provider;
        callback = listFragment;
        requestExecutor = executor;
        menus = new HashMap<>();
    }

    public void putMenu(String key, ItemList menu)
    {
        menus.put(key, menu);
    }

    public void loadMenu(final String bankAccountId, final String apiKey, final String apiPath, final String tanAccountId)
    {
        ItemList menu = menus.get(apiKey);

        if (menu == null) {
            final Caller task = serviceProvider.createWebGvRequest(bankAccountId);
            String titleText = callback.getString(R.string.rbf_loading_menu);
            RBFMenuLoadCallback onMenuLoaded = new RBFMenuLoadCallback(this, callback, requestExecutor, apiPath, bankAccountId, tanAccountId);
            boolean lockCards = true;
            boolean lockAtm = true;
            // The TAN availability result is computed now, before the request is queued, and sent
            // together with the apiKey.
            callback.enqueueRequest(task, new WebGvRequest(apiKey, checkAccess(tanAccountId)), onMenuLoaded, titleText, lockCards, lockAtm);
        } else {
            callback.addListener(menu);
            if (apiPath != null) {
                openMatchingItem(bankAccountId, apiPath, menu, tanAccountId);
            }
        }
    }

    /**
     * Uses the account-specific check when the session knows tanAccountId, and the general check
     * otherwise.
     */
    private boolean checkAccess(String tanAccountId) {
        BankAccess tanAccount = SessionManager.getInstance().bankState().getAccess(tanAccountId);
        if (tanAccount != null) {
            return TanAvailabilityChecker.checkAccountTanAvailable(callback, null, tanAccount);
        } else {
            return TanAvailabilityChecker.checkTanAvailable(callback, null);
        }
    }

    public void onMenuLoaded(String apiKey, ItemList menu, String apiPath, String accountId, String tanAccountId) {
        putMenu(apiKey, menu);
        callback.addListener(menu);
        if (apiPath != null) {
            openMatchingItem(accountId, apiPath, menu, tanAccountId);
        }
    }

    private void openMatchingItem(String accountId, String apiPath, ItemList itemList, String tanAccountId) {
        List<de.belbenia.smartphone.android.banking.model.MenuNode> items = itemList.getItems();

        if (items != null) {

            // Only children of top-level nodes are compared; top-level nodes themselves never are.
            // Every child whose id equals apiPath opens its own fragment, so two matches open two.
            // Each top-level node must return a non-null child list, and each child a non-null id.
            for (de.belbenia.smartphone.android.banking.model.MenuNode level1 : items) {
                for (de.belbenia.smartphone.android.banking.model.MenuNode item : level1.getChildren()) {
                    if (item.getMenuItemId().equals(apiPath)) {
                        RBFMenuItem menuItem = new RBFMenuItem(item.getMenuItemId(), item.getLabel());
                        BankingSession bankingState = SessionManager.getInstance().bankState();
                        AuthMode selectedAuthMode;
                        // Without a known TAN account the session's default auth mode is used. Otherwise
                        // the mode comes from that account's selected TAN procedure.
                        BankAccess tanAccess = tanAccountId == null ? null : bankingState.getAccess(tanAccountId);
                        if (tanAccess == null) {
                            selectedAuthMode = bankingState.getSelectedAuthMode(callback.getContext());
                        } else {
                            selectedAuthMode = tanAccess.getSelectedTANVerfahren().getAuthMode();
                        }

                        // The title is always the same string resource, not the item's label; the
                        // label travels only inside menuItem.
                        RBFMenuArguments arguments = new RBFMenuArguments(menuItem, callback.getString(R.string.home_uniondepot), accountId,
                                selectedAuthMode);
                        callback.openFragmentWithArgForResult(RBFWebViewFragment.class, 888888888, arguments, RequestCode.UNDEFINED_REQUEST_CODE_0,
                                BackStackPolicy.Mode.ADD);
                    }
                }
            }
        }
    }

     public void showLoadError() {
        callback.showInfoDialog(callback.getString(R.string.rbf_load_error), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The context comes from the callback held when the button is clicked, so a
                // fragment set later through setCallback is the one used.
                MainActivity.selectDefault(getCallback(RBFMenuPresenter.this).getContext());
            }
        });
    }

    public static WebGVEinstiegFragment.MenuListFragment getCallback(RBFMenuPresenter presenter) {
        return presenter.callback;
    }

    /**
     * Requests already enqueued keep the fragment they were created with as their delegate.
     * Presenter methods called afterwards use the new one.
     */
    public void setCallback(WebGVEinstiegFragment.MenuListFragment callback) {
        this.callback = callback;
    }
}
