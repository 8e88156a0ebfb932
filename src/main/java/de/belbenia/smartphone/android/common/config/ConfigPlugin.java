/*
 * Contract for the class that ConfigLoader loads by name: isProduction gates
 * ConfigFetcher.loadConfig and getMode, validate backs ConfigLoader.validate, and getLogger is
 * used on load.
 */
package de.belbenia.smartphone.android.common.config;

import android.app.Activity;
import android.net.http.SslCertificate;

import app.base.lib.core.common.plugin.PluginConfig;

import java.io.InputStream;
import java.util.Map;

public interface ConfigPlugin {
    String getString(String str);

    Map<String, String> getValues();

    void start(Activity activity);

    boolean checkCertificate(SslCertificate sslCertificate);

    boolean validate(String str, String str2);

    String lookup(String str);

    boolean isProduction();

    PluginConfig getLogger();

    boolean contains(String str);

    String getName();

    String getAppId();

    String getUrlPrefix();

    boolean isPinningOptional();

    boolean getValid();

    InputStream openInputStream();
}
