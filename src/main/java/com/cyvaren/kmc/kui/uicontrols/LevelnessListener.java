package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told how level the device is held, as it changes.
 */
public interface LevelnessListener {
    void onLevelness(LevelnessEvent event);
}
