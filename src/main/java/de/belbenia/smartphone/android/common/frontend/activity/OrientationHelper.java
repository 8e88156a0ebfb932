package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * This class is used by activities to change the screen orientation.
 * Each method can be overwritten to adjust the functionality.
 */
public class OrientationHelper {

    /**
     * Changes screen orientation depending on the new configuration. Default: if the hardware
     * keyboard is hidden, the screen orientation is set to portrait; if the hardware keyboard is
     * open, it is set to landscape unless the activity is declared as portrait.
     *
     * @param activity activity
     * @param newConfig new configuration
     * @param isHardwareOrientationPreventedByDisplayType true, if the orientation should not be
     *        adjusted, false - else.
     */
    public void adjustOrientation(Activity activity, Configuration newConfig,
            boolean isHardwareOrientationPreventedByDisplayType) {
        try {
            // Nothing is adjusted when the display type prevents it, or in portrait while the
            // keyboard state is undefined.
            boolean isPhoneOrientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

            if ((!isPhoneOrientation || newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_UNDEFINED)
                    && !isHardwareOrientationPreventedByDisplayType) {
                // With the keyboard hidden, portrait is requested unless the screen is already
                // portrait.
                if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                    if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
                        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
                        && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
                        && activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                                PackageManager.GET_META_DATA).screenOrientation
                                != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // With the keyboard open, landscape is requested unless the screen is already
                    // landscape or the manifest declares the activity portrait.
                    setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup uses the running activity's own component. A failure is turned into an
            // unchecked Error rather than ignored.
            throw new Error(e);
        }
    }

    /**
     * Changes screen orientation.
     *
     * @param activity activity
     * @param orientation new orientation
     */
    public void setOrientation(Activity activity, int orientation) {
        // Single overridable point where every orientation request is applied.
        activity.setRequestedOrientation(orientation);
    }

}
