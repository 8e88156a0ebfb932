package de.belbenia.smartphone.android.config.plugin.defaults;

import app.base.lib.core.common.plugin.AbstractPluginConfig;

/**
 * Default plugin configuration returned by the production plugin.
 */
public class DefaultPluginConfig extends AbstractPluginConfig {

	/**
	 * Always reports disabled. Everything else is inherited from AbstractPluginConfig.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}
}
