/*
 * Supplies the passport workflow's Dagger bindings: the passport detector, the look-and-feel and
 * processing parameters, and the error reader. The error reader is the on-device one from the ID
 * module, so a failed extraction's answer text becomes the message of an exception response
 * instead of being parsed as server JSON. The nested KTA and RTTI readers turn server JSON errors
 * into responses, the same way as in the other capture modules.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;
import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.capture.id.IdCaptureModule;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

/**
 * Bindings of the passport capture workflow: its parameters and the server error readers.
 */
@Module
public class PassportCaptureModule {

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
    public IPassportDetector getIPassportDetector(PassportDetector detector) {
        // Consumers asking for IPassportDetector get whatever PassportDetector instance Dagger
        // builds.
        return detector;
    }

    @Provides
    public IExceptionResponseDeserializer getOnDeviceExceptionResponseDeserializer() {
        // A new reader is made on each injection instead of coming from Dagger. It has no fields,
        // so separate instances behave the same.
        return new IdCaptureModule.OnDeviceExceptionResponseDeserializer();
    }

    public static class KtaExceptionResponseDeserializer implements IExceptionResponseDeserializer {
        @Inject
        public KtaExceptionResponseDeserializer() {
        }

        @Override
        public ExceptionResponse deserialize(String json) {
            // The full class name tells the KTA JsonExceptionResponse apart from the RTTI one with
            // the same simple name.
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
