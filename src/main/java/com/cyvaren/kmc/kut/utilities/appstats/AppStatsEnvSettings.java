/*
 * Gathers device details for usage statistics. Device ID, carrier and memory size are cached in
 * fields and read from the system again only while the cached value is null or when refresh is
 * true. The other getters read the system or the JVM on every call and ignore refresh. A null
 * result is never kept as a cached answer, so it is looked up again on the next call.
 */
package com.cyvaren.kmc.kut.utilities.appstats;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device environment that usage statistics record. Each value is read from the system on its
 * first request and kept; a request with refresh set reads it again.
 */
public class AppStatsEnvSettings {
    private final Context context;
    private String deviceId;
    private String carrier;
    private Long memorySize;

    public AppStatsEnvSettings(Context context) {
        // Keeps the application context rather than the one passed in, so a caller's activity is
        // not held by this object.
        this.context = context.getApplicationContext();
    }

    public String getEnvDeviceID(boolean refresh) {
        // A null ANDROID_ID leaves the field unset, so the next call asks the system again.
        if (deviceId == null || refresh) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    public String getEnvManufacturer(boolean refresh) {
        return Build.MANUFACTURER;
    }

    public String getEnvModel(boolean refresh) {
        return Build.MODEL;
    }

    /** Total memory of the device in bytes. */
    public long getEnvMemorySize(boolean refresh) {
        if (memorySize == null || refresh) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Without an ActivityManager, info keeps its default totalMem of 0, and that 0 is
            // cached until a refresh.
            if (manager != null) {
                manager.getMemoryInfo(info);
            }
            memorySize = info.totalMem;
        }
        return memorySize;
    }

    public String getEnvOsVersion(boolean refresh) {
        return Build.VERSION.RELEASE;
    }

    public String getEnvLanguage(boolean refresh) {
        return Locale.getDefault().toString();
    }

    public String getEnvSdkVersion(boolean refresh) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getEnvTimeZone(boolean refresh) {
        return TimeZone.getDefault().getID();
    }

    public String getEnvCarrier(boolean refresh) {
        if (carrier == null || refresh) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager gives a null carrier, which the null check treats as
            // unset, so it is looked up again next time.
            carrier = manager == null ? null : manager.getNetworkOperatorName();
        }
        return carrier;
    }

    public String getEnvOsName(boolean refresh) {
        // Reads the JVM's os.name property, not an Android build value.
        return System.getProperty("os.name");
    }
}
