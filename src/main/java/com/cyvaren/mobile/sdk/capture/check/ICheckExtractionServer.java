package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

/**
 * An extraction server for checks, told the parameters of the check to extract.
 */
public interface ICheckExtractionServer extends IExtractionServer {
    void setCheckParameters(CheckParameters checkParameters);
}
