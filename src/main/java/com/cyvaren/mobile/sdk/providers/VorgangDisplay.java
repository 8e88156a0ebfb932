/*
 * Picks focus implementations and builds the focus-mode table. chooseFocus and chooseFocusMode
 * read the static state in CameraSourceParametersHolder at each call, so a change to that holder
 * affects only later calls. createFocusModeMap fills a new FocusModeMap every time, and
 * FocusModeMapProvider adds a null check on top of it. The adapt methods return their argument
 * unchanged, only widened to FocusSource or FocusModeSource.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.CameraDevice;
import com.cyvaren.mobile.sdk._internal.camera.CameraSourceParametersHolder;
import com.cyvaren.mobile.sdk._internal.camera.FocusModeSource;
import com.cyvaren.mobile.sdk._internal.camera.FocusSource;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoPlayerCameraSourceType;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.AutoFocusSource;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.DefaultFocusSource;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.FixedFocusSource;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.FocusModeMap;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.ManualFocusSource;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.TapFocusSource;

public class VorgangDisplay {
	public static final String VIDEO_PLAYER_FOCUS = "VideoPlayerFocus";

    // A video player camera source uses the video player's focus; every other source the standard one.
    public FocusSource chooseFocus(
        DefaultFocusSource standard,
        FocusSource videoPlayerType) {
        // Both conditions must hold. When the provider flag is false, the source type is never
        // read and standard is returned.
        if (CameraSourceParametersHolder.isVideoPlayerCameraSourceProvider()) {
            // equals is called on the constant, so a null source type simply compares unequal and
            // falls through to standard.
            if (VideoPlayerCameraSourceType.VIDEO_PLAYER.equals(CameraSourceParametersHolder.getCameraSourceType())) {
                return videoPlayerType;
            }
        }

        return standard;
    }

    /**
     * Makes the same decision as chooseFocus from the same holder state, so for a given state the
     * two always pick the same side.
     */
    public FocusSource chooseFocusMode(
        DefaultFocusSource standard,
        FocusSource videoPlayerType) {
        if (CameraSourceParametersHolder.isVideoPlayerCameraSourceProvider()) {
            if (VideoPlayerCameraSourceType.VIDEO_PLAYER.equals(CameraSourceParametersHolder.getCameraSourceType())) {
                return videoPlayerType;
            }
        }

        return standard;
    }

    /**
     * All 17 keys added are mapped to CameraDevice.AUTO. The keys are NativeBridge strings, so a
     * new entry is added with another put of the same form.
     */
    public FocusModeMap createFocusModeMap() {
        FocusModeMap map = new FocusModeMap();
        map.put(NativeBridge.getString(10101), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10102), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10103), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10104), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10105), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10106), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10107), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10108), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10109), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10110), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10111), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10112), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10113), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10114), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10115), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10116), CameraDevice.AUTO);
        map.put(NativeBridge.getString(10117), CameraDevice.AUTO);

        return map;
    }

    /**
     * Like the other adapt methods, this returns the same object with no wrapping, so a null
     * argument yields null.
     */
    public FocusSource adaptFixedFocusSource(FixedFocusSource data) {
        return data;
    }

    public FocusModeSource adaptManualFocusSource(ManualFocusSource data) {
        return data;
    }

    public FocusSource adaptTapFocusSource(TapFocusSource data) {
        return data;
    }

    public FocusSource adaptAutoFocusSource(AutoFocusSource data) {
        return data;
    }
}
