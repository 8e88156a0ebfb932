/*
 * Writes one crash-reporter event for each activity lifecycle callback, each with its own message
 * string, so a crash log shows the sequence of callbacks before it. The configuration change entry
 * also carries a description comparing the host's current configuration with the new one.
 */
package app.overview.screens;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import app.log.CrashReporter;
import app.activity.ActivityProxy;
import app.strings.NativeBridge;

/**
 * Activity-side counterpart of FragmentLifecycleLogger. Each callback is logged under the class of
 * getActivity() before the superclass runs it.
 */
public class ActivityLifecycleLogger extends ActivityProxy {

	/**
	 * Each logger takes the shared reporter instance when it is constructed.
	 */
	private CrashReporter tracker = CrashReporter.getInstance();
	
	@Override
	public void onStart() {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3593));
		super.onStart();
	}

	@Override
	public void onResume() {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3594));
		super.onResume();
	}

	@Override
	public void onPause() {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3595));
		super.onPause();
	}

	@Override
	public void onStop() {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3596));
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3597));
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3598));
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3599));
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3600));
		super.onNewIntent(intent);
	}

	@Override
	public void onRestart() {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3601));
		super.onRestart();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Resources come from getHost(); if they are null, describeConfigChange receives null for
		// the old configuration instead of the call failing.
		Resources resources = getHost().getResources();
		Configuration oldConfig;
		if (resources != null) {
			oldConfig = resources.getConfiguration();
		} else {
			oldConfig = null;
		}
		String log = CrashReporter.describeConfigChange(oldConfig, newConfig);
		// The change description sits between two fixed text pieces in a single logged message.
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3602) + log + NativeBridge.get(3603));
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3604));
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		tracker.logClassEvent(getActivity().getClass(), NativeBridge.get(3605));
		super.onRestoreInstanceState(savedInstanceState);
	}
	
}
