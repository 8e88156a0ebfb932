/*
 * The methods keep no state and do not depend on each other, so one Context can serve all of them.
 */
package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;

/**
 * Looks up Android system services and the asset manager from a given context.
 */
public class SystemServiceProvider {

    public WindowManager provideWindowManager(Context context) {
        // Context.getSystemService returns null for an unknown name, and the cast throws
        // ClassCastException if the service found is not a WindowManager; the other lookups below
        // follow the same pattern.
        return (WindowManager) context.getSystemService(pssssqh.n_2.a(10285));
    }

    public AssetManager provideAssetManager(Context context) {
        // No service lookup here; the asset manager comes straight from the context.
        return context.getAssets();
    }

    public SensorManager provideSensorManager(Context context) {
        return (SensorManager) context.getSystemService(pssssqh.n_2.a(10286));
    }

    public LocationManager provideLocationManager(Context context) {
        return (LocationManager) context.getSystemService(pssssqh.n_2.a(10287));
    }

    public ConnectivityManager provideConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(pssssqh.n_2.a(10288));
    }
}
