/*
 * ActivityDelegate that can set the activity title; FragmentLauncher.canNavigateBack loads
 * registered page fragments only for delegates of this type.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;

import java.io.Serializable;

public class TitledActivityDelegate<P extends Serializable, M> extends ActivityDelegate<P, M> {

    public TitledActivityDelegate(ActivityHost<P, M> host, ActivityRedirector controller) {
        super(host, controller);
    }

    public void setActionBarTitle(CharSequence title) {
        Activity activity = getActivity();
        activity.setTitle(title);
    }

}
