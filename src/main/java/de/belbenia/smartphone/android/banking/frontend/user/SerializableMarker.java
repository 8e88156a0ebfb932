package de.belbenia.smartphone.android.banking.frontend.user;

import java.io.Serializable;

/**
 * Parameter type of screens that are opened from a menu section and take no further data.
 */
public interface SerializableMarker extends Serializable {
}
