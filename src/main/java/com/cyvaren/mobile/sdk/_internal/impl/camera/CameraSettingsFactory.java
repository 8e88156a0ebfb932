/*
 * Dagger factory that has no dependencies, exposes one shared factory instance and builds a fresh
 * CameraSettings on every get call.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

public final class CameraSettingsFactory implements dagger.internal.Factory {
    private static final CameraSettingsFactory INSTANCE = new CameraSettingsFactory();

    public static CameraSettingsFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return createCameraSettings();
    }

    public CameraSettings createCameraSettings() {
        return new CameraSettings();
    }
}
