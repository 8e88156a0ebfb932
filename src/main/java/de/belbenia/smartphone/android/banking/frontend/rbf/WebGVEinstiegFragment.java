/*
 * Shows a sectioned menu loaded for the given path and opens a web view for the entry the user
 * taps. onCreateScreen inflates the list, works out the base URL from the arguments, asks the
 * session's menu presenter to load the menu and reads the auth mode. addListener later turns an
 * ItemList into groups and attaches a fresh MenuAdapter. baseUrl and authMode are fields shared
 * with the click listener, which hands them with the chosen item to RBFWebViewFragment.
 */
package de.belbenia.smartphone.android.banking.frontend.rbf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.main.BankingApplication;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.ItemList;
import de.belbenia.smartphone.android.banking.rbf.RBFMenuArguments;
import de.belbenia.smartphone.android.banking.rbf.RBFMenuPresenter;
import de.belbenia.smartphone.android.banking.rbf.RBFTitleListener;
import de.belbenia.smartphone.android.banking.rbf.RBFWebViewFragment;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class WebGVEinstiegFragment extends BaseFragment<WebGVEinstiegFragment.RbfArguments, Void> {

    @Override
    public MenuListFragment createFragmentDelegate() {
        MenuListFragment fragment = this.new MenuListFragment();

        return fragment;
    }

    /**
     * Carries the menu path, an optional access id that selects a bank access, and the session
     * key, all four values being handed to loadMenu.
     */
    public static class RbfArguments implements Serializable {
        private String path;
        private String accessId;
        private String sessionKey;

        public RbfArguments(String path, String accessId, String sessionKey) {
            this.path = path;
            this.accessId = accessId;
            this.sessionKey = sessionKey;
        }

        public static String getAccessId(RbfArguments params) {
            return params.accessId;
        }

        public static String getPath(RbfArguments params) {
            return params.path;
        }

        public static String getSessionKey(RbfArguments params) {
            return params.sessionKey;
        }
    }

    public class MenuListFragment extends FragmentDelegate<RbfArguments, Void> {

        private ListView listView;
        private MenuAdapter adapter;
        private RBFTitleListener titleListener;
        private String baseUrl;
        private AuthMode authMode;

        public MenuListFragment() {
            super(WebGVEinstiegFragment.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onBeforeNavigate() {
            MainActivity.showIconBar();
            super.onBeforeNavigate();
        }

        @Override
        public void onResumeHook() {
            titleListener.setSingleLineTitle(getString(R.string.ufc_title));
            super.onResumeHook();
        }

        /**
         * Builds one MenuGroup per top-level node, keeping their order, and replaces any earlier
         * adapter with a new one. A null list or null items leaves the current adapter untouched.
         * listView is assigned in onCreateScreen, so this must run after it.
         */
        public void addListener(ItemList itemList) {

            if (itemList == null || itemList.getItems() == null) {
                return;
            }
            List<MenuGroup> rbfMenuItemList = new LinkedList<MenuGroup>();

            for (de.belbenia.smartphone.android.banking.model.MenuNode item : itemList.getItems()) {
                MenuGroup rbfMenuItem = new MenuGroup(item);
                rbfMenuItemList.add(rbfMenuItem);
            }

            adapter = new MenuAdapter(getContext(), rbfMenuItemList, MenuGroup.class);
            listView.setAdapter(adapter);
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent args) {
            super.onResultDelivered(requestCode, resultCode, args);
            // On an error result, selectDefault is posted to the current thread's looper instead
            // of being called directly, so it runs only after this callback has returned.
            if (resultCode == ResultCode.ERROR_OCCURED) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.selectDefault(MenuListFragment.this.getContext());
                    }
                });
            }
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            inflateView(R.layout.default_list);

            ActivityDelegate host = getHostActivity().getPresenter();

            // titleListener is assigned only here, and onResumeHook uses it to set the title.
            if (host instanceof RBFTitleListener) {
                titleListener = (RBFTitleListener) host;
            }

            SessionManager sess = SessionManager.getInstance();

            RBFMenuPresenter rbfDataProvider = sess.bankState().getRbfDataProvider(this);

            listView = (ListView) findViewById(R.id.list);
            // The click listener is registered before any adapter exists; it reads the adapter
            // field only when a click happens.
            listView.setOnItemClickListener(new ItemClickListener());
            RbfArguments params = getParams();

            // Without an access id, the session's server host is the base URL. With one, the base
            // URL of that bank access is used, or null when the session has no such access. For
            // example, an access id with no matching access gives a null baseUrl, which is still
            // passed to loadMenu.
            if (RbfArguments.getAccessId(params) == null) {
                baseUrl = sess.getServerHost();
            } else {
                BankAccess access = sess.bankState().getAccess(RbfArguments.getAccessId(getParams()));
                baseUrl = access != null ? access.getBaseURL() : null;
            }

            rbfDataProvider.loadMenu(baseUrl, RbfArguments.getPath(params), RbfArguments.getSessionKey(params), RbfArguments.getAccessId(params));

            loadAuthMode();

            super.onCreateScreen(savedInstanceState);
        }

        /**
         * Follows the same choice as baseUrl. Without an access id, the session's selected auth
         * mode is used; with one, the auth mode of that access's selected TAN method is used. If
         * the access or its TAN method is missing, the method returns early and authMode keeps its
         * previous value, which is null on first creation.
         */
        private void loadAuthMode() {
            BankingSession bankState = SessionManager.getInstance().bankState();

            if (RbfArguments.getAccessId(getParams()) == null) {
                authMode = bankState.getSelectedAuthMode(getContext());
            } else {
                BankAccess access = bankState.getAccess(RbfArguments.getAccessId(getParams()));

                if (access == null || access.getSelectedTANVerfahren() == null)
                    return;

                authMode = access.getSelectedTANVerfahren().getAuthMode();
            }
        }

        class ItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the tapped row up through the adapter that addListener set. Entries with a
                // null id open nothing.
                RBFMenuItem item = adapter.getItemAt(position);

                if (item.getId() != null) {
                    // The web view receives the item, a string resource, and the base URL and auth
                    // mode worked out at creation. It is opened in ADD back stack mode.
                    RBFMenuArguments args = new RBFMenuArguments(item, MenuListFragment.this.getString(R.string.home_uniondepot), baseUrl, authMode);
                    WebGVEinstiegFragment.this.getDelegate().openFragment(RBFWebViewFragment.class, 888888888, args, RequestCode.UNDEFINED_REQUEST_CODE_0, BackStackPolicy.Mode.ADD);
                }
            }
        }
    }
}
