/*
 * Base for content fragments whose ContentPage delegate inflates a layout, either alone or inside
 * the ng_view frame through its placeholder stub, and hands it to bindContent. Each page remembers
 * the depot number it was built for, saves it in writeState, checks it in isStateValid, and on
 * resume calls onAccountSelected when the shared DepotSelection now shows another depot.
 * Stub-based pages reattach the shared depot panel on every resume, and pages with showSearch add
 * a search action and open the search tab on dismiss.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.core.view.MenuItemCompat;

import app.dialog.task.TaskExecutor;
import app.main.BankingApplication;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.suche.master.NGSucheTabActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentHost;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public abstract class NGAbstractContentFragment<P extends Serializable, M> extends BaseFragment<P, M> {

    public abstract class ContentPage extends FragmentDelegate<P, M> implements DepotSelection.AccountSelectionListener {
        private int layoutResId;
        private boolean useStub;
        private boolean showSearch;
        private boolean alwaysLoad;
        /**
         * Depot number this page last showed; null until restored from state or set on first
         * resume.
         */
        private String accountNumber;
        private View contentView;

        public ContentPage(FragmentHost<P, M> host, int layoutResId, boolean useStub, boolean showSearch, boolean alwaysLoad) {
            super(host, BankingApplication.lifecycleCallbacks);
            this.layoutResId = layoutResId;
            this.useStub = useStub;
            this.showSearch = showSearch;
            this.alwaysLoad = alwaysLoad;
        }

        public final void attachSelectionView() {
            ViewGroup parent = (ViewGroup) this.findViewById(R.id.pnl_depot_selection_parent);
            if (parent != null) {
                // This page is both host screen and selection listener; showsSlideAction sets the
                // order-button visibility and showsDepotBorder whether taps may slide the list.
                DepotSelection.attach(parent, this, this, this.showsSlideAction(), this.showsDepotBorder());
            }
        }

        public abstract void bindContent(View content, Bundle state);

        @Override
        public final boolean onMenuItemClicked(MenuItem item) {
            // id of the search item added in createMenu
            int searchItemId = -1000;
            // Any item other than search, or every item when search is off, goes to
            // handleMenuItem, which answers false unless overridden.
            if ((!this.showSearch || item.getItemId() != searchItemId)) {
                return this.handleMenuItem(item);
            }
            ActivityNavigator.navigateWithArgStatic(this.getActivity(), NGSucheTabActivity.class, null);
            return true;
        }

        public boolean handleMenuItem(MenuItem item) {
            return false;
        }

        @Override
        public final boolean createMenu(Menu menu, MenuInflater inflater) {
            boolean created = this.onCreateOptionsMenuBase(menu, inflater);
            if (this.showSearch) {
                // Show-as-action flag 2 is MenuItem.SHOW_AS_ACTION_ALWAYS; adding the item makes
                // the result true even if the base created no menu.
                MenuItemCompat.setShowAsAction(menu.add(0, -1000, 1, R.string.menu_item_search).setIcon(ActionBarTheme.getCurrent().resolveResource(3005)), 2);
                created = true;
            }

            return created;
        }

        public boolean onCreateOptionsMenuBase(Menu menu, MenuInflater inflater) {
            return super.createMenu(menu, inflater);
        }

        public boolean showsSlideAction() {
            return true;
        }

        public boolean showsDepotBorder() {
            return true;
        }

        public final boolean isOwnAccount() {
            // Needs a selected depot in DepotSelection; false while no number is stored.
            return DepotSelection.currentAccount().getNummer().equals(this.accountNumber);
        }

        @Override
        public final void onCreateScreen(Bundle state) {
            // Without the stub the layout becomes the whole content view; with it, the ng_view
            // frame is inflated and its placeholder replaced by the layout, and content is bound
            // before the base setup runs.
            if (!this.useStub) {
                this.contentView = LayoutInflater.from(this.getActivity()).inflate(this.layoutResId, null);
                this.attachContentView(this.contentView);
            }
            else {
                this.inflateView(R.layout.ng_view);
                ViewStub stub = (ViewStub) this.findViewById(R.id.plh_content);
                stub.setLayoutResource(this.layoutResId);
                this.contentView = stub.inflate();
            }

            this.bindContent(this.contentView, state);
            super.onCreateScreen(state);
        }

        @Override
        public boolean isStateValid(Bundle state) {
            this.accountNumber = state.getString(NativeBridge.decode(730));
            // Valid when the page always loads or the restored number matches the currently
            // selected depot.
            boolean valid = this.alwaysLoad || this.isOwnAccount() ? true : false;
            return valid;
        }

        @Override
        public void onResumeHook() {
            super.onResumeHook();
            BankContract account = DepotSelection.currentAccount();
            String nummer = account.getNummer();
            // First resume adopts the current depot. Later, onAccountSelected runs while
            // accountNumber still holds the old number; e.g. stored 111, now 222: the callback
            // sees 111 stored, then 222 is kept.
            if (this.accountNumber == null) {
                this.accountNumber = nummer;
            }
            else if (!nummer.equals(this.accountNumber)) {
                this.onAccountSelected(account);
                this.accountNumber = nummer;
            }

            // Only stub pages reattach the shared panel; attach itself skips the work if this page
            // already hosts it.
            if (this.useStub) {
                this.attachSelectionView();
            }
        }

        @Override
        public Boolean getPendingDismissResult() {
            // Pages with search open the search tab on dismiss unless a progress dialog is
            // showing; the result is always true.
            if ((this.showSearch) && !TaskExecutor.isProgressShowing()) {
                ActivityNavigator.navigateWithArgStatic(this.getActivity(), NGSucheTabActivity.class, null);
            }

            return Boolean.TRUE;
        }

        @Override
        public void writeState(Bundle state) {
            super.writeState(state);
            state.putString(NativeBridge.decode(729), this.accountNumber);
        }
    }
}
