/*
 * Supplies the check-specific parts of a process extraction: the process name and a mapped country
 * value written into the job request. Callers must set CheckParameters before updateKTARequest,
 * which otherwise throws a NullPointerException.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaProcessExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.kmd.JobService;

import app.strings.NativeBridge;

public class KtaCheckExtractor extends KtaProcessExtractor implements ICheckExtractionServer {
	public static final String COUNTRY = "Country";

	/**
	 * Stays null until setCheckParameters runs. Each call replaces the earlier value, so the next
	 * request uses the latest parameters.
	 */
	private CheckParameters checkParameters;

	public KtaCheckExtractor(IKtaSessionIdProviderFactory sessionIdProviderFactory, IImageToByteArray imageToByteArray) {
		super(sessionIdProviderFactory, imageToByteArray);
	}

	@Override
	public void setCheckParameters(CheckParameters checkParameters) {
		this.checkParameters = checkParameters;
	}

	@Override
	public void updateKTARequest(JobService jobService) {
		String country = CheckExtractor.countryCodes.get(checkParameters.country);
		jobService.updateJsonDocuments(NativeBridge.getString(15380), country);
	}

	@Override
	public String getProcessName() {
		return NativeBridge.getString(15379);
	}
}
