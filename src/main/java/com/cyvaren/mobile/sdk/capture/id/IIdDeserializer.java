package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.model.Id;

/**
 * Reads an ID from an extraction server's answer.
 */
public interface IIdDeserializer extends Extractor.ResultDeserializer<Id> {
}
