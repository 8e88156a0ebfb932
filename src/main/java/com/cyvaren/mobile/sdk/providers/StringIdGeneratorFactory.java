package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.impl.UuidStringIdGenerator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces a StringIdGenerator by handing a UuidStringIdGenerator to ServiceModule.provideStringIdGenerator. The
 * returned type is StringIdGenerator, not UuidStringIdGenerator.
 */
public final class StringIdGeneratorFactory implements Factory {

	private final ServiceModule module;
	private final Provider<UuidStringIdGenerator> provider;

	public StringIdGeneratorFactory(ServiceModule module, Provider<UuidStringIdGenerator> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static StringIdGeneratorFactory create(ServiceModule module, Provider<UuidStringIdGenerator> provider) {
		return new StringIdGeneratorFactory(module, provider);
	}

	public static StringIdGenerator proxyProvideStringIdGenerator(ServiceModule module, UuidStringIdGenerator generator) {
		StringIdGenerator result = module.provideStringIdGenerator(generator);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7872));
		return result;
	}

	@Override
	public Object get() {
		return provideStringIdGenerator();
	}

	public StringIdGenerator provideStringIdGenerator() {
		StringIdGenerator result = module.provideStringIdGenerator(provider.get());
		// Each get() asks the provider and module again. A null StringIdGenerator throws
		// NullPointerException here.
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7873));
		return result;
	}

}
