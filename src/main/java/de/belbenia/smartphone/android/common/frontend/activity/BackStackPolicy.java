package de.belbenia.smartphone.android.common.frontend.activity;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

/**
 * Extends Serializable, so any policy can be put into a Bundle or an Intent extra.
 */
public interface BackStackPolicy extends Serializable {

    public enum Mode implements BackStackPolicy {
        /**
         * CLEAR first empties the manager's stack in apply, then still adds the new transaction to
         * the back stack, unnamed.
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
                // The count is read once from r1() before the loop and is not read again between
                // the v1() calls.
                if (!fragmentManager.u1()) {
                    int count = fragmentManager.r1();
                    for (int i = 0; i < count; i++) {
                        fragmentManager.v1();
                    }
                }
            }
        },
        ADD {
            @Override
            public boolean shouldAddToBackStack() {
                return true;
            }

            @Override
            public String getBackStackName() {
                return null;
            }

            // ADD leaves the existing entries untouched.
            @Override
            public void apply(FragmentManager fragmentManager) {

            }
        }
    };

    public boolean shouldAddToBackStack();

    public String getBackStackName();

    public void apply(FragmentManager fragmentManager);

}
