/*
 * Defines the calls through which a parent activity's presenter carries out navigation for the
 * activities embedded in it. ActivityNavigator passes each request here when resolveNavigator
 * finds such a presenter, instead of starting an Intent itself. ActivityDelegate.setMasked calls
 * handleBack to close a child screen.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.dialog.messages.RequestCode;

public abstract class NavigationHandler {

    /**
   * Navigates to an activity class.
   */
  public abstract void navigateTo(Class<? extends Activity> activityClass);

  public abstract void navigateForResult(Class<? extends Activity> activityClass,
                                         RequestCode request);

  /**
   * S is the activity's parameter type and P may be any subtype of it, so the argument matches
   * what the target host expects.
   */
  public abstract <S extends Serializable, P extends S> void navigateWithArg(
    Class<? extends ActivityHost<S, ?>> activityClass,
    P argument);

  public abstract <S extends Serializable, P extends S>
  void navigateClearingTop(
    Class<? extends ActivityHost<S, ?>> activityClass,
    P argument);

  public abstract <S extends Serializable,
    P extends S> void navigateWithArgForResult(
    Class<? extends ActivityHost<S, ?>> activityClass,
    P argument, RequestCode request);

  /**
   * @param activity the host whose screen is closed.
   * @return <code>true</code> if the back action was handled.
   */
  public abstract boolean handleBack(final ActivityHost<?, ?> activity,
                                     boolean masked);

  public abstract <T extends Fragment> T openFragment(
    Class<T> cls, int containerId, RequestCode request,
    BackStackPolicy policy);

  public abstract <S extends Serializable, P extends S, V, T extends FragmentHost>
  T openFragmentWithArgForResult(
    Class<T> cls, int containerId,
    P arg, RequestCode request, BackStackPolicy policy);
}
