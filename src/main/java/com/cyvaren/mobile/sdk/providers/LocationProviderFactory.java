/*
 * get() and the static provideLocationProvider go through the same module call, with the sensor
 * taken from the provider or from the caller, and both refuse a null result by throwing
 * NullPointerException.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk.location.LocationSensor;
import com.cyvaren.mobile.sdk.locationaccess.LocationProvider;

/**
 * Yields a LocationProvider that the module builds from a LocationSensor.
 */
public final class LocationProviderFactory implements dagger.internal.Factory<LocationProvider> {
  private final ServiceModule module;

  /**
   * Read lazily, only when get() runs; constructing the factory does not touch the sensor.
   */
  private final javax.inject.Provider<LocationSensor> provider;

  public LocationProviderFactory(ServiceModule module, javax.inject.Provider<LocationSensor> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static LocationProvider provideLocationProvider(ServiceModule module, LocationSensor locationSensor) {
    return dagger.internal.Preconditions.checkNotNull(module.provideLocationProvider(locationSensor), pssssqh.n_2.a(8699));
  }

  public static LocationProviderFactory create(ServiceModule module, javax.inject.Provider<LocationSensor> provider) {
    return new LocationProviderFactory(module, provider);
  }

  @Override
  public LocationProvider get() {
    // The sensor is obtained first and then passed to the module; if the provider throws, the
    // module is never called.
    return dagger.internal.Preconditions.checkNotNull(module.provideLocationProvider(provider.get()), pssssqh.n_2.a(8700));
  }
}
