package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told how steady the device is held.
 */
public interface StabilityDelayListener {
    void onStabilityDelay(StabilityDelayEvent event);
}
