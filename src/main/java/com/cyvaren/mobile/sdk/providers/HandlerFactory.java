package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.impl.HandlerImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces a StringIdGenerator by handing a HandlerImpl to ServiceModule.provideHandler. The
 * returned type is StringIdGenerator, not HandlerImpl.
 */
public final class HandlerFactory implements Factory {

	private final ServiceModule module;
	private final Provider<HandlerImpl> provider;

	public HandlerFactory(ServiceModule module, Provider<HandlerImpl> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static HandlerFactory create(ServiceModule module, Provider<HandlerImpl> provider) {
		return new HandlerFactory(module, provider);
	}

	public static StringIdGenerator proxyProvideHandler(ServiceModule module, HandlerImpl handler) {
		StringIdGenerator result = module.provideHandler(handler);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7872));
		return result;
	}

	@Override
	public Object get() {
		return provideHandler();
	}

	public StringIdGenerator provideHandler() {
		StringIdGenerator result = module.provideHandler(provider.get());
		// Each get() asks the provider and module again. A null StringIdGenerator throws
		// NullPointerException here.
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7873));
		return result;
	}

}
