package com.cyvaren.mobile.sdk._internal.extraction;

/**
 * Extracts data from a data unit (images and parameters) and reports to the listener.
 */
public interface IExtractionServer {
    void extract(DataUnit dataUnit, IDataUnitProcessedListener listener);
}
