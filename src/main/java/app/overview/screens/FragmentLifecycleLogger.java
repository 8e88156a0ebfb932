/*
 * Fragment version of the activity lifecycle logger. Each overridden fragment callback first logs
 * a crash-reporter event under the class of getFragment(), with its own message, and then calls
 * the superclass. onCreateView passes on the superclass's view unchanged. The configuration change
 * entry adds a description built from the fragment's resources configuration and the new one, so
 * rotations or locale changes show up in the log together with the fragment they reached.
 */
package app.overview.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.CrashReporter;
import app.fragment.bridge.FragmentBridge;
import app.strings.NativeBridge;

public class FragmentLifecycleLogger extends FragmentBridge {

	/**
	 * One reporter reference per logger, taken at construction.
	 */
	private CrashReporter tracker = CrashReporter.getInstance();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3610));
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3614));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3615));
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStart() {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3616));
		super.onStart();
	}
	
	@Override
	public void onPause() {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3617));
		super.onPause();
	}

	@Override
	public void onStop() {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3618));
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3619));
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3620));
		super.onDetach();
	}
	
	@Override
	public void onRestart() {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3621));
		super.onRestart();
	}

	@Override
	public void onRecreate() {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3622));
		super.onRecreate();
	}

	@Override
	public void onAttach(Activity activity) {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3611));
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3609));
		// The view comes from the superclass and is returned as is; logging never changes it.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Null resources lead to a null old configuration for describeConfigChange instead of a
		// failure.
		Resources resources = getFragment().getResources();
		Configuration oldConfig;
		if (resources != null) {
			oldConfig = resources.getConfiguration();
		} else {
			oldConfig = null;
		}
		String log = CrashReporter.describeConfigChange(oldConfig, newConfig);
		tracker.logClassEvent(getFragment().getClass(), NativeBridge.get(3612) + log + NativeBridge.get(3613));
		super.onConfigurationChanged(newConfig);
	}
}
