package com.cyvaren.mobile.sdk._internal.impl.camera.focus;

import com.cyvaren.mobile.sdk._internal.camera.CameraDevice;

import java.util.HashMap;

/**
 * The focus mode to use on particular devices, by device name.
 */
public class FocusModeMap extends HashMap<String, CameraDevice> {
}
