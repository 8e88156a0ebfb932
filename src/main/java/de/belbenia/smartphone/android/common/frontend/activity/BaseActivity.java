/*
 * Turns an AppCompatActivity into a thin shell that logs lifecycle steps through the crash
 * reporter. It forwards lifecycle, key, menu, result, search and configuration callbacks to an
 * ActivityDelegate. The delegate is created on the first getPresenter call, which onCreate makes
 * before anything else, so the other callbacks depend on onCreate having run. Nearly all overrides
 * are final, so subclasses change behavior only through createActivityDelegate and the delegate.
 * The class also acts as a permission host: it holds one registered callback and answers it for
 * request code 20 by re-checking the platform permission state.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ui.actionbar.ActionBarTheme;
import app.dialog.messages.AppRestarter;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.log.CrashReporter;
import app.log.PermissionCallback;
import app.log.PermissionRequester;

/**
 * Base activity forwarding its lifecycle, menu and input events to an {@link ActivityDelegate}.
 *
 * @param <P> The type of initial arguments for this activity.
 * @param <M> The type of model objects shared with the delegate.
 */
public abstract class BaseActivity<P extends Serializable, M> extends androidx.appcompat.app.AppCompatActivity implements ActivityHost<P, M>, PermissionRequester.Host {
    /**
     * Null until getPresenter runs. Callbacks other than onCreate read this field directly and
     * require that onCreate has already stored the delegate.
     */
    private ActivityDelegate<P, M> activityDelegate;
	private CrashReporter logger;
    /**
     * Only one callback is held; a later registerCallback replaces the earlier one.
     */
    private PermissionCallback permissionCallback;

    public BaseActivity() {
        // Fetched once per activity instance and used for all lifecycle logging below.
        logger = CrashReporter.getInstance();
    }

    @Override
	public Context getContext() {
		return this;
	}
    
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void closeActivity() {
        super.finish();
    }

    @Override
    public final ActivityDelegate<P, M> getPresenter() {
        // Creates the delegate on the first call and returns the same instance afterwards.
        if (activityDelegate == null) {
            activityDelegate = createActivityDelegate();
        }
        return activityDelegate;
    }
    
    public abstract ActivityDelegate<P, M> createActivityDelegate();
    
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        // The window utility gets the first chance at the key event. The normal dispatch runs only
        // when the utility does not consume the event.
        if (ActivityWindowUtils.handleKeyEvent(event, getWindow(), activityDelegate, this)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    @Override
    public final void finish() {
        // Does not call super.finish(), so a plain finish() does not end the activity; only
        // closeActivity() does.
        activityDelegate.setMasked(false);
    } 
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8393));

        // Raw platform codes are mapped to the app's own request and result types before the
        // delegate sees them. If the delegate does not handle the result, the inherited handling
        // runs.
        RequestCode requestIntent = RequestCode.fromCode(requestCode);
        ResultCode resultIntent = ResultCode.fromCode(resultCode);
        
        if (!activityDelegate.deliverResult(requestIntent, resultIntent, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        activityDelegate.onWindowAttached();
    }

    @Override
    public final void onBackPressed() {
        // The method is final and keeps only the inherited behavior, so subclasses cannot replace
        // back handling here.
        super.onBackPressed();
    }
    
    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        final Resources res = getResources();
        // The resources may be null. In that case null is passed as the old configuration when the
        // change is described for the log.
        final Configuration old = res == null ? null : res.getConfiguration();
        final String diff = CrashReporter.describeConfigChange(old, configuration);

        logger.logClassEvent(getClass(), pssssqh.n_2.a(8394) + diff + pssssqh.n_2.a(8395));
        super.onConfigurationChanged(configuration);

        activityDelegate.onConfigurationChanged(configuration);
    }
    
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // The delegate may return a replacement menu or null. Null keeps the original menu for the
        // inherited handling.
        final Menu m = activityDelegate.inflateMenu(menu);
        
        return super.onCreateOptionsMenu(m == null ? menu : m);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (activityDelegate.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The delegate is asked first and the current action bar theme second, so the theme is
        // skipped when the delegate consumes the item. The inherited handling runs only if neither
        // of them does.
        if (activityDelegate.onMenuItemSelected(item) || ActionBarTheme.getCurrent().onMenuItemClicked(this, item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        final Menu m = activityDelegate.inflateMenuOnPrepare(menu);
        
        return super.onPrepareOptionsMenu(m == null ? menu : m);
    }
    
    @Override
    public final void onPause() {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8400));

        // As in onStart, onStop and onResume, the delegate is notified only after the platform
        // step completes.
        super.onPause();
        activityDelegate.onPauseHook();
    }
    
    @Override
    public final void onRestart() {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8401));

        super.onRestart();
        activityDelegate.resolvePendingNavigation();
    }

    @Override
    public final void onResume() {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8403));

        super.onResume();
        activityDelegate.onResumeActivity();
    }
    
    @Override
    public final boolean onSearchRequested() {
        final boolean search;
        
        // When the delegate reports that it should reload, the search request is refused by
        // returning false. Otherwise the overridable default runs.
        if (activityDelegate.shouldReload()) {
            search = false;
        } else {
            search = onSearchRequestedDefault();
        }
        
        return search;
    }
    
    /**
     * Default implementation to propagate the search request.
     * 
     * @return the result of the default search request handling.
     */
    public boolean onSearchRequestedDefault() {
        // Subclasses can override this default while onSearchRequested itself stays final.
        return super.onSearchRequested();
    }

    @Override
    public final void onStart() {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8405));

        super.onStart();
        activityDelegate.onStarted();
    }
    
    @Override
    public final void onStop() {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8406));

        super.onStop();
        activityDelegate.onStopped();
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        activityDelegate.onUserInteraction();
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // This local variable shadows the field. getPresenter has just stored the same instance in
        // the field, so later callbacks see it there.
        final ActivityDelegate<P, M> activityDelegate = getPresenter();
        
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8396));
        // Removes one saved entry before the delegate and the inherited onCreate read the bundle.
        clearRestoredState(savedInstanceState);
        
        // The delegate initializes before super.onCreate, so it runs before the platform restores
        // state. Its result decides whether the screen is built.
        final boolean initialized = activityDelegate.initialize(savedInstanceState);
        
        super.onCreate(savedInstanceState);
        // The screen is built only if initialization succeeded and the activity is not already
        // finishing. Otherwise only a debug line is logged.
        if (initialized && !isFinishing()) {
            activityDelegate.onCreateScreen(savedInstanceState);
        } else {
            AppLogFacade.logDebug(getClass().getSimpleName(), pssssqh.n_2.a(8397));
        }

        // While the restarter is enabled, every creation of an activity of this kind triggers an
        // app restart using the base context.
        if (AppRestarter.isEnabled()) {
            AppRestarter.restartApp(getBaseContext());
        }
    }
    
    private static Bundle clearRestoredState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A null bundle, as on a fresh start, is returned unchanged.
            savedInstanceState.remove(pssssqh.n_2.a(8392));
        }
        return savedInstanceState;
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8399));

        super.onNewIntent(intent);
        activityDelegate.onNewIntent(intent);
    }

    @Override
    public final void onDestroy() {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8398));

        super.onDestroy();
        activityDelegate.notifyDestroy();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        activityDelegate.onWindowDetached();
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8402));

        super.onRestoreInstanceState(savedInstanceState);
        // The delegate restores its state after the platform restore, and saving below follows the
        // same order: platform first, then delegate.
        activityDelegate.restoreState(savedInstanceState);
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle savedInstanceState) {
        logger.logClassEvent(getClass(), pssssqh.n_2.a(8404));

        super.onSaveInstanceState(savedInstanceState);
        activityDelegate.saveState(savedInstanceState);
    }

    @Override
    public final void registerCallback(final PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    private boolean hasAllPermissions(PermissionRequester.PermissionType permissionType) {
        List<String> permissionsNotGranted = new ArrayList<String>();

        // Collects every permission of the type that is not granted. The type counts as fully
        // granted only if the list stays empty, so a type with no permissions counts as granted.
        for (String permission : permissionType.getPermissions()) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(permission);
            }
        }

        boolean all = permissionsNotGranted.isEmpty();
        return all;
    }

    /**
     * Passes the result of a permission request with request code 20 to the registered callback.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are ignored when no callback is registered or when the request code differs. The
        // grant decision comes from re-checking the current permission state, not from the
        // grantResults array.
        if (this.permissionCallback != null && requestCode == 20) {
            PermissionRequester.PermissionType permissionType = this.permissionCallback.getPermissionType();
            boolean allGranted = hasAllPermissions(permissionType);
            if (allGranted) {
                permissionCallback.onPermissionGranted();
            } else {
                permissionCallback.onPermissionDenied();
            }
        }
    }

}
