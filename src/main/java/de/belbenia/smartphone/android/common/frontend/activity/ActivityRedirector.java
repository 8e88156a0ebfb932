/*
 * Holds one RedirectCallback and decides, for an activity or a fragment, whether to hand control
 * to it. tryRedirect, redirectFragment and redirectIfNeeded each ask shouldRedirect and, when it
 * answers true, call performRedirect, which forwards the activity to the callback.
 * ClassRedirectCallback is a ready-made callback that opens a fixed activity class through
 * ActivityDelegate.navigateTo. The hook methods such as onHostAttached, onBeforeRedirect and
 * onRedirectSkipped have empty bodies in this class, and FragmentDelegate calls
 * onFragmentHostAttached, tryRedirect and redirectFragment during its view and resume steps.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.strings.Bootstrap;

/*
 * Decides whether an activity has to be redirected and hands the redirect to a callback.
 */
public class ActivityRedirector {

	public interface RedirectCallback {
		void redirect(Activity activity);
	}

	/**
	 * Targets one activity class with one extra, both fixed by the constructor, so every redirect
	 * through this callback opens the same screen.
	 */
	public static class ClassRedirectCallback implements RedirectCallback {
		private Class<? extends Activity> targetClass;
		private Object extra;

		static {
			// Runs once, when the class is first initialized, so it precedes every constructor
			// call.
			Bootstrap.init();
		}

		public ClassRedirectCallback(Class<? extends Activity> targetClass, Object extra) {
			this.targetClass = targetClass;
			this.extra = extra;
		}

		@Override
		public void redirect(Activity activity) {
			ActivityDelegate.navigateTo(activity, targetClass, extra, true);
		}
	}

	private RedirectCallback callback;

	static {
		Bootstrap.init();
	}

	public ActivityRedirector(RedirectCallback callback) {
		this.callback = callback;
	}

	/**
	 * Forwards without a null check, so a null callback throws NullPointerException here; only
	 * tryRedirect tests the callback first.
	 */
	public void performRedirect(Activity activity) {
		callback.redirect(activity);
	}

	public Class<? extends Activity> getRedirectClass(Activity activity, Bundle savedInstanceState) {
		throw null;
	}

	public boolean shouldRedirect(Activity activity) {
		throw null;
    }

	public void onHostAttached(ActivityHost<?, ?> presenter) {
		// default: nothing
	}

    public void onFragmentHostAttached(FragmentHost<?, ?> presenter) {
        // default: nothing
    }

	public boolean isRedirectEnabled() {
        throw null;
    }

	public void onBeforeRedirect(Activity activity) {
		// default: nothing
	}

	public void prepareRedirect(Activity activity, Bundle savedInstanceState) {
        throw null;
    }

	public void onAfterRedirect(Activity activity) {
		// default: nothing
	}

	public boolean checkRedirect(Activity activity) {
        throw null;
    }

	/**
	 * The result is inverted: false means the callback has just run, true means nothing happened
	 * and the caller may go on. With a null callback shouldRedirect is not even asked.
	 * FragmentDelegate.prepareView reads false as "view detached" and skips building its view.
	 */
	public boolean tryRedirect(Activity activity) {
		if (callback != null) {
			if (shouldRedirect(activity)) {
				performRedirect(activity);
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes the activity from fragment.getActivity(). Unlike tryRedirect, it does not check the callback and
	 * reports no outcome.
	 */
	public void redirectFragment(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (shouldRedirect(activity)) {
            performRedirect(activity);
        }
    }

	/**
	 * Same steps as redirectFragment but takes the activity directly; like it, it does not test
	 * the callback for null.
	 */
	public void redirectIfNeeded(Activity activity) {
		if (shouldRedirect(activity)) {
			performRedirect(activity);
		}
	}

	public void onRedirect(Activity activity) {
		// default: nothing
	}

	public void onRedirectSkipped(Activity activity) {
		// default: nothing
	}
}
