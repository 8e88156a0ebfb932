/*
 * Turns a support Fragment into a shell that logs each lifecycle step and forwards callbacks to a
 * FragmentDelegate. The delegate is created in onAttach, once attached is set, and dropped in
 * onDetach, so each attach cycle gets a fresh delegate. onCreate stores the delegate's
 * initialization result in viewCreated, and most forwarding is skipped while that result is false.
 * A successfully built view also turns on the options menu.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.CrashReporter;

/**
 * Base fragment forwarding its lifecycle, menu and result callbacks to a {@link FragmentDelegate}
 * created by {@link #createFragmentDelegate()}.
 *
 * @param <P> The type of arguments accessible through getParams().
 * @param <M> The type of model objects passed to this fragment.
 */
public abstract class BaseFragment<P extends Serializable, M> extends Fragment implements FragmentHost<P, M> {
    /**
     * Created lazily only after onAttach(Activity) sets attached. It is reset to null in onDetach, so the next
     * getDelegate call creates a new one.
     */
    private FragmentDelegate<P, M> delegate;
    private CrashReporter log;
    /**
     * Holds the result of delegate.initialize in onCreate(). While false, lifecycle, menu and result
     * callbacks are not forwarded.
     */
    private boolean viewCreated;
    /**
     * Set in onAttach and never cleared, so after the first attach getDelegate can always create a
     * delegate.
     */
    private boolean attached;
    /**
     * Never changed in this class, so every successful view restore is followed by setHasOptionsMenu(true).
     */
    private boolean retainOnView = true;
    
    public BaseFragment() {
        log = CrashReporter.getInstance();
    }

    @Override
    public FragmentDelegate<P, M> getDelegate() {
        // Before the first attach this returns null, because no delegate can be created yet.
        if (delegate == null && attached) {
            delegate = createFragmentDelegate();
        }
        return delegate;
    }

    public abstract FragmentDelegate<P, M> createFragmentDelegate();

    @Override
    public final void onDestroy() {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8430));
        
        // Destroy, view destroy and detach each reach the delegate before the inherited handling
        // runs.
        if (viewCreated) {
            delegate.notifyDestroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8431));

        if (viewCreated) {
            delegate.onBeforeNavigate();
        }
        super.onDestroyView();
    }
    
    @Override
    public final void onDetach() {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8432));

        if (viewCreated) {
            delegate.onAfterNavigate();
        }
        super.onDetach();
        // Cleared after the inherited detach, so a reattached fragment stays uninitialized until
        // onCreate runs again with the new delegate.
        viewCreated = false;
        delegate = null;
    }

    @Override
    public final void onPause() {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8433));

        if (viewCreated) {
            delegate.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8434));

        if (viewCreated) {
            delegate.onResume();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8435));

        if (viewCreated) {
            delegate.resumeIfAlive();
        }
        super.onStart();
    }

    @Override
    public final void onStop() {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8436));

        if (viewCreated) {
            delegate.onStopped();
        }
        super.onStop();
    }
    
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8437));

        // The view is built only when initialization succeeded and a parent container is given.
        // prepareView then decides whether onCreateScreen runs.
        if (viewCreated && container != null) {
            if (delegate.prepareView(inflater, container)) {
                delegate.onCreateScreen(savedInstanceState);
                if (retainOnView) {
                    setHasOptionsMenu(true);
                }
            }
        }
        // detachContentView is called in every case, including when no view was built in this
        // call.
        return delegate.detachContentView();
    }
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {        
        log.logClassEvent(getClass(), pssssqh.n_2.a(8438));

        // Unlike the activity, the fragment always runs the inherited handling first. It then
        // passes the converted codes to the delegate, but only if the delegate is initialized.
        super.onActivityResult(requestCode, resultCode, data);
        if (viewCreated) {
            delegate.deliverResult(RequestCode.fromCode(requestCode), ResultCode.fromCode(resultCode), data);
        }
    }
    
    @Override
    public final void onAttach(final Activity activity) {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8439));

        attached = true;
        // attached must be set before this call; otherwise getDelegate would return null here.
        getDelegate().attachActivity(activity);
        super.onAttach(activity);
    }
    
    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        if (viewCreated) {
            delegate.prepareMenu(menu);
        }
    }
    
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (viewCreated) {
            delegate.inflateMenu(menu, inflater);
        }
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Starts as consumed, so items are reported as handled without any check while the
        // delegate is not initialized. Only an initialized delegate that declines the item falls
        // back to the inherited handling.
        boolean consumed = true;
        
        if (viewCreated) {
            if (!delegate.onMenuItemSelected(item)) {
                consumed = super.onOptionsItemSelected(item);
            }
        }
        return consumed;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        // Unlike the other callbacks, this runs regardless of viewCreated, using the delegate
        // created in onAttach.
        delegate.restoreModel(savedInstanceState);
        
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8442));

        // The delegate created in onAttach initializes before the inherited onCreate. Its result
        // gates all later forwarding.
        viewCreated = delegate.initialize(savedInstanceState);
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        final Resources r = getResources();
        final Configuration old = r == null ? null : r.getConfiguration();
        final String diff = CrashReporter.describeConfigChange(old, newConfig);
        
        log.logClassEvent(getClass(), pssssqh.n_2.a(8440) + diff + pssssqh.n_2.a(8441));
        
        super.onConfigurationChanged(newConfig);
        if (viewCreated) {
            delegate.handleConfiguration(newConfig);
        }
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        log.logClassEvent(getClass(), pssssqh.n_2.a(8443));

        super.onSaveInstanceState(outState);
        if (viewCreated) {
            delegate.saveState(outState);
        }
    }
    
    @Override
    public View findViewById(final int id) {
        // View lookups are answered by the delegate rather than by the fragment's own view.
        return delegate.findViewById(id);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so the context is null while the fragment is not attached.
        return getActivity();
    }
}
