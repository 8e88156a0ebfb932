/*
 * Produces an ImageProcessor from a LocationSource through ServiceModule.provideProcessor, and
 * rejects a null result with NullPointerException. get pulls the source from the provider on each
 * call, while the static proxy accepts a source directly.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk.imaging.ImageProcessor;
import com.cyvaren.mobile.sdk.location.LocationSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProcessorFactory implements Factory {

	private final ServiceModule module;
	private final Provider<LocationSource> provider;

	public ProcessorFactory(ServiceModule module, Provider<LocationSource> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static ProcessorFactory create(ServiceModule module, Provider<LocationSource> provider) {
		return new ProcessorFactory(module, provider);
	}

	public static ImageProcessor proxyProvideProcessor(ServiceModule module, LocationSource source) {
		ImageProcessor result = module.provideProcessor(source);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8739));
		return result;
	}

	@Override
	public Object get() {
		return provideProcessor();
	}

	public ImageProcessor provideProcessor() {
		// The provider is asked before the module runs, so if the provider throws, the module is
		// never called.
		ImageProcessor result = module.provideProcessor(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8740));
		return result;
	}

}
