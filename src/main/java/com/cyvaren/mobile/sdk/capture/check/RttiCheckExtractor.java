package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiExtractor;

import javax.inject.Inject;

/**
 * Extracts checks on an RTTI server, at the server given in the check's extraction parameters.
 */
public class RttiCheckExtractor extends RttiExtractor implements ICheckExtractionServer {
    @Inject
    public RttiCheckExtractor(IImageToByteArray imageToByteArray) {
        super(imageToByteArray);
    }

    @Override
    public void setCheckParameters(CheckParameters checkParameters) {
        setParameters(checkParameters.getExtractionParameters());
    }
}
