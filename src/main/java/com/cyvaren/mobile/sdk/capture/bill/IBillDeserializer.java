package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.model.Bill;

/**
 * Reads a bill from an extraction server's answer.
 */
public interface IBillDeserializer extends Extractor.ResultDeserializer<Bill> {
}
