/*
 * Lazily builds one Camera for the channel scope. The first get() fetches the device camera
 * through the injector for the application context and wraps it in a CameraAdapter. Later calls
 * return that same wrapper.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.camera.Camera;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;

@ChannelScope
public class DeviceCameraProvider implements javax.inject.Provider<Camera> {

    public Camera camera;
    private Camera rawCamera;
    private Context appContext;

    public DeviceCameraProvider(Context context) {

        // Only the application context is kept, so this scoped object does not hold on to a
        // shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public Camera get() {
        return getOrCreateCamera();
    }

    public Camera getOrCreateCamera() {
        // Only the public camera field is checked, so setting it to null makes the next call fetch
        // and wrap the device camera again.
        if (camera == null) {
            rawCamera = Injector.getInjector(appContext).getDeviceCamera();
            camera = new CameraAdapter(rawCamera);
        }

        return camera;
    }
}
