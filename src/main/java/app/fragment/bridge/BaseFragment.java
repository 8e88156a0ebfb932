/*
 * Keeps an ordered list of bridges and hands each fragment lifecycle callback on to them. Every
 * callback goes through items(), which points each bridge at this fragment before it runs. Setup
 * callbacks call super first and then the bridges. Teardown callbacks call the bridges first and
 * then super, so a bridge still sees the fragment in the state it had before the step.
 */
package app.fragment.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment base that hands each of its lifecycle callbacks on to its {@link FragmentBridge}
 * items, in the order they were added.
 */
public class BaseFragment extends Fragment implements FragmentBridgeHost {

	/**
	 * Bridges in the order they were added, with no nulls. Duplicates are kept out by equals,
	 * through contains.
	 */
	private final List<FragmentBridge> items = new ArrayList<FragmentBridge>();

	@Override
	public void addItem(FragmentBridge bridge) {
		if (bridge != null && !items.contains(bridge)) {
			bridge.attach(this);
			items.add(bridge);
		}
	}

	/**
	 * Iterating over a copy lets a bridge add items during a callback without breaking the loop; a
	 * bridge added this way only sees later callbacks. Attaching each bridge again is needed
	 * because a bridge's fragment may have been moved to another fragment since it was added, for
	 * example through asLifecycleCallbacks.
	 */
	private List<FragmentBridge> items() {
		List<FragmentBridge> copy = new ArrayList<FragmentBridge>(items);
		for (FragmentBridge bridge : copy) {
			bridge.attach(this);
		}
		return copy;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Bridges get onAttach only when the context is an Activity; any other context skips them.
		if (context instanceof Activity) {
			for (FragmentBridge bridge : items()) {
				bridge.onAttach((Activity) context);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (FragmentBridge bridge : items()) {
			// A non-null saved state means the fragment is being recreated, so each bridge gets
			// onRecreate just before its onCreate.
			if (savedInstanceState != null) {
				bridge.onRecreate();
			}
			bridge.onCreate(savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		for (FragmentBridge bridge : items()) {
			View bridgeView = bridge.onCreateView(inflater, container, savedInstanceState);
			// The view from super wins. Otherwise the first bridge that returns a non-null view
			// supplies it, while later bridges are still called and their views are dropped.
			if (view == null) {
				view = bridgeView;
			}
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		for (FragmentBridge bridge : items()) {
			bridge.onActivityCreated(savedInstanceState);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		for (FragmentBridge bridge : items()) {
			bridge.onViewStateRestored(savedInstanceState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		for (FragmentBridge bridge : items()) {
			bridge.onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		for (FragmentBridge bridge : items()) {
			bridge.onResume();
		}
	}

	@Override
	public void onPause() {
		for (FragmentBridge bridge : items()) {
			bridge.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		for (FragmentBridge bridge : items()) {
			bridge.onStop();
		}
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (FragmentBridge bridge : items()) {
			bridge.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroyView() {
		for (FragmentBridge bridge : items()) {
			bridge.onDestroyView();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		for (FragmentBridge bridge : items()) {
			bridge.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		for (FragmentBridge bridge : items()) {
			bridge.onDetach();
		}
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (FragmentBridge bridge : items()) {
			bridge.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		for (FragmentBridge bridge : items()) {
			bridge.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}
}
