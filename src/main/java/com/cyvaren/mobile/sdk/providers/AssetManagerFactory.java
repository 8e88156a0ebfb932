/*
 * Supplies an AssetManager by passing a Context from the injected provider to
 * SystemServiceProvider.provideAssetManager, and throws NullPointerException if the result is
 * null. Instances come from create and answer get. The static proxy makes the same call on a
 * Context the caller already holds.
 */
package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.content.res.AssetManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AssetManagerFactory implements Factory {

	private final SystemServiceProvider appModule;
	private final Provider<Context> contextProvider;

	public AssetManagerFactory(SystemServiceProvider appModule, Provider<Context> contextProvider) {
		this.appModule = appModule;
		this.contextProvider = contextProvider;
	}

	public static AssetManagerFactory create(SystemServiceProvider appModule, Provider<Context> contextProvider) {
		return new AssetManagerFactory(appModule, contextProvider);
	}

	public static AssetManager proxyProvideAssetManager(SystemServiceProvider appModule, Context context) {
		AssetManager result = appModule.provideAssetManager(context);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(10300));
		return result;
	}

	/**
	 * get returns Object because Factory is used raw here; it only forwards to the typed method.
	 */
	@Override
	public Object get() {
		return provideAssetManager();
	}

	public AssetManager provideAssetManager() {
		// Asks the provider for a Context on every call and keeps no result, so each get repeats
		// the module call.
		AssetManager result = appModule.provideAssetManager(contextProvider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(10301));
		return result;
	}

}
