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
import androidx.fragment.app.FragmentManager;

/**
 * A listener that receives the lifecycle callbacks of a fragment. It is added to a
 * {@link FragmentBridgeHost}: a {@link BaseFragment} hands on its own callbacks, a
 * {@link app.activity.BaseTransactionsActivity} those of every fragment it shows. The hooks do
 * nothing by themselves; subclasses override the ones they need and call super.
 */
public class FragmentBridge {

	private Fragment fragment;

	private FragmentManager.FragmentLifecycleCallbacks callbacks;

	/**
	 * Sets the fragment whose callback is handed on next.
	 */
	public void attach(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The fragment of the current callback.
	 */
	public Fragment getFragment() {
		return fragment;
	}

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * @return a view for a fragment that creates none itself, or null
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onViewStateRestored(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroyView() {
	}

	public void onDestroy() {
	}

	public void onDetach() {
	}

	/**
	 * The hosting activity restarts (comes back from stopped).
	 */
	public void onRestart() {
	}

	/**
	 * The fragment is created again from a saved state.
	 */
	public void onRecreate() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * These callbacks hand a fragment manager's events on to this bridge.
	 */
	public FragmentManager.FragmentLifecycleCallbacks asLifecycleCallbacks() {
		if (callbacks == null) {
			callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
				@Override
				public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
					attach(f);
					onAttach(f.getActivity());
				}

				@Override
				public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
					attach(f);
					if (savedInstanceState != null) {
						onRecreate();
					}
					onCreate(savedInstanceState);
				}

				@Override
				public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
					attach(f);
					onActivityCreated(savedInstanceState);
				}

				@Override
				public void onFragmentStarted(FragmentManager fm, Fragment f) {
					attach(f);
					onStart();
				}

				@Override
				public void onFragmentResumed(FragmentManager fm, Fragment f) {
					attach(f);
					onResume();
				}

				@Override
				public void onFragmentPaused(FragmentManager fm, Fragment f) {
					attach(f);
					onPause();
				}

				@Override
				public void onFragmentStopped(FragmentManager fm, Fragment f) {
					attach(f);
					onStop();
				}

				@Override
				public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
					attach(f);
					onSaveInstanceState(outState);
				}

				@Override
				public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
					attach(f);
					onDestroyView();
				}

				@Override
				public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
					attach(f);
					onDestroy();
				}

				@Override
				public void onFragmentDetached(FragmentManager fm, Fragment f) {
					attach(f);
					onDetach();
				}
			};
		}
		return callbacks;
	}
}
