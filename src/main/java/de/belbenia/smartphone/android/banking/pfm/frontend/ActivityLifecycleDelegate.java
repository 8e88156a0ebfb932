package de.belbenia.smartphone.android.banking.pfm.frontend;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import f.g.a.a.callbacks.ActivityCallbacks;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

/** Class that implements ActivityCallbacks and
 *  delegates all calls to activity controller.
 */
public class ActivityLifecycleDelegate implements ActivityCallbacks {

    /**
     * Each callback below forwards to one ActivityRedirector method, and the names do not line up,
     * so this class is where the pairing is defined. The redirector must not be null, because
     * every callback dereferences it.
     */
    private ActivityRedirector delegate;

    /**
     * Create the lifecycle callbacks delegate.
     *
     * @param callbacks the controller the calls are delegated to
     */
    public ActivityLifecycleDelegate(ActivityRedirector callbacks) {
        delegate = callbacks;
    }

    /**
     * @see ActivityCallbacks#onConfigChanged(Activity, Configuration)
     */
    @Override
    public void onConfigChanged(Activity activity, Configuration newConfig) {
        delegate.onRedirect(activity);
    }

    /**
     * @see ActivityCallbacks#onPause(Activity)
     * @param activity context
     */
    @Override
    public void onPause(Activity activity) {
        delegate.redirectIfNeeded(activity);
    }

    /**
     * @see ActivityCallbacks#onResume(Activity)
     * @param activity context
     */
    @Override
    public void onResume(Activity activity) {
        // The plugin configuration is reapplied only when checkRedirect returns true.
        if (delegate.checkRedirect(activity)) {
            ConfigLoader.loadPlugin(activity, false).start(activity);
        }
    }

    /**
     * @see ActivityCallbacks#onDestroy(Activity)
     * @param activity context
     */
    @Override
    public void onDestroy(Activity activity) {
        delegate.onBeforeRedirect(activity);
    }

    /**
     * @see ActivityCallbacks#onRestart(Activity)
     * @param activity context
     */
    @Override
    public void onRestart(Activity activity) {
        delegate.onRedirectSkipped(activity);
    }

    /**
     * @see ActivityCallbacks#onNewIntent(Activity, Intent)
     * @param activity context
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        delegate.tryRedirect(activity);
    }

    /**
     * @see ActivityCallbacks#onSaveState(Activity, Bundle)
     * @param activity context
     */
    @Override
    public void onSaveState(Activity activity, Bundle outState) {
        delegate.prepareRedirect(activity, outState);
    }

    /**
     * @see ActivityCallbacks#onStart(Activity)
     * @param activity context
     */
    @Override
    public void onStart(Activity activity) {
        delegate.onAfterRedirect(activity);
    }

    /**
     * 
     * @param activity context
     * @param savedInstanceState bundle of the state of the activity
     * @return true if no redirect class was found for the activity
     */
    @Override
    public boolean onCreate(Activity activity, Bundle savedInstanceState) {
        // There are three outcomes. With no mismatch it returns false. With a mismatch and no
        // redirect class it returns true. With a mismatch and a class it navigates there and
        // returns false.
        if (ActivityDelegate.redirectIfMismatched(activity)) {
            final Class redirectClass = delegate.getRedirectClass(activity, savedInstanceState);
            if (redirectClass == null) {
                return true;
            } else {
                ActivityDelegate.navigateTo(activity, redirectClass, ScreenDelegate.monitor, false);
            }
        }
        return false;
    }
}
