/*
 * Builds new lists of lifecycle hooks on every call: a FragmentLifecycleLogger for fragments, and
 * for activities an ActivityRedirectHook followed by an ActivityLifecycleLogger. Both come back as
 * ArrayList copies, so callers may change them.
 */
package app.overview.screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.event.util.ListenerHolder;
import app.activity.ActivityProxy;
import app.fragment.bridge.FragmentBridge;

public class LifecycleListenerProvider implements ListenerHolder {

	public List<FragmentBridge> getFragmentBridges() {
		return new ArrayList<FragmentBridge>(Collections.<FragmentBridge> singletonList(new FragmentLifecycleLogger()));
	}

	@Override
	public List<ActivityProxy> getListeners() {
		// The redirect hook comes before the logger, and each call makes new instances.
		return new ArrayList<>(Arrays.asList(new ActivityRedirectHook(), new ActivityLifecycleLogger()));
	}
}
