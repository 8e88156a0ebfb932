/*
 * Forwards each activity lifecycle callback to the registered ActivityProxy listeners in the order
 * they were added, and registers each FragmentBridge with the support fragment manager. Start-up
 * callbacks call super first and then the listeners, while pause, stop, destroy, configuration
 * change and state saving run the listeners before super. Every loop walks a copy of its list, so
 * a listener may add or remove listeners during dispatch. Once the activity is finishing,
 * listeners also get onDispose and the list is emptied.
 */
package app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.fragment.bridge.FragmentBridgeHost;
import app.fragment.bridge.FragmentBridge;

/**
 * Activity base that hands each lifecycle callback on to its {@link ActivityProxy} listeners, in
 * the order they were added, and applies its {@link FragmentBridge} items to every fragment it
 * shows.
 */
public class BaseTransactionsActivity extends AppCompatActivity implements FragmentBridgeHost {

	/**
	 * Kept in add order, with no null and no duplicate entry, because addListener filters both.
	 */
	private final List<ActivityProxy> listeners = new ArrayList<ActivityProxy>();

	private final List<FragmentBridge> items = new ArrayList<FragmentBridge>();

	public void addListener(ActivityProxy listener) {
		if (listener != null && !listeners.contains(listener)) {
			// attach runs before the listener joins the list, so a listener added twice is
			// attached only once.
			listener.attach(this);
			listeners.add(listener);
		}
	}

	public void removeListener(ActivityProxy listener) {
		listeners.remove(listener);
	}

	public List<ActivityProxy> getListeners() {
		// A fresh copy on each call, so the dispatch loops below are not disturbed when a callback
		// changes the list.
		return new ArrayList<ActivityProxy>(listeners);
	}

	@Override
	public void addItem(FragmentBridge bridge) {
		if (bridge != null && !items.contains(bridge)) {
			items.add(bridge);
			// Passing true makes the callbacks fire for nested child fragments as well as
			// top-level ones.
			getSupportFragmentManager().registerFragmentLifecycleCallbacks(bridge.asLifecycleCallbacks(), true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (ActivityProxy listener : getListeners()) {
			listener.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ActivityProxy listener : getListeners()) {
			listener.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (ActivityProxy listener : getListeners()) {
			listener.onRestart();
		}
		// Bridges get onRestart after all listeners, iterated over a copy for the same reason as
		// getListeners.
		for (FragmentBridge bridge : new ArrayList<FragmentBridge>(items)) {
			bridge.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (ActivityProxy listener : getListeners()) {
			listener.onResume();
		}
	}

	@Override
	protected void onPause() {
		for (ActivityProxy listener : getListeners()) {
			listener.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		for (ActivityProxy listener : getListeners()) {
			listener.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		for (ActivityProxy listener : getListeners()) {
			listener.onDestroy();
		}
		// isFinishing is false when the activity is destroyed only to be recreated, so listeners
		// survive a recreation and are disposed only at a real finish, after every listener has
		// had onDestroy.
		if (isFinishing()) {
			for (ActivityProxy listener : getListeners()) {
				listener.onDispose();
			}
			listeners.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for (ActivityProxy listener : getListeners()) {
			listener.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (ActivityProxy listener : getListeners()) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		for (ActivityProxy listener : getListeners()) {
			listener.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Listeners write into outState before super saves its own state.
		for (ActivityProxy listener : getListeners()) {
			listener.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		for (ActivityProxy listener : getListeners()) {
			listener.onRestoreInstanceState(savedInstanceState);
		}
	}
}
