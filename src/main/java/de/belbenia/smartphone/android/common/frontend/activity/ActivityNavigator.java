/*
 * Routes navigation requests from an activity either to the presenter of its parent activity or,
 * when there is none, straight to Android intents. Each static helper forwards to the shared
 * instance, which getSharedInstance creates on first use from the default instance. Every instance
 * method first calls resolveNavigator. A null result makes the method build an Intent itself,
 * putting any argument in as a Serializable extra. Otherwise the parent's presenter, as a
 * NavigationHandler, carries out the request. The static forceNavigation flag is cleared on every
 * lookup, so a set value counts for one lookup at most.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

import app.dialog.messages.RequestCode;
import app.strings.NativeBridge;

public class ActivityNavigator {

    /**
     * Only takes effect in a lookup that also asks for force, and resolveNavigator resets it to
     * false on every call.
     */
    private static boolean forceNavigation;
    /**
     * The instance behind all static helpers; whichever instance last calls register replaces it.
     */
    private static volatile ActivityNavigator sharedInstance;

    private static volatile ActivityNavigator defaultInstance;

    /**
     * With register set, this instance becomes the shared one at once, replacing any earlier
     * registration.
     */
    public ActivityNavigator(boolean register) {
        if (register) {
            this.register();
        }
    }
  private static void setSharedInstance(ActivityNavigator himInstance) {
    sharedInstance = himInstance;
  }
    public void register() {
        setSharedInstance(this);
    }

    /**
     * Returns the default instance, creating it on first use. If
     * <code>register</code> is set, it becomes the shared instance.
     */
    public static ActivityNavigator getDefaultInstance(boolean register) {
        // Created lazily. A first call with register false leaves it unshared; a later call with
        // register true then shares it through the else branch.
        if (defaultInstance == null) {
            defaultInstance = new ActivityNavigator(register);
        } else if (register) {
            defaultInstance.register();
        }
        return defaultInstance;
    }

    /**
   * @return the shared instance, falling back to a registered
   * {@link ActivityNavigator#getDefaultInstance(boolean)}
   */
  public static ActivityNavigator getSharedInstance() {
    // getDefaultInstance(true) has already registered the default instance, so this assignment
    // stores the same object register just set.
    if (sharedInstance == null) {
      sharedInstance = getDefaultInstance(true);
    }
    return sharedInstance;
  }

  /**
   * Unlike the other static helpers, this one goes through navigateClearingTop.
   */
  public static <P extends Serializable> void launchWithArg(
      Activity activity, Class<? extends ActivityHost<P, ?>> activityClass,
      P extra) {
    getSharedInstance().navigateClearingTop(activity, activityClass, extra);
  }

  public static <P extends Serializable> void navigateWithArgStatic(
    Activity activity,
    Class<? extends ActivityHost<P, ?>> descriptor, P argument) {
    getSharedInstance().startWithArg(activity, descriptor, argument);
  }

  public static void navigateToStatic(Activity activity,
                                     Class<? extends Activity> descriptor) {
    getSharedInstance().navigateTo(activity, descriptor);
  }

  public static void navigateForResultStatic(Activity activity,
                                             Class<? extends Activity> descriptor,
                                             RequestCode request) {
    getSharedInstance().navigateForResult(activity, descriptor, request);
  }

    public static <P extends Serializable> void navigateWithArgForResultStatic(
            Activity activity,
            Class<? extends ActivityHost<P,?>> descriptor,
            P argument,
            RequestCode request
    ) {
        getSharedInstance().navigateWithArgForResult(activity,
                descriptor, argument,
                request);
    }

  /**
   * Passes false, so the force check never runs here, yet the call still clears forceNavigation.
   */
  public static NavigationHandler findNavigator(final Activity widget) {
      return resolveNavigator(widget, false);
  }

  /**
   * @return the presenter of the parent activity if the parent hosts
   * one, else <code>null</code>
   */
  private static NavigationHandler resolveNavigator(final Activity widget,
                                                    boolean wantForce) {
    boolean checkNavigation = wantForce && forceNavigation;
    forceNavigation = false;
    // Only the direct parent from Activity.getParent is checked. A top-level activity has none, so
    // callers fall back to starting activities themselves.
    Activity parent = widget.getParent();
    if (parent instanceof ActivityHost) {
      ScreenDelegate<?, ?> presenter =
        ((ActivityHost<?,?>) parent).getPresenter();
      if (checkNavigation) {
        Activity activity = presenter.getActivity();
        if (activity instanceof AppCompatActivity) {
          ActionBar actionBar =
            ((AppCompatActivity) activity)
              .getSupportActionBar();
          // the check has no effect; the presenter is returned either way
          if (actionBar != null && actionBar.getHeight() > 0) {
          }
        }
      }
      return presenter;
    }
    return null;
  }

    public <P extends Serializable> void startWithArg(
            Activity widget,
            Class<? extends ActivityHost<P, ?>> activityClass,
            P argument
    ) {
        // Asks for the force check, which consumes any pending forceNavigation value.
        NavigationHandler navigator = resolveNavigator(widget, true);
        if (navigator == null) {
            Intent intent = new Intent(widget, activityClass);
            intent.putExtra(NativeBridge.get(8364), (Serializable) argument);
            widget.startActivity(intent);
        } else {
            navigator.navigateWithArg(activityClass, argument);
        }
    }

  public void navigateTo(Activity widget,
                         Class<? extends Activity> activity) {
      NavigationHandler navigator = resolveNavigator(widget, true);

      if (navigator == null) {
        widget.startActivity(
          new Intent(widget, activity));
      }
      else {
        navigator.navigateTo(activity);
      }
  }

  /**
   * Always false here. ActivityDelegate stores the result as its redirecting state and closes its
   * screen at once when it is true.
   */
  public <P extends Serializable, M>
  boolean canNavigateBack(ActivityHost<P, M> host) {
    return false;
  }

  public void navigateForResult(Activity widget,
                                Class<? extends Activity> activity,
                                RequestCode request) {
    NavigationHandler navigator = resolveNavigator(widget, true);
    if (navigator == null) {
      widget.startActivityForResult(
        new Intent(widget, activity), request.getCode());
    }
    else {
      navigator.navigateForResult(activity, request);
    }
  }

    public <P extends Serializable> void navigateWithArgForResult(
            Activity widget,
            Class<? extends ActivityHost<P, ?>> descriptor,
            P argument, RequestCode request
    ) {
        NavigationHandler navigator = resolveNavigator(widget, true);
        if (navigator == null) {
            Intent intent = new Intent(widget, descriptor);
            intent.putExtra(NativeBridge.get(8363), (Serializable) argument);
            widget.startActivityForResult(intent, request.getCode());
        } else {
            navigator.navigateWithArgForResult(
                    descriptor,
                    argument,
                    request);
        }
    }

    public <P extends Serializable> void navigateClearingTop(Activity widget,
                                                        Class<? extends ActivityHost<P, ?>> activityClass,
                                                        P argument) {
        // Passes false, unlike the other instance methods, so a clearing-top launch never uses the
        // force check.
        NavigationHandler navigator = resolveNavigator(widget, false);
        if (navigator == null) {
            Intent intent = new Intent(widget, activityClass);

      intent.putExtra(NativeBridge.get(8362), (Serializable) argument);
      // setFlags replaces any flags with FLAG_ACTIVITY_CLEAR_TOP alone. If the target already runs
      // in the task, the activities above it are closed.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      widget.startActivity(intent);

    }
    else {
      navigator.navigateClearingTop(activityClass, argument);
    }
  }

}
