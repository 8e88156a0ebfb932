/*
 * Holds eight public fields that ComponentsInitAndBusRegisterInjector fills from dagger providers;
 * the class has no logic of its own.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.impl.camera.CameraFeature;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.FocusStatistics;
import com.cyvaren.mobile.sdk.location.GpsLocationListener;
import com.cyvaren.mobile.sdk.location.OrientationSensor;
import com.cyvaren.mobile.sdk.settings.SettingsStore;

@com.cyvaren.mobile.sdk._internal.ApiMarker
public class ComponentsInitAndBusRegister {

    public CaptureController cameraController;
    public PreviewEventRelay previewEventRelay;
    public OrientationMonitor orientationMonitor;
    public SettingsStore settingsStore;
    /**
     * This field and the next go by name, not type: they hold an OrientationSensor and a
     * GpsLocationListener.
     */
    public OrientationSensor focusController;
    public GpsLocationListener exposureController;
    public CameraFeature cameraFeature;
    public FocusStatistics focusStatistics;
}
