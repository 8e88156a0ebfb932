/*
 * Builds a Scanner from a ScanSource and ScanOptions via ServiceModule.provideScanner, and throws
 * NullPointerException when the module returns null. get takes both inputs from its two providers
 * on each call, source first. The static proxy receives them from the caller. Nothing is cached,
 * so every get repeats both lookups and the module call.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk.scanconfig.ScanOptions;
import com.cyvaren.mobile.sdk.scanning.Scanner;
import com.cyvaren.mobile.sdk.scansource.ScanSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScannerFactory implements Factory {

	private final ServiceModule module;
	private final Provider<ScanSource> firstProvider;
	private final Provider<ScanOptions> secondProvider;

	public ScannerFactory(ServiceModule module, Provider<ScanSource> firstProvider,
			Provider<ScanOptions> secondProvider) {
		this.module = module;
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
	}

	public static ScannerFactory create(ServiceModule module, Provider<ScanSource> firstProvider,
			Provider<ScanOptions> secondProvider) {
		return new ScannerFactory(module, firstProvider, secondProvider);
	}

	@Override
	public Object get() {
		return provideScanner();
	}

	public Scanner provideScanner() {
		Scanner result = module.provideScanner(firstProvider.get(), secondProvider.get());
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8874));
		return result;
	}

	/**
	 * Makes the same module call and null check as provideScanner, for callers that already hold
	 * both inputs.
	 */
	public static Scanner proxyProvideScanner(ServiceModule module, ScanSource source, ScanOptions options) {
		Scanner result = module.provideScanner(source, options);
		Preconditions.checkNotNull(result, pssssqh.n_2.a(8873));
		return result;
	}

}
