package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.hardware.Camera;

import com.cyvaren.mobile.sdk._internal.camera.ICameraParameters;

/**
 * Exposes the wrapped Camera.Parameters through ICameraParameters; all behavior comes from
 * CameraParametersWrapper.
 */
public class CameraParameters
	extends CameraParametersWrapper
	implements ICameraParameters {
	public CameraParameters(Camera.Parameters parameters) {
		super(parameters);
	}
}
