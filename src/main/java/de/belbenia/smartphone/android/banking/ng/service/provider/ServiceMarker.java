package de.belbenia.smartphone.android.banking.ng.service.provider;

/**
 * Marker interface.
 */
public interface ServiceMarker {
}
