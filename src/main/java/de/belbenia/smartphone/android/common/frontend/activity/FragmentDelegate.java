/*
 * Drives a fragment that implements FragmentHost, on top of the shared ScreenDelegate logic.
 * prepareView decides whether the fragment should build a view now; inflateView or
 * attachContentView then store the one content view, and onResumeActivity later runs redirects and
 * applies titles that were set while no activity was attached. Opening fragments resolves a target
 * fragment with findTargetFragment and hands off to FragmentLauncher, marking this fragment as
 * result target when a request code is given; activity launches go through the outermost parent
 * fragment. setMasked and handleClearTimers send the stored result to the target fragment, and
 * setMasked then pops the back stack, deferring the pop to the next resume while deliverResult
 * runs.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import ui.actionbar.ActionBarTheme;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.strings.NativeBridge;

/*
 * Delegate of a fragment that implements FragmentHost.
 */
public class FragmentDelegate<P extends Serializable, M> extends ScreenDelegate<P, M> {

    /**
     * Set by prepareView only when no content view exists and cleared by detachContentView;
     * inflateView does nothing while it is null.
     */
    private LayoutInflater layoutInflater;

    /**
     * Parent for inflation, passed with attachToRoot false; its id is also kept in containerId.
     */
    private ViewGroup container;
    /**
     * Once set, neither inflateView nor attachContentView replace it; only this view is searched
     * by findViewById.
     */
    private View contentView;
    /**
     * The same object as host, cast in the constructor.
     */
    private Fragment fragment;
    private FragmentHost<P, M> host;

    /**
     * Set to true only when prepareView's redirect ran; nothing in this class resets it, and while
     * it is true onResumeActivity and resumeIfAlive do nothing.
     */
    private boolean viewDetached = false;

    /**
     * At most one of the two pending title values is live: setTitleRes clears the text,
     * setTitleText zeroes the id, and onResumeActivity clears both after applying one.
     */
    private String pendingTitle;
    private int pendingTitleRes;

    /**
     * Fallback container id used when an open call passes 0.
     */
    private int containerId;

    /**
     * resultPending is true only while deliverResult runs the superclass delivery; a setMasked
     * call in that window sets finishPending instead of popping, and the next onResumeActivity
     * does the pop.
     */
    private boolean finishPending;
    private boolean resultPending;

    public FragmentDelegate(FragmentHost<P, M> host, ActivityRedirector controller) {
        super(controller);
        this.host = host;
        // Throws ClassCastException when the host is not a Fragment.
        this.fragment = (Fragment) host;
    }

    /**
     * With id 0, returns getParentFragment() of this fragment. Otherwise it walks getParentFragment() from this fragment until a
     * fragment's getView() contains that id. A null result makes callers use the activity from
     * fragment.getActivity().
     */
    private Fragment findTargetFragment(int containerId) {
        Fragment targetFragment = null;

        // With id 0 the result is null for a top-level fragment, which sends callers to the
        // activity's manager.
        if (containerId == 0) {
            // No container was specified. Use the parent of this Fragment.
            targetFragment = fragment.getParentFragment();
        } else {
            // Try to look for a host fragment, located in the container.
            targetFragment = fragment;
            while (targetFragment != null) {
                // Example: this fragment's view lacks the id but its parent's view holds it, so
                // the parent is returned; if no ancestor's view holds it, the loop ends with null.
                if (targetFragment.getView() != null && targetFragment.getView().findViewById(containerId) != null) {
                    break;
                } else {
                    targetFragment = targetFragment.getParentFragment();
                }
            }
        }

        return targetFragment;
    }

    @Override
    public final void onResumeActivity() {
        // A deferred close from setMasked takes over this resume: the back stack is popped and
        // neither redirect, titles nor the superclass resume run.
        if (finishPending) {
            finishPending = false;
            FragmentManager fragmentManager = fragment.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragmentManager.popBackStack();
            transaction.commit();
            return;
        }

        // Needs an attached activity; a null getActivity() here throws NullPointerException.
        if (!viewDetached && !(getActivity()).isFinishing()) {
            ActivityRedirector controller = getController();
            if (controller != null) {
                controller.redirectFragment(fragment);
            }

            // The id wins over the text when both are set; both are cleared afterwards so the
            // title is applied on one resume only.
            if (pendingTitleRes != 0) {
                setTitleRes(pendingTitleRes);
            } else if (pendingTitle != null) {
                setTitleText(pendingTitle);
            }
            pendingTitle = null;
            pendingTitleRes = 0;

            super.onResumeActivity();
        }
    }

    public void refresh() {
        notifyRefresh();
    }

    public final Fragment getFragment() {
        return fragment;
    }

    @Override
    public boolean isAttached() {
        // While isDetached() is true, this reports false whatever the activity is.
        if (fragment.isDetached()) {
            return false;
        }
        return getActivity() != null;
    }

    /**
     * Same guard as onResumeActivity, but only the start hook runs.
     */
    public final void resumeIfAlive() {
        if (!viewDetached && !(getActivity()).isFinishing()) {
            onStartHook();
        }
    }

    /**
     * Returns true only when the caller should inflate now: no redirect ran, the activity is not
     * finishing and no content view exists yet. Every false path that has a view removes it from
     * its old parent first, because a View that still has a parent cannot be added to another one.
     */
    public boolean prepareView(LayoutInflater inflater, ViewGroup container) {
        if (getActivity().isFinishing()) {
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return false;
        }
        ActivityRedirector controller = getController();
        // tryRedirect returns false exactly when the callback has just run.
        if (controller != null && !controller.tryRedirect(getActivity())) {
            viewDetached = true;
            if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return false;
        } else if (contentView == null) {
            layoutInflater = inflater;
            this.container = container;

            // Requires a non-null container; a fragment created without one throws
            // NullPointerException here.
            containerId = container.getId();
            return true;
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return false;
    }

    @Override
    public final void saveState(Bundle outState) {
        super.saveState(outState);

        if (contentView != null) {
            // Text is checked before the id here; since only one of them is live at a time, the
            // order has no effect.
            if (pendingTitle != null) {
                outState.putString(NativeBridge.decode(9653), pendingTitle);
            } else if (pendingTitleRes != 0) {
                outState.putInt(NativeBridge.decode(9654), pendingTitleRes);
            }
        }
    }

    @Override
    public final View findViewById(int id) {
        // Null until a view has been inflated or attached.
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Keeps contentView, so a later prepareView finds it and returns false, and attachContentView
     * ignores new views because the container is gone.
     */
    public final View detachContentView() {
        layoutInflater = null;
        container = null;
        return contentView;

    }

    public final View getContentView() {
        return contentView;
    }

    public final void attachContentView(View contentView) {
        // Accepts a view only between prepareView and detachContentView, and only when none is
        // stored yet.
        if (this.contentView == null && container != null) {
            this.contentView = contentView;
        }
    }

    public final void attachActivity(Activity activity) {
        // setActivity must come first so isAttached sees the new activity; pending dialogs and
        // requests are flushed only while the fragment is not detached.
        setActivity(activity);
        onAttachActivity(activity);

        if (isAttached()) {
            showPendingDialogs();
            flushPendingRequests();
        }
    }

    public boolean canNavigateToFragment() {
        ActionBarTheme theme = ActionBarTheme.getCurrent();
        return theme.isTabletFor(getActivity(), fragment.getClass());
    }

    @Override
    public <S extends Serializable, U extends S, F, T extends FragmentHost<S, ?>> T openFragmentWithArg(
            final Class<T> fragmentClass, final int containerId, final U arg, final BackStackPolicy actions) {
        // containerId 0 means this fragment's own container from prepareView. A null target puts
        // the new fragment into the manager of fragment.getActivity().
        Fragment targetFragment = findTargetFragment(containerId);
        // Example: containerId 0 and no parent fragment gives a null target, so the new fragment
        // replaces the content of this.containerId in the activity's support fragment manager.
        if (targetFragment == null) {
            return FragmentLauncher.createFragmentWithArgs(fragment.getActivity(), fragmentClass, containerId == 0 ? this.containerId
                    : containerId, arg, actions);
        } else {
            return FragmentLauncher.createChildFragmentWithArgs(targetFragment, fragmentClass, containerId == 0 ? this.containerId
                    : containerId, arg, actions);
        }
    }

    @Override
    public <S extends Serializable, U extends S, F, T extends FragmentHost> T openFragmentWithArgForResult(
            final Class<T> fragmentClass, final int containerId, final U arg, RequestCode resultCode,
            BackStackPolicy actions) {
        Fragment targetFragment = findTargetFragment(containerId);

        T newFragment = null;
        if (targetFragment == null) {
            newFragment = FragmentLauncher.createFragmentWithArgs(fragment.getActivity(), fragmentClass, containerId == 0 ? this.containerId
                    : containerId, arg, actions);
        } else {
            newFragment = FragmentLauncher.createChildFragmentWithArgs(targetFragment, fragmentClass, containerId == 0 ? this.containerId
                    : containerId, arg, actions);
        }

        // FragmentLauncher returns null when the activity is null or instantiation fails; then no
        // target is set. The request code becomes the target request code that setMasked and
        // handleClearTimers read back.
        if (newFragment != null) {
            // sets this fragment as the result target
            ((Fragment) newFragment).setTargetFragment(this.fragment, resultCode.getCode());
        }
        return newFragment;
    }

    /**
     * Same target resolution as openFragmentWithArg, without an argument bundle or a result
     * target.
     */
    @Override
    public <T extends Fragment> T openFragment(final Class<T> fragmentClass, final int containerId,
            final BackStackPolicy actions) {
        Fragment targetFragment = findTargetFragment(containerId);

        if (targetFragment == null) {
            return FragmentLauncher.createFragment(fragment.getActivity(), fragmentClass, containerId == 0 ? this.containerId
                    : containerId, actions);
        } else {
            return FragmentLauncher.createChildFragment(targetFragment, fragmentClass, containerId == 0 ? this.containerId
                    : containerId, actions);
        }
    }

    @Override
    public <T extends Fragment> T openFragment(final Class<T> fragmentClass,
            final int containerId, RequestCode resultCode, BackStackPolicy actions) {
        Fragment targetFragment = findTargetFragment(containerId);

        T newFragment = null;
        if (targetFragment == null) {
            newFragment = FragmentLauncher.createFragment(fragment.getActivity(), fragmentClass, containerId == 0 ? this.containerId
                    : containerId, actions);
        } else {
            newFragment = FragmentLauncher.createChildFragment(targetFragment, fragmentClass, containerId == 0 ? this.containerId
                    : containerId, actions);
        }

        // resultCode must be non-null whenever a fragment was created, or getCode() throws
        // NullPointerException.
        if (newFragment != null) {
            // sets this fragment as the result target
            newFragment.setTargetFragment(this.fragment, resultCode.getCode());
        }
        return newFragment;
    }

    @Override
    public <S extends Serializable, U extends S> void navigateWithArgForResult(
            Class<? extends ActivityHost<S, ?>> activity, U arg, RequestCode requestCode) {
        // Nothing is started while isDetached() is true.
        if (!fragment.isDetached()) {
            final Intent intent = new Intent(getActivity(), activity);
            // The argument travels as a Serializable extra of the intent.
            intent.putExtra(NativeBridge.decode(9651), arg);

            // The result is requested by the outermost fragment
            Fragment outerFragment = fragment;

            // Example: for C inside B inside A the loop climbs C, B, A, and A starts the activity,
            // so A's onActivityResult receives the result.
            while (outerFragment.getParentFragment() != null) {
                outerFragment = outerFragment.getParentFragment();
            }

            outerFragment.startActivityForResult(intent, requestCode.getCode());
        }
    }

    /**
     * Same as navigateWithArgForResult without an extra.
     */
    @Override
    public void navigateForResult(Class<? extends Activity> activity, RequestCode requestCode) {
        if (!fragment.isDetached()) {
            final Intent intent = new Intent(getActivity(), activity);

            // The result is requested by the outermost fragment
            Fragment outerFragment = fragment;

            while (outerFragment.getParentFragment() != null) {
                outerFragment = outerFragment.getParentFragment();
            }

            outerFragment.startActivityForResult(intent, requestCode.getCode());
        }
    }

    /**
     * With no activity, the id is stored, the pending text is cleared, and both wait for the next
     * resume. Otherwise the title goes to the action bar from getSupportActionBar() when there is one, else to the
     * activity.
     */
    public void setTitleRes(int resId) {
        Activity activity = getActivity();
        if (activity == null) {
            pendingTitle = null;
            pendingTitleRes = resId;
        } else if (activity instanceof AppCompatActivity) {
            // An AppCompatActivity without a support action bar falls back to the activity title.
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(resId);
            } else {
                activity.setTitle(resId);
            }
        } else {
            activity.setTitle(resId);
        }
    }

    /**
     * Mirrors setTitleRes; storing text zeroes the pending id so onResumeActivity picks the text.
     */
    public void setTitleText(String title) {
        Activity activity = getActivity();
        if (activity == null) {
            pendingTitle = title;
            pendingTitleRes = 0;
        } else if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            } else {
                activity.setTitle(title);
            }
        } else {
            activity.setTitle(title);
        }
    }

    @Override
    public boolean canStartTask(Class<? extends FragmentHost> target) {
        // Asks the activity's presenter first, then the delegate of the getParentFragment() fragment, and
        // otherwise answers resolveBoolean(false).
        final FragmentActivity activity = this.fragment.getActivity();
        if (activity instanceof ActivityHost) {
            ActivityHost<?, ?> appInterface = (ActivityHost<?, ?>) activity;
            return (appInterface.getPresenter().canStartTask(target));
        } else {
            Fragment appFragment = this.fragment.getParentFragment();
            if (appFragment instanceof FragmentHost) {
                return ((FragmentHost<?, ?>) appFragment).getDelegate().canStartTask(target);
            } else {
                return resolveBoolean(false);
            }
        }
    }

    /**
     * Same lookup order as canStartTask: activity presenter, then parent fragment's delegate, then
     * resolveBoolean(false).
     */
    @Override
    public boolean canShowFragment(Class<? extends Fragment> target) {
        final FragmentActivity activity = this.fragment.getActivity();
        if (activity instanceof ActivityHost) {
            ActivityHost<?, ?> appInterface = (ActivityHost<?, ?>) activity;
            return (appInterface.getPresenter().canShowFragment(target));
        } else {
            Fragment appFragment = this.fragment.getParentFragment();
            if (appFragment instanceof FragmentHost) {
                return ((FragmentHost<?, ?>) appFragment).getDelegate().canShowFragment(target);
            } else {
                return resolveBoolean(false);
            }
        }
    }

    @Override
    public P createParams() {
        // Returns null when the fragment has no arguments; the cast to P is unchecked, so a stored
        // value of another type fails only where the caller uses it.
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            return null;
        }
        return (P) arguments.getSerializable(NativeBridge.decode(9652));
    }

    /**
     * Lets the parent host, either the getParentFragment() fragment's delegate or the activity presenter, take
     * over the back step. Any result is sent to the getTargetFragment() target before this fragment closes.
     */
    @Override
    public boolean setMasked(boolean masked) {
        final Fragment existingFragment = fragment.getParentFragment();
        ScreenDelegate<?, ?> appDelegate = null;
        if (existingFragment instanceof FragmentHost) {
            appDelegate = ((FragmentHost<?, ?>) existingFragment).getDelegate();
        } else {
            final FragmentActivity foregroundActivity = this.fragment.getActivity();
            if (foregroundActivity instanceof ActivityHost) {
                appDelegate = ((ActivityHost<?, ?>) foregroundActivity).getPresenter();
            }
        }
        boolean mayNavigateBack = false;
        if (appDelegate != null) {
            // onMenuAction gets this delegate and the masked flag; a true answer keeps the
            // fragment open below.
            mayNavigateBack = appDelegate.onMenuAction(this, masked);
        }
        final Fragment targetFragment = fragment.getTargetFragment();
        if (targetFragment != null) {
            ResultCode result = getResultCode();
            // A missing result code is sent as UNDEFINED_RESULT_CODE, so the target always gets a
            // call.
            if (result == null) {
                result = ResultCode.UNDEFINED_RESULT_CODE;
            }
            targetFragment.onActivityResult(fragment.getTargetRequestCode(), result.getCode(), getResultIntent());
        }
        // Runs whether or not a target fragment exists.
        resetResult();
        clearExpiredTimers();
        // Returns false only when onMenuAction returned true. Otherwise the fragment closes
        // now, or on the next resume while a result is being delivered.
        if (mayNavigateBack) {
            return false;
        } else if (resultPending) {
            // the back stack is popped on the next resume
            finishPending = true;
        } else {
            // With no fragment manager nothing is popped, yet true is still returned.
            FragmentManager fragmentManager = fragment.getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    fragmentManager.popBackStack();
                    transaction.commit();
                }
            }
        }
        return true;
    }

    @Override
    public Boolean handleClearTimers() {
        // Same delivery as in setMasked, but the fragment is not closed.
        final Fragment targetFragment = fragment.getTargetFragment();
        if (targetFragment != null) {
            ResultCode result = getResultCode();
            if (result == null) {
                result = ResultCode.UNDEFINED_RESULT_CODE;
            }
            targetFragment.onActivityResult(fragment.getTargetRequestCode(), result.getCode(), getResultIntent());
        }
        resetResult();
        return super.handleClearTimers();
    }

    @Override
    public final boolean deliverResult(RequestCode requestCode, ResultCode resultCode, Intent result) {
        // A setMasked call made while the superclass delivers the result sees this flag and defers
        // its pop to the next onResumeActivity.
        resultPending = true;
        boolean deliverResult = super.deliverResult(requestCode, resultCode, result);
        resultPending = false;
        return deliverResult;
    }

    public void recreateView() {
        showPendingDialogs();
        flushPendingRequests();
        resumeWith(true);
    }

    /**
     * setContentLayout and setContentView both end in inflateView, so only the first call of
     * either has an effect.
     */
    public final void setContentLayout(int resource) {
        inflateView(resource);
    }

    public final void setContentView(int resource) {
        inflateView(resource);
    }

    public void setTitle(int resId) {
        setTitleRes(resId);
    }

    public final void inflateView(int resource) {
        if (contentView == null && layoutInflater != null) {
            // attachToRoot is false: the fragment hands the view back and the framework adds it to
            // the container.
            contentView = layoutInflater.inflate(resource, container, false);
        }
    }

    @Override
    public boolean restoreTimers(Bundle model) {
        ActivityRedirector controller = getController();
        // Only when redirects are enabled: a non-null target activity class means navigating away
        // and skipping the superclass restore; a finishing activity also skips it; otherwise the
        // controller learns the host is attached before restoring.
        if (controller != null && controller.isRedirectEnabled()) {
            final Class<? extends Activity> redirectToActivity = getTargetActivityClass();
            if (redirectToActivity != null) {
                Activity activity = getActivity();
                ActivityDelegate.navigateTo(activity, redirectToActivity, ScreenDelegate.monitor, false);
                return false;
            } else if ((getActivity()).isFinishing()) {
                return false;
            } else {
                controller.onFragmentHostAttached(host);
            }
        }
        return super.restoreTimers(model);

    }

    @Override
    public Menu inflateMenu(Menu defaultOptionsMenu, MenuInflater inflater, boolean refreshing) {
        // Only on the first inflation, and only under a BaseActivity that has an overflow menu,
        // does that menu replace the default one.
        if (!refreshing) {
            Activity activity = getActivity();
            if (activity instanceof BaseActivity) {
                Menu menu = ((BaseActivity) activity).getPresenter().getOverflowMenu();
                if (menu != null) {
                    defaultOptionsMenu = menu;
                }
            }
        }
        return super.inflateMenu(defaultOptionsMenu, inflater, refreshing);
    }

    /**
     * Returns its argument unchanged; canStartTask and canShowFragment use it as their last
     * answer.
     */
    public boolean resolveBoolean(boolean value) {
        return value;
    }

    public void restoreModel(Bundle savedState) {
        // Do nothing

    }

    public void onAttachActivity(Activity activity) {
        // do nothing
    }

    /**
     * Null here, so restoreTimers never navigates away in this class.
     */
    public Class<? extends Activity> getTargetActivityClass() {
        return null;
    }

    @Override
    public boolean handleBack(ActivityHost<?, ?> appDelegate, boolean last) {
        return false;
    }

    public void onAfterNavigate() {
        // Do nothing
    }

    public void onBeforeNavigate() {
        // Do nothing
    }

}
