/*
 * Dagger factory that builds a new FieldValueStep around the host from its provider on every get
 * or createStep call; create is a static helper that only stores the provider.
 */
package com.cyvaren.mobile.sdk.pipeline;

public final class FieldValueStep_Factory implements dagger.internal.Factory {
  private final javax.inject.Provider<FieldValueStep.FieldValueHost> hostProvider;

  public FieldValueStep_Factory(javax.inject.Provider<FieldValueStep.FieldValueHost> hostProvider) {
    this.hostProvider = hostProvider;
  }

  @Override
  public Object get() {
    return createStep();
  }

  public FieldValueStep createStep() {
    return new FieldValueStep(hostProvider.get());
  }

  public static FieldValueStep_Factory create(javax.inject.Provider<FieldValueStep.FieldValueHost> hostProvider) {
    return new FieldValueStep_Factory(hostProvider);
  }
}
