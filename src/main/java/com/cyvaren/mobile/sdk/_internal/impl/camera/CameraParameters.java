package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.hardware.Camera;

/**
 * Exposes the wrapped Camera.Parameters through the camera CameraParameters interface; all
 * behavior comes from CameraParametersWrapper.
 */
public class CameraParameters
	extends CameraParametersWrapper
	implements com.cyvaren.mobile.sdk._internal.camera.CameraParameters {
	public CameraParameters(Camera.Parameters parameters) {
		super(parameters);
	}
}
