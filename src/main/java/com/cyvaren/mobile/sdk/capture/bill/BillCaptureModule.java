/*
 * Wires the bill workflow into Dagger. For each server kind, under the qualifiers "kta" and
 * "rtti", it binds an error reader, a bill reader and an extraction server, so a consumer chooses
 * the server kind by the @Named qualifier it asks for. The error and bill readers turn a server's
 * JSON answer into an ExceptionResponse or a Bill. The extraction servers are the injected
 * extractor objects, passed through unchanged. Only the KTA JSON helper is bound for
 * IJsonExactionHelper, without a qualifier.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.model.Bill;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Bindings of the bill capture workflow: its extraction parameters and the server error readers.
 */
@Module
public class BillCaptureModule {

    @Provides
    public ExtractionParameters getExtractionParameters(ExtractionParameters extractionParameters) {
        return extractionParameters;
    }

    /**
     * This binding and the next have the same type, so only the "kta" or "rtti" qualifier tells
     * Dagger which error reader a consumer wants.
     */
    @Provides
    @Named("kta")
    public IExceptionResponseDeserializer getIExceptionResponseDeserializerKta(KtaExceptionResponseDeserializer deserializer) {
        return deserializer;
    }

    @Provides
    @Named("rtti")
    public IExceptionResponseDeserializer getIExceptionResponseDeserializerRtti(RttiExceptionResponseDeserializer deserializer) {
        return deserializer;
    }

    /**
     * Reads a KTA server's error answer.
     */
    /** Bills from a KTA answer are read through the KTA JSON helper. */
    @Provides
    @Named("kta")
    public IBillDeserializer getIBillDeserializerKta(final Context context, RttiBillExtractor extractor) {
        // Each deserialize call builds a new KtaJsonBill from the answer text and the injected
        // Context, so no state is kept between answers.
        return new IBillDeserializer() {
            @Override
            public Bill deserialize(String json) {
                return new KtaJsonBill(context, json);
            }
        };
    }

    /** Bills from an RTTI answer are read through the RTTI JSON helper. */
    @Provides
    @Named("rtti")
    public IBillDeserializer getIBillDeserializerRtti(final Context context, RttiBillExtractor extractor) {
        // As with KTA, each answer gets its own RttiJsonBill, built from the answer text and the
        // Context.
        return new IBillDeserializer() {
            @Override
            public Bill deserialize(String json) {
                return new RttiJsonBill(context, json);
            }
        };
    }

    /**
     * The injected extractor is returned as it is. Consumers tell this server from the RTTI one
     * only by the qualifier.
     */
    @Provides
    @Named("kta")
    public IExtractionServer getIExtractionServerKta(KtaBillExtractor extractor) {
        return extractor;
    }

    @Provides
    @Named("rtti")
    public IExtractionServer getIExtractionServerRtti(RttiBillExtractor extractor) {
        return extractor;
    }

    /**
     * This is the one IJsonExactionHelper binding in the module and it has no qualifier, so any
     * injection of the interface gets the KTA helper.
     */
    @Provides
    public IJsonExactionHelper getIJsonExactionHelperKta(KtaJsonExactionHelper helper) {
        return helper;
    }

    public static class KtaExceptionResponseDeserializer implements IExceptionResponseDeserializer {
        @Inject
        public KtaExceptionResponseDeserializer() {
        }

        @Override
        public ExceptionResponse deserialize(String json) {
            // The class is named in full because the RTTI JsonExceptionResponse has the same
            // simple name and is used in this file too.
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
            // The JSON text goes straight to the RTTI JsonExceptionResponse. Any parsing is left
            // to that class.
            return new com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonExceptionResponse(json);
        }
    }
}
