package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponseImpl;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

/**
 * Bindings of the ID capture workflow: its parameters, the extraction servers' default addresses
 * and the server error readers.
 */
@Module
public class IdCaptureModule {

    /**
     * The SDK's own default KTA server is not known to the project: there is none, and the
     * extraction parameters' serverUrl names the server.
     */
    @Provides
    public String getUriKta() {
        return "";
    }

    /** As for KTA: no default RTTI server; the extraction parameters name it. */
    @Provides
    public String getUriRtti() {
        return "";
    }

    @Provides
    public IParameters getIParameters(IdParameters parameters) {
        return parameters;
    }

    @Provides
    public LookAndFeelParameters getLookAndFeelParameters(LookAndFeelParameters lookAndFeelParameters) {
        return lookAndFeelParameters;
    }

    @Provides
    public ProcessingParameters getProcessingParameters(ProcessingParameters processingParameters) {
        return processingParameters;
    }

    /**
     * Reads a KTA server's error answer.
     */
    @Provides
    public IIdExtractionServer getIIdExtractionServerRtti(RttiIdExtractor extractor) {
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
            return new com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonExceptionResponse(json);
        }
    }

    /**
     * On-device extraction reports a failure as the text of its exception; the response carries
     * that text as its message.
     */
    public static class OnDeviceExceptionResponseDeserializer implements IExceptionResponseDeserializer {
        @Inject
        public OnDeviceExceptionResponseDeserializer() {
        }

        @Override
        public ExceptionResponse deserialize(String json) {
            return new ExceptionResponseImpl(new Exception(json));
        }
    }
}
