package com.cyvaren.mobile.sdk.capture.parameter;

import java.io.Serializable;

/**
 * How the ready-made capture screens look and behave: whether the exit button is enabled.
 */
public class LookAndFeelParameters implements Serializable {
    public boolean exitEnabled = true;
}
