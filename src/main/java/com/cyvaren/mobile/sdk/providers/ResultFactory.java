/*
 * Yields a Result built by ServiceModule.provideResult from an ImageLoader; get() asks the
 * provider for the loader, passes it to the module and returns the Result only if it is non-null.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.Result;
import com.cyvaren.mobile.sdk._internal.impl.ImageLoader;

public final class ResultFactory implements dagger.internal.Factory<Result> {
  private final ServiceModule module;

  private final javax.inject.Provider<ImageLoader> provider;

  public ResultFactory(ServiceModule module, javax.inject.Provider<ImageLoader> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * For when an ImageLoader is already available; checkNotNull throws NullPointerException with
   * the second argument as its message if the module returns null.
   */
  public static Result provideResult(ServiceModule module, ImageLoader imageLoader) {
    return dagger.internal.Preconditions.checkNotNull(module.provideResult(imageLoader), pssssqh.n_2.a(8746));
  }

  public static ResultFactory create(ServiceModule module, javax.inject.Provider<ImageLoader> provider) {
    return new ResultFactory(module, provider);
  }

  @Override
  public Result get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideResult(provider.get()), pssssqh.n_2.a(8747));
  }
}
