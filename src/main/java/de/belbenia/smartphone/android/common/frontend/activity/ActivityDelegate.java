package de.belbenia.smartphone.android.common.frontend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.TaskExecutor;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.ProgressDialogHelper;

/**
 * Delegate that drives an {@link ActivityHost} activity: theme, title icon,
 * overflow menu, pending navigation and fragment launching.
 *
 * @param <P> the type of the parameters passed in the intent
 * @param <M> the model type
 */
public class ActivityDelegate<P extends Serializable, M> extends ScreenDelegate<P, M> {

  /**
   * intermediate store for a waiting activity class from a
   * redirection.
   */
  private static Class<? extends Activity> pendingActivityClass;
  /**
   * private intermediate store for data from a redirection.
   */
  private static Object pendingActivityData;

  /**
   * Adjusts orientation from onNewIntent, onConfigurationChanged and adjustOrientation, each time
   * asking whether the current theme applies its action bar.
   */
  private final OrientationHelper configurationHandler =
    new OrientationHelper();
  private Activity hostActivity;
  private ActivityHost<P, M> host;
  private int currentTheme;
  private int iconRes;
  private Drawable iconDrawable;
  private int clickIconRes;
  private PopupMenu overflowPopup;
  private View contentView;
  private boolean overflowOpened;
  private boolean resumed;
  private View iconView;

  /**
   * Set from the shared navigator's canNavigateBack in isDataReady and onNewIntent; while true,
   * the resume, pause, configuration and destroy hooks skip the redirector and dialog handling.
   */
  private boolean redirecting;

  /**
   * @param host     the activity host to control
   * @param redirect the controlling redirector
   */
  public ActivityDelegate(ActivityHost<P, M> host,
                          ActivityRedirector redirect) {
    // The host must itself be an Activity, otherwise the cast throws ClassCastException.
    super(redirect);
    hostActivity = (Activity) host;
    super.setActivity(hostActivity);
    this.host = host;
  }

  public static int getClickIconRes(
    ActivityDelegate<?, ?> hostActivity) {
    return hostActivity.clickIconRes;
  }

  public static Activity getActivityOf(
    ActivityDelegate<?, ?> hostActivity) {
    return hostActivity.hostActivity;
  }

  public static int getIconRes(
    ActivityDelegate<?, ?> hostActivity) {
    return hostActivity.iconRes;
  }

  public static Drawable getIconDrawable(
    ActivityDelegate<?, ?> hostActivity) {
    return hostActivity.iconDrawable;
  }

  public static PopupMenu getOverflowPopup(
    ActivityDelegate<?, ?> hostActivity) {
    return hostActivity.overflowPopup;
  }

  /**
   * Finishes the given activity if another activity class is pending;
   * clears the pending navigation if it is the activity's own class.
   *
   * @return <code>false</code> if the activity was finished
   */
  public static boolean redirectIfMismatched(Activity activity) {
    // The pending class and data are static, so they outlive the finished activity and are seen by
    // whichever activity checks next.
    if (pendingActivityClass != null) {
      // The class is compared exactly; a subclass of the pending class does not count as a match.
      if (pendingActivityClass != activity.getClass()) {
        activity.finish();
        return false;
      }
      // Both are cleared so only the first matching activity consumes the pending navigation.
      pendingActivityClass = null;
      pendingActivityData = null;
    }
    return true;
  }

  private boolean checkPendingNavigation() {

    // Any other class closes itself through setMasked(true) and reports false, so callers stop
    // loading or delivering results.
    if (pendingActivityClass != null) {
      if (pendingActivityClass == hostActivity.getClass()) {
        return takePendingNavigation();
      }
      else {
        setMasked(true);
        return false;
      }
    }
    return true;
  }

  /**
   * overridable redirect callback.
   */
  public void onPendingNavigate() {
  }

  /**
   * The pending state is cleared before onCheckResult, so a redirectTo issued from inside that
   * callback is kept rather than wiped.
   */
  private boolean takePendingNavigation() {
    pendingActivityClass = null;
    Object data = pendingActivityData;
    pendingActivityData = null;
    return onCheckResult(true, data);
  }

  /**
   * navigate to another activity.
   *
   * @param forceNew <code>true</code> if unconditionally request to open
   *                 the given activity.
   */
  public static void navigateTo(Activity activity,
                                Class<? extends Activity> otherActivityClass,
                                Object data, boolean forceNew) {
    // A redirect to the own class without forceNew finishes nothing and hands the data straight to
    // the presenter; if the activity is no ActivityHost, nothing happens at all.
    if (forceNew || activity.getClass() != otherActivityClass) {
      pendingActivityClass = otherActivityClass;
      pendingActivityData = data;
      activity.finish();
    }
    else if (activity instanceof ActivityHost) {
      ((ActivityHost<?, ?>) activity).getPresenter().onCheckResult(false, data);
    }
  }

  @Override
  public final void saveState(Bundle outState) {
    // Lets the redirector write its redirect state into outState; restoreTimers reads it back
    // through getRedirectClass.
    super.saveState(outState);
    ActivityRedirector controller = getController();
    if (controller != null) {
      controller.prepareRedirect(hostActivity, outState);
    }
  }

  @Override
  public final void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);
  }

  /**
   * @return the activity to open instead of the given redirect class,
   * or <code>null</code> for none.
   */
  public Class<? extends Activity> resolveActivity(
    Class<? extends Activity> redirectClass) {
    // The default of null keeps the activity where it is; restoreTimers then attaches the host to
    // the redirector.
    return null;
  }

  /**
   * Sets up the title icon of a top level activity and the progress
   * indicators.
   */
  @Override
  public void onCreateScreen(Bundle savedInstanceState) {
    // Embedded activities, those with a parent, leave the title icon to their parent.
    if (isRootActivity()) {
      boolean customIcon = false;
      // With iconRes 0, iconDrawable keeps its previous value and is passed to the theme as is.
      if (iconRes != 0) {
        iconDrawable = ContextCompat.getDrawable(getContext(), iconRes);
        hostActivity.setFeatureDrawable(Window.FEATURE_LEFT_ICON,
          iconDrawable);
        customIcon = true;
      }
      iconView = ActionBarTheme.getCurrent()
        .applyToTitle(hostActivity, iconDrawable);

      if (customIcon) {
        if (iconView != null) {
          // On click the pressed icon is shown first; the posted runnable calls hasCustomBack and
          // restores the normal icon after the current click dispatch.
          iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (getClickIconRes(ActivityDelegate.this) != 0) {
                getActivityOf(ActivityDelegate.this)
                  .setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                    getClickIconRes
                      (ActivityDelegate.this));
              }
              view.post(new Runnable() {
                @Override
                public void run() {
                  hasCustomBack();
                  if (getIconRes(ActivityDelegate.this) != 0) {
                    getActivityOf(ActivityDelegate.this)
                      .setFeatureDrawable(Window.FEATURE_LEFT_ICON,
                        getIconDrawable
                          (ActivityDelegate.this));
                  }
                }
              });
            }
          });
        }
        else if (iconRes != 0 && !useCustomIcon()) {
          // No icon view from the theme: the left icon is removed unless useCustomIcon keeps it.
          hostActivity.setFeatureDrawable(
            Window.FEATURE_LEFT_ICON, null);
        }
      }
    }
    // Progress indicators are dismissed for every activity, root or not.
    ProgressDialogHelper.dismissDialog(hostActivity);
    TaskExecutor.hideProgress(hostActivity);
    super.onCreateScreen(savedInstanceState);
  }

  /**
   * Closes this screen, through the navigator of the parent activity
   * if there is one.
   */
  @Override
  public boolean setMasked(boolean no) {
    Activity act = (Activity) host;
    // Finds the presenter of the parent activity; only embedded activities get one.
    NavigationHandler navigator = ActivityNavigator.findNavigator(act);
    if (navigator != null) {
      return navigator.handleBack(getHost(), no);
    }
    else {
      clearExpiredTimers();
      getHost().closeActivity();
      return true;
    }
  }

  @Override
  public boolean restoreTimers(Bundle savedInstanceState) {
    // A pending navigation to another class aborts the load, and the theme is applied without a
    // restart.
    if (!checkPendingNavigation()) {
      onSkipLoad();
      return false;
    }
    ActivityRedirector control = getController();
    // Without a redirector or saved state there is nothing to redirect to.
    if (control == null || savedInstanceState == null) {
      return super.restoreTimers(savedInstanceState);
    }
    Class<? extends Activity> redirectClass =
      control.getRedirectClass(hostActivity, savedInstanceState);
    if (redirectClass == null) {
      return super.restoreTimers(savedInstanceState);
    }
    // If resolveActivity names the same class as this one, navigateTo delivers the data here
    // instead of finishing.
    Class<? extends Activity> target = resolveActivity(redirectClass);
    if (target != null) {
      ActivityDelegate.navigateTo(hostActivity, target, monitor, false);
      return false;
    }
    // getRedirectClass may finish the activity; it is then not attached to the redirector.
    if (hostActivity.isFinishing()) {
      return false;
    }
    control.onHostAttached(getHost());
    return super.restoreTimers(savedInstanceState);
  }

  /**
   * @return <code>true</code> iff this activity has no parent activity
   */
  public boolean isRootActivity() {
    return hostActivity.getParent() == null;
  }

  /**
   * Applies the theme without restarting the activity.
   */
  @Override
  public void onSkipLoad() {
    applyThemeOrRestart(false);
  }

  @Override
  public final void onResumeActivity() {
    // Each step below may finish the activity, so finishing is rechecked and super.onResume is
    // then skipped.
    if (hostActivity.isFinishing()) {
      return;
    }
    if (!redirecting) {
      ActivityRedirector control = getController();
      if (control != null) {
        control.onBeforeRedirect(hostActivity);
        if (hostActivity.isFinishing()) {
          return;
        }
      }
      dismissDialogIfShowing();
      // Restarts rather than calling setTheme, since a theme set on a running activity does not
      // restyle views already inflated.
      applyThemeOrRestart(true);
      if (hostActivity.isFinishing()) {
        return;
      }
    }
    super.onResumeActivity();
  }

  @Override
  public void onStopped() {
    ActivityRedirector control = getController();
    // The redirector is skipped while this screen is being closed by the navigator.
    if (!redirecting && control != null) {

      control.onRedirect(hostActivity);
    }
  }

  /**
   * Applies the current theme if it differs from the applied one.
   *
   * @param musicOff <code>true</code> to start the activity again with
   *                 its model and finish this one instead of setting
   *                 the theme directly.
   */
  public void applyThemeOrRestart(boolean musicOff) {
    // currentTheme starts at 0, so the first call applies any nonzero theme.
    int themeId = getThemeResId();
    if (themeId != currentTheme) {
      if (musicOff) {
        Intent intent = hostActivity.getIntent();
        M model = getModel();
        // A model that is not Serializable is not passed on; the restarted activity then starts
        // without it.
        if (model instanceof Serializable) {
          intent.putExtra(NativeBridge.get(8383), (Serializable) model);
        }

        hostActivity.startActivity(intent);
        // With FLAG_ACTIVITY_NEW_TASK in the intent this instance is kept and only the new one is
        // started.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
          hostActivity.finish();
        }
      }
      else {
        hostActivity.setTheme(themeId);
        currentTheme = themeId;
      }
    }
  }

  /**
   * @return the theme resource identifier to apply to the activity.
   */
  public int getThemeResId() {
    ActionBarTheme current = ActionBarTheme.getCurrent();
    int resId = getDefaultTheme();
    // A default theme of 0 means the current theme's own id; otherwise the current theme maps the
    // default theme.
    if (resId == 0) {
      return current.getId();
    }
    else {
      return current.idFor(resId);
    }
  }

  /**
   * @return a default theme for the activity instead of using
   * the theme service.
   */
  public int getDefaultTheme() {
    return 0;
  }

  /**
   * @return <code>true</code> if there is no redirector or it lets the
   * activity proceed.
   */
  @Override
  public boolean isSecure() {
    ActivityRedirector controller = getController();
    if (controller == null) {
      return true;
    }
    // The redirector may refuse and so stop the activity from proceeding.
    return controller.tryRedirect(hostActivity);
  }

  /**
   * Asks the navigator whether this screen is to be closed right away
   * and closes it if so.
   */
  @Override
  public boolean isDataReady() {
    // The base ActivityNavigator always answers false, so only a registered subclass can close
    // screens here.
    redirecting =
      ActivityNavigator.getSharedInstance().canNavigateBack(getHost());
    // redirecting stays true afterwards and keeps the later lifecycle hooks away from the
    // redirector.
    if (redirecting) {
      setMasked(false);
      return true;
    }
    else return false;
  }

  public void adjustOrientation() {
    configurationHandler.adjustOrientation(hostActivity,
      hostActivity.getResources().getConfiguration(),
      isThemeApplicable());
  }

  /**
   * Notifies the redirector.
   */
  public void onUserInteraction() {
    ActivityRedirector control = getController();
    if (control != null) {
      control.onRedirectSkipped(hostActivity);
    }
  }

  /**
   * Applies the theme and releases resources after the model was loaded.
   */
  @Override
  public void onModelLoaded() {
    applyThemeOrRestart(false);
    releaseResources();
  }

  /**
   * Hook called after the model was loaded.
   */
  public void releaseResources() {

  }

  /**
   * @return whether the current theme applies its action bar to this
   * activity
   */
  public boolean isThemeApplicable() {
    ActionBarTheme theme = ActionBarTheme.getCurrent();
    return theme.isTabletFor(hostActivity, hostActivity.getClass());
  }

  public void onStarted() {

  }

  /**
   * @return whether the custom title icon is kept when the theme
   * provides no icon view
   */
  public boolean useCustomIcon() {
    return false;
  }

  /**
   * Called after the title icon was clicked.
   */
  public boolean hasCustomBack() {
    return false;
  }

  /**
   * Results are delivered only if no navigation to another activity
   * is pending.
   *
   * @return <code>true</code> iff the received result may be delivered.
   * @see #onCheckResult(boolean, Object)
   */
  @Override
  public boolean canDeliverResult(RequestCode request,
                                  ResultCode result,
                                  Intent data) {
    // Short-circuit: the pending navigation is only checked, and possibly consumed, when super
    // would deliver the result.
    return super.canDeliverResult(request, result, data)
      && checkPendingNavigation();
  }

  /**
   * Hook called when the delegate gets paused.
   */
  @Override
  public void onPauseHook() {
    ActivityRedirector control = getController();
    if (!redirecting) {
      if (control != null) {
        control.onAfterRedirect(hostActivity);
      }
    }
  }

  /**
   * Marks the delegate as attached and runs the steps after creation.
   */
  public final void onWindowAttached() {
    // Set first so isAttached is already true during the steps below.
    resumed = true;
    ActivityRedirector control = getController();
    if (control != null) {
      // The plugin is started only when the redirector's checkRedirect returns true.
      if (control.checkRedirect(hostActivity)) {
        ConfigLoader.loadPlugin(hostActivity, false).start(hostActivity);
      }
    }
    showPendingDialogs();
    flushPendingRequests();
    resumeWith(true);
    onStarted();
  }

  /**
   * destroys the delegate.
   */
  @Override
  public void notifyDestroy() {
    if (!redirecting) {
      // If no dialog was dismissed, the progress dialog and the task progress are hidden directly.
      if (!dismissDialog()) {
        ProgressDialogHelper.hideDialog(hostActivity, false);
        TaskExecutor.setProgressVisible(hostActivity, false);
      }
    }
    super.notifyDestroy();
  }

  /**
   * Marks the delegate as detached.
   */
  public final void onWindowDetached() {
    resumed = false;
    onWindowDetachedHook();
  }

  /**
   * Hook called from {@link #onWindowDetached()}.
   */
  @SuppressLint("MissingSuperCall")
  public void onWindowDetachedHook() {

  }

  @Override
  public final boolean isAttached() {
    return resumed;
  }

  @Override
  public <S extends Serializable, U extends S> void
  navigateWithArgForResult
  (Class<? extends ActivityHost<S, ?>> activityO,
   U extr, RequestCode code) {
    final Intent intent = new Intent(hostActivity, activityO);
    // The receiving activity must read the extra under the same NativeBridge key.
    intent.putExtra(NativeBridge.get(8381), extr);
    hostActivity.startActivityForResult(intent, code.getCode());
  }

  /**
   * @param cls the class cls
   * @return whether the fragment class may be shown as a fragment,
   * as given by {@link #allowsFragments()}.
   */
  @Override
  public boolean canStartTask(Class<? extends FragmentHost> cls) {
    return allowsFragments();
  }

  /**
   * @param cls the class cls
   * @return whether the fragment class may be shown as a fragment,
   * as given by {@link #allowsFragments()}.
   */
  @Override
  public boolean canShowFragment(Class<? extends Fragment> cls) {
    return allowsFragments();
  }

  /**
   * Inflates the menu. If {@link #allowsFragments()} is set, the
   * inflated items are moved into an overflow popup that is opened by
   * a single action item.
   */
  @Override
  public final Menu inflateMenu(Menu menu, MenuInflater inflater,
                                boolean qwerty) {
    // When the overflow popup exists, showsMenuButton is true and qwerty is false, items are
    // inflated into the popup instead of the given menu.
    Menu inflatedMenu = super.inflateMenu(
      !qwerty && overflowPopup != null && showsMenuButton()
        ? overflowPopup.getMenu() : menu, inflater, qwerty);


    List<MenuItem> others = null;
    // Items are collected before menu.clear() below, which would otherwise drop them.
    if (inflatedMenu != null && allowsFragments()) {
      int size = inflatedMenu.size();
      others = new ArrayList<MenuItem>(size);
      for (int i = 0; i < size; i++) {
        final MenuItem item = inflatedMenu.getItem(i);
        // The fixed id marks the single overflow item; finding it means the menu was already
        // rebuilt, so it is returned unchanged rather than nested.
        if (item.getItemId() == -436346346) return inflatedMenu;
        others.add(item);
      }
      menu.clear();
      final MenuItem more = menu.add(0, -436346346, 0,
        NativeBridge.get(8380));

      // create view
      ImageView view = new ImageView(hostActivity);
      view.setImageResource(ActionBarTheme.getCurrent()
        .resolveResource(320));
      androidx.core.view.MenuItemCompat.setActionView(more, view);

      overflowPopup =
        new PopupMenu(hostActivity, view);
      // Popup clicks go through onMenuItemSelected with feature id 0, so the activity handles them
      // like action bar items.
      overflowPopup.setOnMenuItemClickListener(
        new PopupMenu.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            return getActivityOf(ActivityDelegate.this)
              .onMenuItemSelected(0, item);
          }
        });

      // Resets the flag, so the next menu key opens the popup again instead of dismissing it.
      overflowPopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
        @Override
        public void onDismiss(PopupMenu menu) {
          setOverflowOpened(ActivityDelegate.this, false);
        }
      });

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getOverflowPopup(ActivityDelegate.this).show();
          ActivityDelegate.setOverflowOpened(
            ActivityDelegate.this, true);
        }
      });

      Menu overflowMenu = overflowPopup.getMenu();
      // Only group, id, order, title, enabled and visible state are copied; icons and checked
      // state are not.
      for (MenuItem item : others) {
        MenuItem menuItem =
          overflowMenu.add(item.getGroupId(), item.getItemId(), item
          .getOrder(), item.getTitle());
        menuItem.setEnabled(item.isEnabled());
        menuItem.setVisible(item.isVisible());
      }
      androidx.core.view.MenuItemCompat.setShowAsAction(more, 2);
    }
    else {
      // Without an overflow popup, toggleOverflow returns null and getOverflowMenu returns null.
      overflowPopup = null;
      overflowOpened = false;
    }
    return inflatedMenu;
  }

  /**
   * Static accessor for the anonymous listeners; returns the value it stored.
   */
  public static boolean setOverflowOpened(ActivityDelegate<?, ?> delegate,
                                          boolean overflowOpned) {
    delegate.overflowOpened = overflowOpned;
    return overflowOpned;
  }

  public boolean allowsFragments() {
    return false;
  }

  public boolean showsMenuButton() {
    return true;
  }

  /**
   * @param navigator the host whose screen is closed.
   * @return <code>true</code>
   */
  public boolean closeHost(final ActivityHost<?, ?> navigator,
                             boolean forceBack) {
    clearExpiredTimers();
    navigator.closeActivity();
    return true;
  }

  /**
   * Activates the given theme and restarts the activity if its theme
   * changed.
   */
  public void activateTheme(ActionBarTheme activate) {
    activate.activate();
    // Restarts the activity if the newly activated theme differs from the applied one.
    applyThemeOrRestart(true);
  }

  @Override
  public <T extends Fragment> T openFragment(Class<T> cls,
                                             int containerId,
                                             BackStackPolicy policy) {
    // With container id 0 or no FragmentActivity, the fragment is shown in
    // FragmentWrappingActivity and null is returned.
    if (containerId != 0) {
      if (getActivity() instanceof FragmentActivity) {
        return FragmentLauncher.createFragment(
          (FragmentActivity) getActivity(), cls, containerId, policy);
      }
    }

    navigateWithArg((Class) FragmentWrappingActivity.class,
      new FragmentWrappingActivity.FragmentSpec(cls,
        canShowFragment(cls)));
    return null;
  }

  @Override
  public void navigateForResult(
    Class<? extends Activity> data,
    RequestCode request) {
    Intent intent = new Intent(hostActivity, data);
    hostActivity.startActivityForResult(intent, request.getCode());
  }

  @Override
  public <T extends Fragment> T openFragment(Class<T> cls,
                                             int containerId,
                                             RequestCode request,
                                             BackStackPolicy policy) {
    if (containerId != 0) {
      if (getActivity() instanceof FragmentActivity) {
        FragmentActivity manager =
          (FragmentActivity) getActivity();
        // The current fragment is looked up before it is replaced, so it can become the target
        // that receives the result under the request code.
        Fragment prev = manager.getSupportFragmentManager()
          .findFragmentById(containerId);
        T fragment = FragmentLauncher.createFragment(manager, cls, containerId,
          policy);
        if (prev != null) {
          fragment.setTargetFragment(prev, request.getCode());
        }
        return fragment;
      }
    }

    navigateWithArgForResult((Class) FragmentWrappingActivity.class,
      new FragmentWrappingActivity.FragmentSpec(cls,
        canShowFragment(cls)), request);
    return null;
  }

  /**
   * Replaces the layout of a container by a fragment.
   *
   * @param pol the back stack policy.
   */
  public void replaceFragment(final Fragment fragment, final int id,
                              BackStackPolicy pol) {
    // Throws ClassCastException if the activity is no FragmentActivity; there is no fallback here.
    FragmentLauncher.addFragment((FragmentActivity) getActivity(), fragment,
      id, pol);
  }

  @Override
  public <S extends Serializable, U extends S, V, T extends FragmentHost<S, ?>> T
  openFragmentWithArg(
    Class<T> controller,
    int containerId, U params, BackStackPolicy policy) {
    if (containerId != 0) {
      if (getActivity() instanceof FragmentActivity) {
        T fragment = FragmentLauncher.createFragmentWithArgs((FragmentActivity)
          getActivity(), controller, containerId, params, policy);
        return fragment;
      }
    }
    navigateWithArg(
      (Class) FragmentWrappingActivity.class,
      new FragmentWrappingActivity.FragmentSpec(controller, params,
        canStartTask(controller)));
    return null;
  }

  @Override
  public <S extends Serializable, U extends S, V, T extends FragmentHost>
  T openFragmentWithArgForResult(
    Class<T> controller,
    int containerId, U params, RequestCode request, BackStackPolicy policy) {
    if (containerId != 0) {
      if (getActivity() instanceof FragmentActivity) {
        FragmentActivity manager =
          (FragmentActivity) getActivity();
        Fragment prev = manager.getSupportFragmentManager()
          .findFragmentById(containerId);
        T fragment = FragmentLauncher.createFragmentWithArgs(manager, controller,
          containerId, params, policy);
        if (prev != null) {
          ((Fragment) fragment).setTargetFragment(prev, request.getCode());
        }
        return fragment;
      }
    }

    navigateWithArgForResult((Class) FragmentWrappingActivity.class,
      new FragmentWrappingActivity.FragmentSpec(controller, params,
        canStartTask(controller)), request);
    return null;
  }

  @Override
  public final boolean handleBack(final ActivityHost<?, ?> activity,
                                  boolean masked) {
    return closeHost(activity, masked);
  }

  @Override
  public void onKeyboardChanged(boolean available) {

  }

  /**
   * Applies the theme's actions to the menu.
   */
  @Override
  public void onMenuCreated(Menu menu) {
    ActionBarTheme.getCurrent().applyMenuActions(menu, hostActivity.getClass());
  }


  public void onNewIntent(Intent intent) {
    hostActivity.setIntent(intent);
    initParams();

    redirecting =
      ActivityNavigator.getSharedInstance().canNavigateBack(getHost());
    ActivityRedirector control = getController();
    if (redirecting || control == null || control.tryRedirect(hostActivity)) {
      if (!redirecting) {
        configurationHandler.adjustOrientation(hostActivity,
          hostActivity.getResources().getConfiguration(),
          isThemeApplicable());
      }
      initModel();
      if (!redirecting) {
        applyThemeOrRestart(false);
      }
      else {
        hostActivity.finish();
      }
    }
    onCreateScreen(null);
  }

  public final void setContentView(View view) {
    // Once contentView is set, later content views are ignored.
    if (contentView == null) {
      hostActivity.setContentView(view);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (!redirecting) {
      ActivityRedirector redirector = getController();
      if (redirector != null) {
        redirector.redirectIfNeeded(hostActivity);
      }
      configurationHandler.adjustOrientation(hostActivity,
        newConfig, isThemeApplicable());
      super.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public final void onBeforeResult(ResultCode code, Intent data) {
    hostActivity.setResult(code.getCode(), data);
  }

  public Menu getOverflowMenu() {
    return overflowPopup == null ? null : overflowPopup.getMenu();
  }

  @Override
  public final View findViewById(int id) {
    // Views are searched in contentView when it is set, else in the activity's own layout.
    return  contentView != null ? contentView.findViewById(id) :
      hostActivity.findViewById(id);
  }

  /**
   * Closes the overflow popup if it is open, else shows it if it has
   * visible items; only if <code>on</code> is set.
   *
   * @return {@link Boolean#TRUE} if the popup was handled, else
   * <code>null</code>
   */
  public Boolean toggleOverflow(boolean on) {
    // Only acts when on is true; otherwise null is returned so the event is not consumed. TRUE is
    // returned even if nothing was shown.
    if (on && overflowPopup != null) {
      if (overflowOpened) {
        overflowPopup.dismiss();
      }
      else if (overflowPopup.getMenu().hasVisibleItems()) {
        overflowPopup.show();
      }
      return Boolean.TRUE;
    }
    return null;
  }

  public final M getModelExtra() {
    return (M) hostActivity.getIntent()
      .getSerializableExtra(NativeBridge.get(8379));
  }
  /**
   * @return the parameters passed in the intent.
   */
  @Override
  public P createParams() {
    return (P) hostActivity.getIntent()
      .getSerializableExtra(NativeBridge.get(8382));
  }

  public final ActivityHost<P, M> getHost() {
    return host;
  }

  public final void setLayoutRes(int contentResId) {
    if (contentView == null) {
      hostActivity.setContentView(contentResId);
    }
  }

  public final void setContentLayout(int contentResId) {
    setLayoutRes(contentResId);
  }

  public final void resolvePendingNavigation() {
    if (checkPendingNavigation()) {
      onPendingNavigate();
    }
  }

  public final boolean shouldReload() {
    // Reloads unless the pending dismiss result is exactly Boolean.FALSE; null counts as reload.
    return !Boolean.FALSE.equals(getPendingDismissResult());
  }
}
