/*
 * Dagger factory for the FrameScheduler binding: ServiceModule.provideFrameScheduler turns a
 * ViewInvalidator into the scheduler. The invalidator is taken from the provider on each get, or
 * passed in to the static method.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.impl.ViewInvalidator;
import com.cyvaren.mobile.sdk._internal.view.FrameScheduler;

/**
 * Yields a FrameScheduler that the module builds from a ViewInvalidator.
 */
public final class FrameSchedulerFactory implements dagger.internal.Factory<FrameScheduler> {
  private final ServiceModule module;

  private final javax.inject.Provider<ViewInvalidator> provider;

  public FrameSchedulerFactory(ServiceModule module, javax.inject.Provider<ViewInvalidator> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * For callers that already hold a ViewInvalidator. checkNotNull throws NullPointerException when
   * the module returns null, which with the shown module means the argument was null.
   */
  public static FrameScheduler provideFrameScheduler(ServiceModule module, ViewInvalidator viewInvalidator) {
    return dagger.internal.Preconditions.checkNotNull(module.provideFrameScheduler(viewInvalidator), pssssqh.n_2.a(8772));
  }

  public static FrameSchedulerFactory create(ServiceModule module, javax.inject.Provider<ViewInvalidator> provider) {
    return new FrameSchedulerFactory(module, provider);
  }

  /**
   * Each call asks the provider for a ViewInvalidator again.
   */
  @Override
  public FrameScheduler get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideFrameScheduler(provider.get()), pssssqh.n_2.a(8773));
  }
}
