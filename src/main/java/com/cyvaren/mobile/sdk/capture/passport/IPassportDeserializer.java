package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.model.Passport;

/**
 * Reads a passport from an extraction server's answer.
 */
public interface IPassportDeserializer extends Extractor.ResultDeserializer<Passport> {
}
