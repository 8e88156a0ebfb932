package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * The capture view's camera is open and its preview runs.
 */
public class CameraInitializationEvent extends EventObject {
    public CameraInitializationEvent(Object source) {
        super(source);
    }
}
