/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), a remote crash
 * reporting service that no registry serves at a usable version. It sends nothing: while
 * collection is enabled, the breadcrumbs, custom keys and recorded exceptions go to the device log
 * under the tag "Crashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";

    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public void setCustomKey(String key, String value) {
        synchronized (customKeys) {
            customKeys.put(key, value);
        }
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            synchronized (customKeys) {
                Log.e(TAG, "non-fatal exception, keys " + customKeys, throwable);
            }
        }
    }
}
