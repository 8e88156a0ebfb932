/*
 * Activity base whose delegate hands fragment navigation to a FragmentNavigation object, which is
 * built with the delegate itself as its NavigationHost. The delegate answers its back, close and
 * theme queries from that navigator. It adds fragments and tabs through the enclosing activity's
 * support action bar and fragment manager. It reports itself as the root host, with no menu
 * button.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public abstract class FragmentHostActivity<P extends Serializable, M> extends BaseActivity<P, M> {
    @Override
    public Delegate createActivityDelegate() {
        // No ActivityRedirector is supplied, so the delegate is built with null in its place.
        return new Delegate(null);
    }

    public class Delegate extends ActivityDelegate<P, M> implements FragmentNavigation.NavigationHost {
        /**
         * This field initializer runs after the ActivityDelegate constructor, so the navigator
         * exists only once construction has finished.
         */
        private FragmentNavigation delegate = new FragmentNavigation(this);

        public Delegate(ActivityRedirector startIntentFactory) {
            super(FragmentHostActivity.this, startIntentFactory);
        }

        @Override
        public boolean isThemeApplicable() {
            // The navigator's answer has three states: null defers to the superclass rule, and
            // otherwise its true or false is used.
            Boolean isReady = this.delegate.isReady();
            return isReady == null ? super.isThemeApplicable() : isReady.booleanValue();
        }

        /**
         * Passes the id, message and redirect flag unchanged to the navigator's addFragment.
         */
        public final void forwardResult(int id, Object msg, boolean redirectToCaller) {
            this.delegate.addFragment(id, msg, redirectToCaller);
        }

        public void updateActionBar(boolean mode) {
            this.delegate.setupActionBar(FragmentHostActivity.this.getSupportActionBar(), mode);
        }

        /**
         * The back and close queries return the navigator's Boolean answers, while
         * getNavigationResult always returns TRUE.
         */
        @Override
        public Boolean handleClearTimers() {
            return this.delegate.canGoBack();
        }

        @Override
        public Boolean getNavigationResult() {
            return Boolean.TRUE;
        }

        @Override
        public Boolean getPendingDismissResult() {
            return this.delegate.canClose();
        }

        @Override
        public androidx.fragment.app.FragmentManager getFragmentManager() {
            return FragmentHostActivity.this.getSupportFragmentManager();
        }

        /**
         * Action bar tab built by the navigator on the enclosing activity's support action bar.
         */
        public final <T extends Fragment> androidx.appcompat.app.ActionBar.Tab createTab(String tag, String title, Class<T> clazz, BackStackPolicy mode) {
            return this.delegate.addTab(FragmentHostActivity.this.getSupportActionBar(), tag, title, clazz, mode);
        }

        @Override
        public boolean onCheckResult(boolean landscape, Object config) {
            return this.delegate.dispatchEvent(landscape, config);
        }

        @Override
        public boolean onMenuAction(FragmentDelegate<?, ?> delegate, boolean isShowMenuItemDiv) {
            return this.delegate.popFragment(delegate, isShowMenuItemDiv);
        }

        @Override
        public <T extends Fragment> FragmentNavigation.FragmentTab<T> createTab(String tag, int id, Class<T> clazz) {
            // Each FragmentTab is tied to the enclosing activity and to this delegate as its host.
            return new FragmentNavigation.FragmentTab<>(FragmentHostActivity.this, tag, id, clazz, this);
        }

        @Override
        public boolean showsMenuButton() {
            return false;
        }

        @Override
        public boolean isRoot() {
            return true;
        }
    }
}
