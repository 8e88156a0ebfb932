/*
 * Describes one page: its layout, back-stack policy, fragment manager, and how it builds its
 * fragment from a delegate.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public interface PageSpec<P extends Serializable, M> extends Serializable {
	BackStackPolicy getActions();
	
	androidx.fragment.app.FragmentManager getController();
	
	int getLayoutId();

	Fragment createFragment(TitledActivityDelegate<P, M> bankingService);
}
