/*
 * Splash screen that shows a portrait or landscape background drawable and, once its window has
 * focus, waits delayMillis on a daemon Timer. It then starts the target activity for result and
 * finishes itself. The target is either a fragment-wrapping activity that carries the FragmentSpec
 * built in the constructor, or a plain activity class. Losing focus cancels the pending launch,
 * and regaining focus restarts the full delay. onDestroy cancels the timer, so no scheduled launch
 * remains after it.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import app.dialog.messages.AppRestarter;
import app.dialog.messages.RequestCode;
import app.ui.dialog.RatingDialogController;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public abstract class DelayedLaunchActivity extends androidx.appcompat.app.AppCompatActivity {
    private Class<? extends Activity> activityClass;
    private long delayMillis;
    private int defaultBackground;
    private int landscapeBackground;
    private Timer timer;
    /**
     * Built in the constructor from the delegate class, the args and the flag. While it is
     * non-null, the task navigates with it; otherwise the task launches activityClass with no
     * spec.
     */
    public FragmentWrappingActivity.FragmentSpec<?, ?> wrappedFragment;
    private TimerTask timerTask;

    /**
     * Static accessor that the anonymous TimerTask uses to read the private activityClass.
     */
    public static Class getActivityClass(DelayedLaunchActivity launcher) {
        return launcher.activityClass;
    }

    public <P extends Serializable, M> DelayedLaunchActivity(int portraitSplashScreenBackGroundDrawable,
                                              int landscapeSplashScreenBackGroundDrawable,
                                              Class<? extends FragmentWrappingActivity<?, ?>> fragmentWrappingActivityClass,
                                              Class<? extends FragmentHost<P, M>> delegateClass,
                                              P args, boolean newArgs, long delayMillis) {
        this.defaultBackground = portraitSplashScreenBackGroundDrawable;
        this.landscapeBackground = landscapeSplashScreenBackGroundDrawable;
        this.activityClass = fragmentWrappingActivityClass;
        this.wrappedFragment = new FragmentWrappingActivity.FragmentSpec<>(delegateClass, args, newArgs);
        this.delayMillis = delayMillis;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. A landscape drawable of 0 means
        // none was given, so the portrait drawable is used in every other case.
        if (newConfig.orientation == 2 && this.landscapeBackground != 0) {
            getWindow().setBackgroundDrawableResource(this.landscapeBackground);
        } else {
            getWindow().setBackgroundDrawableResource(this.defaultBackground);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppRestarter.setEnabled(false);
        // The theme and window flags are set before super.onCreate so they apply when the window
        // content is created. A layout id of 0 falls back to the full-screen theme with no title
        // bar.
        int layoutId = RatingDialogController.getInstance().getLayoutId();
        setTheme(layoutId == 0 ? android.R.style.Theme_NoTitleBar_Fullscreen : layoutId);
        getWindow().getDecorView().setSystemUiVisibility(6);
        super.onCreate(savedInstanceState);
        // Makes the same background choice as onConfigurationChanged, applied to the starting
        // orientation.
        if (getResources().getConfiguration().orientation == 2 && this.landscapeBackground != 0) {
            getWindow().setBackgroundDrawableResource(this.landscapeBackground);
        } else {
            getWindow().setBackgroundDrawableResource(this.defaultBackground);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus cancels the task and purges it from the timer queue. The field keeps the
        // cancelled task until the next focus gain replaces it.
        if (!hasFocus) {
            TimerTask timerTask = this.timerTask;
            if (timerTask != null) {
                timerTask.cancel();
                this.timer.purge();
                return;
            }
            return;
        }
        // The daemon Timer is created once and reused across focus changes. Example: with
        // delayMillis 2000, gaining focus at 0 and losing it at 1500 cancels the launch; regaining
        // focus at 3000 schedules a new task that fires at 5000.
        if (this.timer == null) {
            this.timer = new Timer(true);
        }
        // Launches the target activity after the delay and closes this one
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                if (wrappedFragment != null) {
                    // A null activityClass falls back to FragmentWrappingActivity when a fragment
                    // spec is present. The task runs on the Timer's thread, not the main thread.
                    Class c = getActivityClass(DelayedLaunchActivity.this) == null
                            ? FragmentWrappingActivity.class
                            : getActivityClass(DelayedLaunchActivity.this);
                    ActivityNavigator.navigateWithArgForResultStatic(DelayedLaunchActivity.this,
                            c,
                            wrappedFragment,
                            RequestCode.UNDEFINED_REQUEST_CODE_0);
                } else {
                    ActivityNavigator.navigateForResultStatic(DelayedLaunchActivity.this,
                            getActivityClass(DelayedLaunchActivity.this),
                            RequestCode.UNDEFINED_REQUEST_CODE_0);
                }
                DelayedLaunchActivity.this.finish();
            }
        };
        this.timer.schedule(this.timerTask, this.delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the whole timer discards any scheduled task. Nulling it makes a later focus
        // gain create a new timer.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.onDestroy();
    }
}
