package com.cyvaren.mobile.sdk._internal.extraction;

/**
 * Told when an extraction server has processed a data unit; the unit carries the server's answer.
 */
public interface IDataUnitProcessedListener {
    void onExtractionComplete(DataUnit unit);
}
