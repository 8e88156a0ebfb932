package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

/**
 * An extraction server for IDs, told where to extract and the parameters of the ID.
 */
public interface IIdExtractionServer extends IExtractionServer {
    void setParameters(ExtractionParameters parameters);

    void setIdParameters(IdParameters idParameters);
}
