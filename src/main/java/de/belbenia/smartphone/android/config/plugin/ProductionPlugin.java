package de.belbenia.smartphone.android.config.plugin;

import android.app.Activity;
import android.net.http.SslCertificate;
import android.view.WindowManager;

import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.config.plugin.defaults.DefaultPluginConfig;

import app.base.lib.core.common.plugin.PluginConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.strings.NativeBridge;

/**
 * Configuration plugin used by production builds.
 */
public class ProductionPlugin implements ConfigPlugin {
	
	/**
	 * Stays null until the first getLogger call creates it.
	 */
	private PluginConfig config = null;

	@Override
	public void start(Activity parentActivity) {
		// FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
		parentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	@Override
	public PluginConfig getLogger() {
		if(config == null){
			// Created once and reused, so every caller gets the same DefaultPluginConfig.
			config = new DefaultPluginConfig();
		}

		return config;
	}

	@Override
	public String getString(String bundleName) { return String.format(NativeBridge.getString(1837), bundleName.trim()); }

	@Override
	public Map<String, String> getValues() {
		return new HashMap<>();
	}

	@Override
	public boolean contains(String arg) {
		// Null input yields false instead of throwing.
		final boolean contained = arg != null && arg.contains(NativeBridge.getString(1839));
		return contained;
	}

	@Override
	public boolean checkCertificate(SslCertificate arg) {
		// Every certificate is rejected.
		return false;
	}

	@Override
	public boolean validate(String arg, String arg1) {
		// Always false, whatever the arguments.
		return false;
	}

	@Override
	public String lookup(String arg) {
		// The argument is ignored, so every key resolves to the same value.
		return NativeBridge.getString(1838);
	}

	@Override
	public boolean isProduction() {
		return true;
	}

	@Override
	public String getName() { return NativeBridge.getString(1840); }

	@Override
	public String getAppId() { return NativeBridge.getString(1841); }

	@Override
	public String getUrlPrefix() {
		// The same server base that the bank list is built on.
		return getName();
	}

	@Override
	public boolean isPinningOptional() {
		// The URLs and certificates to pin come from the pinning asset alone; this plugin does not
		// demand that the asset lists any.
		return true;
	}

	@Override
	public boolean getValid() {
		// The production configuration is complete once its logger settings can be made.
		return getLogger() != null;
	}

	@Override
	public InputStream openInputStream() {
		// Callers get no stream and must handle null.
		return null;
	}	

}
