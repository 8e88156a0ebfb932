/*
 * Specializes the shared KTA process extractor for bills. Construction passes both dependencies
 * straight to the parent.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaProcessExtractor;

import app.strings.NativeBridge;

/**
 * KTA extractor that runs the bill extraction process.
 */
public class KtaBillExtractor extends KtaProcessExtractor {
	public KtaBillExtractor(IKtaSessionIdProviderFactory sessionIdProviderFactory, IImageToByteArray imageToByteArray) {
		super(sessionIdProviderFactory, imageToByteArray);
	}

	/**
	 * The process name is looked up from NativeBridge by numeric id on every call, not stored in a
	 * field.
	 */
	@Override
	public String getProcessName() {
		return NativeBridge.getString(16136);
	}
}
