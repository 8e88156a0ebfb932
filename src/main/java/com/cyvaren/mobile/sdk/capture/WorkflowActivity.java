package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

/**
 * Base of the SDK's workflow screens, which run on the parameters they are started with.
 */
public class WorkflowActivity extends Activity {

    /**
     * The parameters under the key: from the saved state when the screen is being restored,
     * otherwise from the intent that started it; null when neither holds them.
     */
    @SuppressWarnings("unchecked")
    public static <T extends IParameters> T readParameters(Bundle savedInstanceState, Intent intent, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return (T) savedInstanceState.getSerializable(key);
        }
        if (intent != null && intent.hasExtra(key)) {
            return (T) intent.getSerializableExtra(key);
        }
        return null;
    }
}
