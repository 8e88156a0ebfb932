/*
 * Coordinates action-bar tabs and fragment back-stack handling for a NavigationHost. Containers
 * registered with addFragment are queried in registration order. Each fragment in them that is a
 * FragmentHost gets a say, through its delegate, in back navigation, closing, readiness and event
 * checks. setupActionBar switches the bar to tabs and saves its prior state, which
 * restoreActionBar later puts back. addTab puts every tab's fragment into the container last
 * registered as selected.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.messages.ResultCode;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentNavigation {

	private NavigationHost host;
	/**
	 * A LinkedHashMap keeps registration order, so the earliest registered container with a
	 * FragmentHost answers first.
	 */
	private Map<Integer, Object> fragments;

	private int savedNavigationMode;
	private Integer savedDisplayOptions;
	private ActionBar actionBar;
	/**
	 * Container id for new tabs. It stays 0 until addFragment is called with selected true, and a
	 * later selected call overwrites it.
	 */
	private int selectedId;

	public static interface NavigationHost {
		boolean isRoot();

		<T extends Fragment> FragmentTab<T> createTab(String tag, int containerId, Class<T> fragmentClass);

		void recordResult(ResultCode resultCode, Intent resultIntent);

		boolean setMasked(boolean masked);

		Boolean getNavigationResult();

		FragmentManager getFragmentManager();
	}

	/**
	 * Swaps its fragment into a container when its tab is selected. The fragment is created on
	 * first selection and reused after that.
	 */
	public static class FragmentTab<T extends Fragment> implements ActionBar.TabListener {

		private NavigationHost host;
		private BackStackPolicy listener;
		private String tag;
		private Class<T> fragmentClass;
		private Fragment fragment;
		private int containerId;
		private Context context;

		public FragmentTab(Context context, String tag, int containerId, Class<T> fragmentClass, NavigationHost host) {
			this.context = context;
			this.tag = tag;
			this.containerId = containerId;
			this.fragmentClass = fragmentClass;
			this.host = host;
		}

		public static BackStackPolicy setListener(FragmentTab<?> fragmentTab, BackStackPolicy listener) {
			fragmentTab.listener = listener;
			return listener;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			FragmentManager fragmentManager = host.getFragmentManager();

			/*
			 * If a back stack policy is set, let it prepare the fragment
			 * manager before the fragment is added.
			 */
			if (listener != null) {
				listener.apply(fragmentManager);
			}

			if (fragment == null) {
				fragment = Fragment.instantiate(context, fragmentClass.getName());
			}

			// Opens and commits its own transaction from the host's manager and leaves the passed
			// ft unused. With a null policy nothing goes on the back stack.
			FragmentTransaction t = fragmentManager.beginTransaction();
			if (listener != null) {
				if (listener.shouldAddToBackStack()) {
					t.addToBackStack(listener.getBackStackName());
				}
			}
			t.replace(containerId, fragment);
			t.commit();
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			// nothing to do
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			// nothing to do
		}

		public final Fragment getFragment() {
			return fragment;
		}

		public final String getTag() {
			return tag;
		}

	}

	public FragmentNavigation(NavigationHost host) {
		this.host = host;
	}

	public final void addFragment(int id, Object sender, boolean selected) {
		if (fragments == null) {
			fragments = new LinkedHashMap<Integer, Object>();
		}
		fragments.put(id, sender);
		if (selected) {
			selectedId = id;
		}
	}

	/**
	 * Returns a tri-state answer. The first delegate with a non-null handleClearTimers decides.
	 * Otherwise, with at most one back-stack entry, the host's navigation result is used: null
	 * stays null, true unmasks the host and gives true, and false also gives true. With three
	 * entries the answer is false.
	 */
	public Boolean canGoBack() {
		Boolean canGoBack = null;

		if (fragments != null) {
			FragmentManager fragmentManager = host.getFragmentManager();
			for (Integer fragmentId : fragments.keySet()) {
				Fragment fragment = fragmentManager.findFragmentById(fragmentId);
				if (fragment instanceof FragmentHost) {
					canGoBack = ((FragmentHost) fragment).getDelegate().handleClearTimers();
					if (canGoBack != null) {
						break;
					}
				}
			}
		}

		if (canGoBack == null) {
			if (host.getFragmentManager().getBackStackEntryCount() <= 1) {
				canGoBack = host.getNavigationResult();
				if (canGoBack != null) {
					if (canGoBack) {
						host.setMasked(false);
					}
					canGoBack = true;
				}
			} else {
				canGoBack = false;
			}
		}
		return canGoBack;
	}

	/**
	 * Null when nothing is registered or no delegate reports a pending dismiss result, otherwise
	 * the first non-null result.
	 */
	public Boolean canClose() {
		Boolean canClose = null;

		if (fragments != null) {
			FragmentManager fragmentManager = host.getFragmentManager();
			for (Integer fragmentId : fragments.keySet()) {
				Fragment fragment = fragmentManager.findFragmentById(fragmentId);
				if (fragment instanceof FragmentHost) {
					canClose = ((FragmentHost) fragment).getDelegate().getPendingDismissResult();
					if (canClose != null) {
						break;
					}
				}
			}
		}

		return canClose;
	}

	public void restoreActionBar() {
		if (actionBar != null) {
			actionBar.removeAllTabs();
			actionBar.setNavigationMode(savedNavigationMode);
			if (savedDisplayOptions != null) {
				actionBar.setDisplayOptions(savedDisplayOptions.intValue());
			}
		}
	}

	public void setupActionBar(ActionBar actionBar, boolean topLevel) {
		savedNavigationMode = actionBar.getNavigationMode();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		if (topLevel) {
			int displayOptions = actionBar.getDisplayOptions();
			// showHome is true when the DISPLAY_SHOW_HOME bit is clear. For example, options 0
			// turn on home and title with a transparent icon, and the original options are saved.
			boolean showHome = (displayOptions & ActionBar.DISPLAY_SHOW_HOME) == 0;
			if (showHome) {
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setIcon(new ColorDrawable(0));
				savedDisplayOptions = displayOptions;
			} else {
				savedDisplayOptions = null;
			}
		} else {
			savedDisplayOptions = null;
		}
		this.actionBar = actionBar;
	}

	public <T extends Fragment> ActionBar.Tab addTab(ActionBar actionBar, String text, String tag, Class<T> fragmentClass, BackStackPolicy backStackPolicy) {
		// Tabs use selectedId as their container, so register the selected container before adding
		// tabs.
		FragmentTab<T> fragmentTab = host.createTab(tag, selectedId, fragmentClass);
		FragmentTab.setListener(fragmentTab, backStackPolicy);
		ActionBar.Tab actionTab = actionBar.newTab();
		actionTab.setText(text);
		actionTab.setTag((Object) tag);
		actionTab.setTabListener(fragmentTab);
		actionBar.addTab(actionTab);
		return actionTab;
	}

	/**
	 * Returns FALSE at the first delegate that vetoes, and TRUE if at least one FragmentHost was
	 * found and none vetoed. It returns null when no FragmentHost is registered.
	 */
	public Boolean isReady() {
		if (fragments != null) {
			boolean found = false;
			FragmentManager fragmentManager = host.getFragmentManager();
			for (Integer fragmentId : fragments.keySet()) {
				Fragment fragment = fragmentManager.findFragmentById(fragmentId);

				if (fragment instanceof FragmentHost) {
					if (!((FragmentHost) fragment).getDelegate().canNavigateToFragment()) {
						// One fragment vetoed, we won't navigate
						return Boolean.FALSE;
					}
					found = true;
				}
			}
			if (found) {
				return Boolean.TRUE;
			}
		}
		return null;
	}

	/**
	 * Stops at the first delegate that rejects, so later ones are never asked. Returns true when
	 * none rejects.
	 */
	public boolean dispatchEvent(boolean leaveApp, Object event) {
		if (fragments != null) {
			FragmentManager fragmentManager = host.getFragmentManager();
			for (Integer fragmentId : fragments.keySet()) {
				Fragment fragment = fragmentManager.findFragmentById(fragmentId);
				if (fragment instanceof FragmentHost) {
					if (!((FragmentHost) fragment).getDelegate().onCheckResult(leaveApp, event)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Handles back only for a root host with at most one back-stack entry and returns true.
	 * Otherwise it returns false so the caller proceeds normally.
	 */
	public boolean popFragment(FragmentDelegate<?, ?> fragmentDelegate, boolean hasMask) {
		if (host.getFragmentManager().getBackStackEntryCount() <= 1 && host.isRoot()) {
			// Pass on the result
			if (fragmentDelegate.isResultSet()) {
				host.recordResult(fragmentDelegate.getResultCode(), fragmentDelegate.getResultIntent());
			}
			// Delegate any mask
			boolean useMask = host.setMasked(hasMask);
			// Pop back stack if unmasked
			if (!useMask) {
				// Reached only when setMasked reports that no mask was applied. Pops just the top
				// state through the delegate fragment's own manager.
				fragmentDelegate.getFragment().getFragmentManager().popBackStack(null, 0);
			}
			return true;
		}
		// Normal behaviour
		return false;
	}
}
