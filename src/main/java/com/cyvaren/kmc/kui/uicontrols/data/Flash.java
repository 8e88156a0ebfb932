package com.cyvaren.kmc.kui.uicontrols.data;

/**
 * Flash mode of the capture view's camera: AUTOTORCH switches the torch on when the scene is dark.
 */
public enum Flash {
    OFF,
    ON,
    AUTO,
    TORCH,
    AUTOTORCH
}
