/*
 * Provides a fragment base whose delegate acts as a navigation host for child fragments.
 * HostDelegate builds a FragmentNavigation bound to itself and routes back, dismiss, result,
 * menu-pop and tab events to it, while exposing the child fragment manager as its fragment
 * manager. Some hooks fall back to the inherited FragmentDelegate behavior when the navigation
 * answers null. The action bar is set up through initActionBar and restored when the delegate is
 * destroyed.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Base fragment hosting child fragments. Navigation related events of its delegate are forwarded to a
 * {@link FragmentNavigation} instance.
 *
 * @param <P> The type of arguments accessible through getParams().
 * @param <M> The type of model objects passed to this fragment.
 * @see FragmentNavigation
 */
public abstract class AbstractFragmentHostFragment <P extends Serializable, M> extends BaseFragment<P, M> {
    /**
     * Implements the navigation host interface required to control fragment navigation.
     */
    public class HostDelegate extends FragmentDelegate<P, M> implements FragmentNavigation.NavigationHost {
        /**
         * Created in the constructor with this delegate as its host, so every method below can use
         * it without a null check.
         */
        private FragmentNavigation navigation; 
        
        public HostDelegate(final ActivityRedirector jobManager) {
            super(AbstractFragmentHostFragment.this, jobManager);
            navigation = new FragmentNavigation(this);
        }
        
        @Override
        public boolean isRoot() {
            return true;
        }
        
        @Override
        public boolean canNavigateToFragment() {
            // isReady is a three-state Boolean. Null means the navigation has no opinion, so the
            // inherited check decides; true or false is returned as is.
            final Boolean block = navigation.isReady();
            if (block == null) {
                return super.canNavigateToFragment();
            } else {
                return block;
            }
        }
        
        @Override
        public void notifyDestroy() {
            super.notifyDestroy();

            // Runs after the inherited teardown, so the action bar is reset only once the delegate
            // has finished its own destroy handling.
            navigation.restoreActionBar();
        }
        
        @Override
        public Boolean handleClearTimers() {
            // canGoBack may return null, which is passed through unchanged. Only a FALSE answer
            // together with more than one child back stack entry pops. For example, two entries
            // pop to one and report TRUE, while a single entry keeps FALSE, so the last child
            // stays.
            Boolean clear = navigation.canGoBack();
            if (clear == Boolean.FALSE && AbstractFragmentHostFragment.this.getChildFragmentManager().getBackStackEntryCount() > 1) {
                // pop the child back stack while more than one entry is present
                AbstractFragmentHostFragment.this.getChildFragmentManager().popBackStack();
                clear = Boolean.TRUE;
            }
            return clear;
        }
        
        @Override
        public Boolean getPendingDismissResult() {
            return navigation.canClose();
        }
        
        @Override
        public androidx.fragment.app.FragmentManager getFragmentManager() {
            // Returns the child manager rather than the activity's, so navigation transactions act
            // inside this fragment.
            return AbstractFragmentHostFragment.this.getChildFragmentManager();
        }
        
        @Override
        public boolean onCheckResult(final boolean fromForward, final Object keySource) {
            return navigation.dispatchEvent(fromForward, keySource);
        }
        
        @Override
        public boolean onMenuAction(final FragmentDelegate<?, ?> item, final boolean backToHome) {
            return navigation.popFragment(item, backToHome);
        }
        
        @Override
        public <T extends Fragment> FragmentNavigation.FragmentTab<T> createTab(final String tag, final int iconId, final Class<T> type) {
            // Each tab is bound to this delegate and to the current context.
            return new FragmentNavigation.FragmentTab<T>(getContext(), tag, iconId, type, this);
        }
        
        public final <T extends Fragment> androidx.appcompat.app.ActionBar.Tab beginTransaction(final androidx.appcompat.app.ActionBar bar, final String tag, final String name, final Class<T> type, final BackStackPolicy mode) {
            return navigation.addTab(bar, tag, name, type, mode);
        }

        public final void deliverResult(final int reqType, final Object source, final boolean finished) {
            navigation.addFragment(reqType, source, finished);
        }

        public final androidx.appcompat.app.ActionBar initActionBar(final boolean masked) {
            final Activity activity = getActivity();
            final androidx.appcompat.app.ActionBar bar;
            // The support action bar is only reachable through an AppCompatActivity. For any other
            // activity, or when getActivity is null, null is returned and the navigation's action
            // bar setup is skipped.
            if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
                bar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
                navigation.setupActionBar(bar, masked);
            } else {
                bar = null;
            }
            return bar;
        }
    }
}
