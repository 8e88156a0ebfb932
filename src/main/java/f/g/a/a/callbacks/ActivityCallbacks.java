package f.g.a.a.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle hooks, each given the activity it fires for; onCreate returns a boolean
 * result.
 */
public interface ActivityCallbacks {
    void onConfigChanged(Activity activity, Configuration configuration);

    void onDestroy(Activity activity);

    boolean onCreate(Activity activity, Bundle bundle);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onSaveState(Activity activity, Bundle bundle);

    void onStart(Activity activity);
}
