/*
 * Loads a ConfigPlugin once from a properties asset and caches it statically for the process.
 * loadPlugin must first be called with a Context; later calls may pass null and get the cached
 * plugin. validate delegates to the plugin and stores the outcome, which isValid reports.
 */
package de.belbenia.smartphone.android.common.config;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import app.strings.NativeBridge;

public abstract class ConfigLoader {
    private static ConfigPlugin sConfigPlugin;
    /**
     * Overwritten by every validate call; false until one succeeds.
     */
    private static boolean sReady;

    public static boolean isValid() {
        return sReady;
    }

    // Loads the first plugin class named in the asset properties that can be instantiated.
    public static ConfigPlugin loadPlugin(Context context, boolean z) {
        String loadMessage = NativeBridge.get(2591);
        String closeMessage = NativeBridge.get(2592);
        String tag = NativeBridge.get(2593);
        // Once a plugin is cached, the context and asset are no longer used.
        if (sConfigPlugin == null) {
            if (context != null) {
                Properties properties = new Properties();
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open(NativeBridge.get(2594));
                } catch (IOException e) {
                    Log.e(tag, loadMessage, e);
                }
                // If the asset cannot be opened the error is logged and null is returned, so a
                // later call with a context reads it again.
                if (inputStream != null) {
                    try {
                        properties.load(inputStream);
                        Iterator<Object> it = properties.keySet().iterator();
                        // Properties is a hash table, so keys are tried in hash order, not file
                        // order; the loop stops at the first value that loads.
                        while (it.hasNext() && !loadPluginClass(context, properties.getProperty((String) it.next()))) {
                        }
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                            Log.e(tag, closeMessage, e2);
                        }
                    } catch (IOException e3) {
                        Log.e(tag, loadMessage, e3);
                        try {
                            inputStream.close();
                        } catch (IOException e4) {
                            Log.e(tag, closeMessage, e4);
                        }
                    } catch (Throwable th) {
                        try {
                            inputStream.close();
                        } catch (IOException e5) {
                            Log.e(tag, closeMessage, e5);
                        }
                        throw th;
                    }
                }
            } else {
                // Without a context there is no way to read the asset, so a first call with null
                // fails here.
                throw new IllegalStateException(NativeBridge.get(2595));
            }
        }
        return sConfigPlugin;
    }

    public static boolean validate(String str, String str2) {
        // With no plugin loaded this yields false and resets sReady to false.
        boolean valid = sConfigPlugin != null ? sConfigPlugin.validate(str, str2) : false;
        sReady = valid;
        return valid;
    }

    private static boolean loadPluginClass(Context context, String str) {
        String message = NativeBridge.get(2596);
        String tag = NativeBridge.get(2597);
        boolean loaded = true;
        try {
            Class<?> cls = Class.forName(str);
            // A class that exists but is not a ConfigPlugin throws ClassCastException here; it is
            // not caught in this method.
            ConfigPlugin configPlugin = (ConfigPlugin) cls.newInstance();
            configPlugin.getLogger().e(tag, NativeBridge.get(2598) + str);
            // Set only after the logger call succeeds, so a plugin whose getLogger throws is never
            // cached.
            sConfigPlugin = configPlugin;
        } catch (IllegalAccessException e) {
            Log.e(tag, message, e);
            loaded = false;
        } catch (InstantiationException e2) {
            Log.e(tag, message, e2);
            loaded = false;
        } catch (ClassNotFoundException e3) {
            // A missing class is silently skipped so the next property value can be tried.
            loaded = false;
        }
        return loaded;
    }
}
