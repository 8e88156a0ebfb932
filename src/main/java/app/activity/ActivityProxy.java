package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A listener that is added to one {@link BaseTransactionsActivity} and receives its lifecycle
 * callbacks. The hooks do nothing by themselves; subclasses override the ones they need and call
 * super.
 */
public class ActivityProxy {

	private Activity activity;

	/**
	 * Called by the activity when the listener is added.
	 */
	public void attach(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The activity this listener is added to, or null before it is added.
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * The activity that hosts this listener (the same as {@link #getActivity()}).
	 */
	public Activity getHost() {
		return activity;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/**
	 * Called once after {@link #onDestroy()} when the activity is finishing, before the listener
	 * is dropped.
	 */
	public void onDispose() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
