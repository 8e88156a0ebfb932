/*
 * Supplies the check workflow's Dagger bindings: the check detector, an RTTI extractor as the
 * check extraction server, error readers for KTA and RTTI answers, and the KTA and RTTI JSON
 * helpers. Each provider returns the object Dagger injects into it, so what gets built is decided
 * by those classes' constructors. The two nested readers are built through their @Inject
 * constructors.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.CheckDetector;
import com.cyvaren.kmc.ken.engines.ICheckDetector;
import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

/**
 * Bindings of the check capture workflow: its extraction parameters and the server error
 * readers.
 */
@Module
public class CheckCaptureModule {

    @Provides
    public ExtractionParameters getExtractionParameters(ExtractionParameters extractionParameters) {
        return extractionParameters;
    }

    /**
     * Consumers asking for ICheckDetector get whatever CheckDetector instance Dagger builds.
     */
    @Provides
    public ICheckDetector getICheckDetector(CheckDetector detector) {
        return detector;
    }

    @Provides
    public IExceptionResponseDeserializer getIExceptionResponseDeserializerKta(KtaExceptionResponseDeserializer deserializer) {
        return deserializer;
    }

    @Provides
    public IExceptionResponseDeserializer getIExceptionResponseDeserializerRtti(RttiExceptionResponseDeserializer deserializer) {
        return deserializer;
    }

    /**
     * Reads a KTA server's error answer.
     */
    @Provides
    public ICheckExtractionServer getIExtractionServerRtti(RttiCheckExtractor extractor) {
        // The extractor gets its server type and address later, when setCheckParameters passes in
        // the check's extraction parameters.
        return extractor;
    }

    @Provides
    public IJsonExactionHelper getIJsonExactionHelperKta(KtaJsonExactionHelper helper) {
        return helper;
    }

    @Provides
    public IJsonExactionHelper getIJsonExactionHelperRtti(RttiJsonExactionHelper helper) {
        return helper;
    }

    /**
     * Turns a KTA server's JSON error answer into an ExceptionResponse. The full class name keeps
     * it apart from the RTTI class of the same simple name.
     */
    public static class KtaExceptionResponseDeserializer implements IExceptionResponseDeserializer {
        @Inject
        public KtaExceptionResponseDeserializer() {
        }

        @Override
        public ExceptionResponse deserialize(String json) {
            return new com.cyvaren.mobile.sdk._internal.impl.extraction.kta.JsonExceptionResponse(json);
        }
    }

    /**
     * Reads an RTTI server's error answer.
     */
    public static class RttiExceptionResponseDeserializer implements IExceptionResponseDeserializer {
        @Inject
        public RttiExceptionResponseDeserializer() {
        }

        @Override
        public ExceptionResponse deserialize(String json) {
            // Each call wraps the answer text in a new RTTI JsonExceptionResponse.
            return new com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonExceptionResponse(json);
        }
    }
}
