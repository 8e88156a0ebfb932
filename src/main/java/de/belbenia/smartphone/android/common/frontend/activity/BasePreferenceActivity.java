/*
 * Base class for preference screens that forwards its lifecycle, key, menu, result and window
 * callbacks to one ActivityDelegate, calling the platform handler before or after it. The delegate
 * comes from the subclass's getDelegate through getPresenter and is cached in a field that the
 * callback overrides read, so onCreate must run before them. Overrides that return a boolean let
 * the delegate consume the event first and fall back to the superclass only when it declines. The
 * class also holds one permission callback and answers it when a permission result for request
 * code 20 arrives.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import ui.actionbar.ActionBarTheme;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.log.PermissionCallback;
import app.log.PermissionRequester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePreferenceActivity<P extends Serializable, M> extends DelegatingPreferenceActivity implements ActivityHost<P, M>, HostMarker, PermissionRequester.Host {
    /**
     * Cached delegate. It is null until getPresenter first runs, which onCreate does before any
     * other work.
     */
    private ActivityDelegate<P, M> activityDelegate;
    /**
     * The single listener for permission results. A later registerCallback replaces it, and
     * nothing here clears it after a result is delivered.
     */
    private PermissionCallback permissionListener;

    /**
     * Re-checks each permission of the type against the current grant state instead of reading the
     * result arrays, and collects the ones not granted. The answer is true only when none remain,
     * so a type with no permissions counts as fully granted.
     */
    private boolean hasAllPermissions(PermissionRequester.PermissionType permissionType) {
        List<String> permissionsToGrant = new ArrayList<>();
        for (String permission : permissionType.getPermissions()) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToGrant.add(permission);
            }
        }
        return permissionsToGrant.isEmpty();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Shared window-level handling gets the key first, and only an event it leaves unhandled
        // reaches the platform dispatch.
        if (ActivityWindowUtils.handleKeyEvent(keyEvent, getWindow(), this.activityDelegate, this)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final void finish() {
        // Closing is routed to the delegate by clearing its masked flag rather than by finishing
        // directly; closeActivity is the path that calls the platform finish.
        this.activityDelegate.setMasked(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The raw ints are wrapped as RequestCode and ResultCode. The platform handler runs only
        // when the delegate reports that it did not consume the result.
        if (!this.activityDelegate.deliverResult(RequestCode.fromCode(requestCode), ResultCode.fromCode(resultCode), data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.activityDelegate.onWindowAttached();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.activityDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Obtaining the delegate here, before any other callback, sets the activityDelegate field that
        // the other overrides read directly.
        ActivityDelegate<P, M> activityDelegate = getPresenter();
        // The delegate initializes before super.onCreate. If it returns false, or the activity is
        // already finishing, screen creation is skipped and only a debug line is logged.
        boolean flag = activityDelegate.initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (flag && !isFinishing()) {
            activityDelegate.onCreateScreen(savedInstanceState);
        } else {
            AppLogFacade.logDebug(getClass().getSimpleName(), pssssqh.n_2.a(8335));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The delegate may return a replacement menu; null keeps the menu that was passed in, and
        // that menu then goes to the superclass.
        Menu inflatedMenu = this.activityDelegate.inflateMenu(menu);
        if (inflatedMenu != null) {
            menu = inflatedMenu;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.activityDelegate.notifyDestroy();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.activityDelegate.onWindowDetached();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.activityDelegate.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.activityDelegate.onNewIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handlers run in order: the delegate, then the current action bar theme, then the
        // platform; the first one to return true ends the chain.
        if (this.activityDelegate.onMenuItemSelected(item) || ActionBarTheme.getCurrent().onMenuItemClicked(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.activityDelegate.onPauseHook();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        Menu inflatedMenu = this.activityDelegate.inflateMenuOnPrepare(menu);
        if (inflatedMenu != null) {
            menu = inflatedMenu;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissionsToRequest, int[] permissionTypesResult) {
        // Only the permission request with code 20 is handled here
        if (this.permissionListener != null && requestCode == 20) {
            // The grant arrays passed in are not consulted. The outcome comes from
            // hasAllPermissions for the registered callback's permission type.
            if (hasAllPermissions(this.permissionListener.getPermissionType())) {
                this.permissionListener.onPermissionGranted();
            } else {
                this.permissionListener.onPermissionDenied();
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Each time the activity comes back from the stopped state, the delegate resolves its
        // pending navigation.
        this.activityDelegate.resolvePendingNavigation();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.activityDelegate.restoreState(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.activityDelegate.onResumeActivity();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.activityDelegate.saveState(outState);
    }

    @Override
    public final boolean onSearchRequested() {
        // When the delegate asks for a reload, the search request is refused by returning false,
        // and the platform search never opens.
        if (this.activityDelegate.shouldReload()) {
            return false;
        }
        return callSuperSearch();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.activityDelegate.onStartHook();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.activityDelegate.onStopped();
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        this.activityDelegate.onUserInteraction();
    }

    public abstract ActivityDelegate<P, M> getDelegate();

    @Override
    public ActivityDelegate<P, M> getPresenter() {
        if (this.activityDelegate == null) {
            this.activityDelegate = getDelegate();
        }
        return this.activityDelegate;
    }

    /**
     * Exposes the platform search behaviour, which the override of onSearchRequested otherwise
     * hides.
     */
    public boolean callSuperSearch() {
        return super.onSearchRequested();
    }

    @Override
    public void closeActivity() {
        // Calls the platform finish directly and bypasses the overridden finish, which only
        // unmasks the delegate.
        super.finish();
    }

    @Override
    public final void registerCallback(PermissionCallback callback) {
        this.permissionListener = callback;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
