/*
 * Supplies a FrameView by giving a FrameViewImpl to ServiceModule.provideFrameView, and throws
 * NullPointerException when the module returns null. create and get serve the injected path, which
 * draws the impl from the provider. The static proxy runs the same call on an impl the caller
 * passes in.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.view.FrameViewImpl;
import com.cyvaren.mobile.sdk._internal.view.FrameView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FrameViewFactory implements Factory {

	private final ServiceModule module;
	private final Provider<FrameViewImpl> provider;

	public FrameViewFactory(ServiceModule module, Provider<FrameViewImpl> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static FrameViewFactory create(ServiceModule module, Provider<FrameViewImpl> provider) {
		return new FrameViewFactory(module, provider);
	}

	public static FrameView proxyProvideFrameView(ServiceModule module, FrameViewImpl frameView) {
		FrameView result = module.provideFrameView(frameView);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7856));
		return result;
	}

	@Override
	public Object get() {
		return provideFrameView();
	}

	public FrameView provideFrameView() {
		// Every invocation makes a new provider lookup and a new module call.
		FrameView result = module.provideFrameView(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(7857));
		return result;
	}

}
