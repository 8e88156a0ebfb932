/*
 * Picks the server, result deserializer and exception deserializer that the base Extractor will
 * use, based on the extraction type in the parameters. getDefaultServerUrl gives the URL held for
 * RTTI or KTA. createResponse wraps a passport and an error into a response. The public fields are
 * shared state: the ones for a given type must be set before setParameters is called with that
 * type.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Passport;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

/**
 * Extracts the data of a passport, on the device or on an RTTI or KTA server, as the extraction
 * parameters say: the server, result deserializer and exception deserializer of that kind are
 * installed together.
 */
public class PassportExtractor extends Extractor<Passport> {
    /**
     * Used only for ON_DEVICE; these three are installed without being given the parameters.
     */
    public IExtractionServer onDeviceExtractionServer;
    public IPassportDeserializer onDeviceDeserializer;
    public IExceptionResponseDeserializer onDeviceExceptionDeserializer;

    /**
     * The KTA server is typed as the concrete class because it receives the parameters before it
     * is installed.
     */
    public KtaPassportExtractor ktaExtractionServer;
    public IPassportDeserializer ktaDeserializer;
    public IExceptionResponseDeserializer ktaExceptionDeserializer;
    public String ktaServerUrl;

    public RttiPassportExtractor rttiExtractionServer;
    public IPassportDeserializer rttiDeserializer;
    public IExceptionResponseDeserializer rttiExceptionDeserializer;
    public String rttiServerUrl;

    @Override
    public String getDefaultServerUrl(ExtractionParameters.ExtractionType extractionType) {
        // Calling equals on the constant means a null type matches nothing and falls through to
        // null.
        if (ExtractionParameters.ExtractionType.RTTI.equals(extractionType)) {
            return rttiServerUrl;
        }
        if (ExtractionParameters.ExtractionType.KTA.equals(extractionType)) {
            return ktaServerUrl;
        }
        // ON_DEVICE, and any other type, has no default URL.
        return null;
    }

    @Override
    public void setParameters(ExtractionParameters parameters) {
        // The base class gets the parameters first, and then the collaborators are swapped to
        // match their type.
        super.setParameters(parameters);
        // Switching on a null extraction type throws NullPointerException, because Java switch
        // unboxes the enum.
        switch (parameters.getExtractionType()) {
            case RTTI:
                // The RTTI server is configured before it is installed, so the base never holds an
                // unconfigured server; a null rttiExtractionServer throws here.
                rttiExtractionServer.setParameters(parameters);
                setExtractionServer(rttiExtractionServer);
                setResultDeserializer(rttiDeserializer);
                setExceptionResponseDeserializer(rttiExceptionDeserializer);
                break;
            case KTA:
                ktaExtractionServer.setParameters(parameters);
                setExtractionServer(ktaExtractionServer);
                setResultDeserializer(ktaDeserializer);
                setExceptionResponseDeserializer(ktaExceptionDeserializer);
                break;
            case ON_DEVICE:
                setExtractionServer(onDeviceExtractionServer);
                setResultDeserializer(onDeviceDeserializer);
                setExceptionResponseDeserializer(onDeviceExceptionDeserializer);
                break;
        }
    }

    @Override
    public ExtractorResponse<Passport> createResponse(Passport passport, ExceptionResponse exceptionResponse) {
        // Each call builds a new response object and passes both arguments through unchanged.
        return new PassportExtractorResponse(passport, exceptionResponse);
    }
}
