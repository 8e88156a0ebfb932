/*
 * Tells FragmentLauncher.commitFragment how a fragment transaction treats the back stack: apply
 * runs on the fragment manager before the transaction begins, then shouldAddToBackStack and
 * getBackStackName decide whether and under which name the replace is recorded. Mode offers two
 * constants that both add with a null name and differ only in apply.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

public interface BackStackPolicy extends Serializable {

    public enum Mode implements BackStackPolicy {
        /**
         * Empties the existing back stack before the new fragment is committed, so it ends up as
         * the only entry. Nothing is popped for a null manager or once state is saved, since
         * popBackStack after a saved state throws IllegalStateException.
         */
        CLEAR {
            @Override
            public boolean shouldAddToBackStack() {
                return true;
            }

            @Override
            public String getBackStackName() {
                return null;
            }

            @Override
            public void apply(FragmentManager fragmentManager) {
                if (fragmentManager == null) {
                    return;
                }
                // The count is read once from getBackStackEntryCount() before the loop and is not read again between
                // the popBackStack() calls.
                if (!fragmentManager.isStateSaved()) {
                    int count = fragmentManager.getBackStackEntryCount();
                    // Each popBackStack() call enqueues one pop of the top entry; with 3 entries
                    // the loop enqueues 3 pops.
                    for (int i = 0; i < count; i++) {
                        fragmentManager.popBackStack();
                    }
                }
            }
        },
        /**
         * Leaves existing entries alone and just pushes the new fragment on top.
         */
        ADD {
            @Override
            public boolean shouldAddToBackStack() {
                return true;
            }

            @Override
            public String getBackStackName() {
                return null;
            }

            @Override
            public void apply(FragmentManager fragmentManager) {

            }
        }
    };

    public boolean shouldAddToBackStack();

    public String getBackStackName();

    public void apply(FragmentManager fragmentManager);

}
