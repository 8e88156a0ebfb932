/*
 * Declares no members; it is a pure marker type.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

public interface HostMarker {

}
