/*
 * Provides a PermissionChecker, built by ServiceModule.provideResult from a ResultSource, and
 * throws NullPointerException if the module returns null. The instance path takes the ResultSource
 * from its provider on each call, while the static proxy takes it as a parameter.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk.results.ResultSource;
import com.cyvaren.mobile.sdk.scanning.PermissionChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResultFactory2 implements Factory {

	private final ServiceModule module;
	private final Provider<ResultSource> provider;

	public ResultFactory2(ServiceModule module, Provider<ResultSource> provider) {
		this.module = module;
		this.provider = provider;
	}

	public static ResultFactory2 create(ServiceModule module, Provider<ResultSource> provider) {
		return new ResultFactory2(module, provider);
	}

	public static PermissionChecker proxyProvideResult(ServiceModule module, ResultSource source) {
		PermissionChecker result = module.provideResult(source);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8875));
		return result;
	}

	@Override
	public Object get() {
		return provideResult();
	}

	/**
	 * The value is typed PermissionChecker, whatever the method name suggests, so wire callers by
	 * that type.
	 */
	public PermissionChecker provideResult() {
		PermissionChecker result = module.provideResult(provider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8876));
		return result;
	}

}
