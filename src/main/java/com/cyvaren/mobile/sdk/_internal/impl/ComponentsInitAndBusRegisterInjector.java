/*
 * Dagger members injector that fills the public fields of a ComponentsInitAndBusRegister. It keeps
 * one provider per field, given through the constructor or create, and on each injection asks
 * every provider for a value and assigns it to the matching field. The static per-field methods
 * let a caller set one field without an injector.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.impl.camera.CameraFeature;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.FocusStatistics;
import com.cyvaren.mobile.sdk.location.GpsLocationListener;
import com.cyvaren.mobile.sdk.location.OrientationSensor;
import com.cyvaren.mobile.sdk.settings.SettingsStore;

public final class ComponentsInitAndBusRegisterInjector implements dagger.MembersInjector<ComponentsInitAndBusRegister> {
  /**
   * Providers are stored rather than values, so each injection fetches values again; whether those
   * are new or shared objects is up to each provider.
   */
  private final javax.inject.Provider<CaptureController> cameraControllerProvider;

  private final javax.inject.Provider<PreviewEventRelay> previewEventRelayProvider;

  private final javax.inject.Provider<OrientationMonitor> orientationMonitorProvider;

  private final javax.inject.Provider<SettingsStore> settingsStoreProvider;

  private final javax.inject.Provider<OrientationSensor> focusControllerProvider;

  private final javax.inject.Provider<GpsLocationListener> exposureControllerProvider;

  private final javax.inject.Provider<CameraFeature> cameraFeatureProvider;

  private final javax.inject.Provider<FocusStatistics> focusStatisticsProvider;

  /**
   * Every parameter has a distinct Provider type, so passing them in the wrong order fails to
   * compile instead of wiring the wrong field.
   */
  public ComponentsInitAndBusRegisterInjector(javax.inject.Provider<CaptureController> cameraControllerProvider, 
      javax.inject.Provider<PreviewEventRelay> previewEventRelayProvider, 
      javax.inject.Provider<OrientationMonitor> orientationMonitorProvider, 
      javax.inject.Provider<SettingsStore> settingsStoreProvider, 
      javax.inject.Provider<OrientationSensor> focusControllerProvider, 
      javax.inject.Provider<GpsLocationListener> exposureControllerProvider, 
      javax.inject.Provider<CameraFeature> cameraFeatureProvider, 
      javax.inject.Provider<FocusStatistics> focusStatisticsProvider) {
    this.cameraControllerProvider = cameraControllerProvider;
    this.previewEventRelayProvider = previewEventRelayProvider;
    this.orientationMonitorProvider = orientationMonitorProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.focusControllerProvider = focusControllerProvider;
    this.exposureControllerProvider = exposureControllerProvider;
    this.cameraFeatureProvider = cameraFeatureProvider;
    this.focusStatisticsProvider = focusStatisticsProvider;
  }

  /**
   * The instance must not be null, since every setter writes to its fields.
   */
  @Override
  public void injectMembers(ComponentsInitAndBusRegister instance) {
    injectAll(instance);
  }

  /**
   * Just forwards to the constructor, so each call gives a separate injector over the same
   * providers.
   */
  public static dagger.MembersInjector<ComponentsInitAndBusRegister> create(javax.inject.Provider<CaptureController> cameraControllerProvider, javax.inject.Provider<PreviewEventRelay> previewEventRelayProvider, javax.inject.Provider<OrientationMonitor> orientationMonitorProvider, javax.inject.Provider<SettingsStore> settingsStoreProvider, javax.inject.Provider<OrientationSensor> focusControllerProvider, javax.inject.Provider<GpsLocationListener> exposureControllerProvider, javax.inject.Provider<CameraFeature> cameraFeatureProvider, javax.inject.Provider<FocusStatistics> focusStatisticsProvider) {  
      return new ComponentsInitAndBusRegisterInjector(cameraControllerProvider, previewEventRelayProvider, orientationMonitorProvider, settingsStoreProvider, focusControllerProvider, exposureControllerProvider, cameraFeatureProvider, focusStatisticsProvider);
  }

  /**
   * Providers are read in this fixed order, so building these objects happens in this order too.
   * For example, a provider that constructs a new OrientationMonitor or PreviewEventRelay
   * registers it on the bus here. If one get throws, earlier fields are already set and later ones
   * stay untouched.
   */
  public void injectAll(ComponentsInitAndBusRegister instance) {
    injectCameraController(instance, cameraControllerProvider.get());
    injectPreviewEventRelay(instance, previewEventRelayProvider.get());
    injectOrientationMonitor(instance, orientationMonitorProvider.get());
    injectSettingsStore(instance, settingsStoreProvider.get());
    // The names do not match the types here: focusController receives an OrientationSensor and
    // exposureController a GpsLocationListener.
    injectFocusController(instance, focusControllerProvider.get());
    injectExposureController(instance, exposureControllerProvider.get());
    injectCameraFeature(instance, cameraFeatureProvider.get());
    injectFocusStatistics(instance, focusStatisticsProvider.get());
  }

  /**
   * Each static setter only assigns one field with no checks, so passing null clears that field.
   */
  public static void injectCameraController(ComponentsInitAndBusRegister instance, CaptureController cameraController) {
    instance.cameraController = cameraController;
  }

  public static void injectPreviewEventRelay(ComponentsInitAndBusRegister instance, PreviewEventRelay previewEventRelay) {
    instance.previewEventRelay = previewEventRelay;
  }

  public static void injectOrientationMonitor(ComponentsInitAndBusRegister instance, OrientationMonitor orientationMonitor) {
    instance.orientationMonitor = orientationMonitor;
  }

  public static void injectSettingsStore(ComponentsInitAndBusRegister instance, SettingsStore settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectFocusController(ComponentsInitAndBusRegister instance, OrientationSensor focusController) {
    instance.focusController = focusController;
  }

  public static void injectExposureController(ComponentsInitAndBusRegister instance, GpsLocationListener exposureController) {
    instance.exposureController = exposureController;
  }

  public static void injectCameraFeature(ComponentsInitAndBusRegister instance, CameraFeature cameraFeature) {
    instance.cameraFeature = cameraFeature;
  }

  public static void injectFocusStatistics(ComponentsInitAndBusRegister instance, FocusStatistics focusStatistics) {
    instance.focusStatistics = focusStatistics;
  }
}
