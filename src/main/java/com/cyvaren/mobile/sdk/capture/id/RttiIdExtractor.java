package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiExtractor;

import javax.inject.Inject;

/**
 * Sends ID images to the RTTI server, with the extraction parameters of the ID capture.
 */
public class RttiIdExtractor extends RttiExtractor implements IIdExtractionServer {
    @Inject
    public RttiIdExtractor(IImageToByteArray imageToByteArray) {
        super(imageToByteArray);
    }

    @Override
    public void setIdParameters(IdParameters idParameters) {
        setParameters(idParameters.getExtractionParameters());
    }
}
