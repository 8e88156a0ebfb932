package com.cyvaren.kmc.kut.utilities.error;

/**
 * Result and error codes of the SDK. KMC_SUCCESS is 0; every other code is negative. The message is
 * the constant's own name (no text is hidden behind it); the cause is a detail the code that
 * reports the error may set.
 */
public enum ErrorInfo {
	KMC_SUCCESS(0),
	KMC_CL_CLASSIFICATION_CONFIDENCE_LOW(-1000),
	KMC_ED_ALTERNATE_FILEIO_ENGINE(-1001),
	KMC_EV_CANCEL_OPERATION_SUCCESS(-1002),
	KMC_EV_LICENSING(-1003),
	KMC_EV_PROCESS_PAGE_BUSY(-1004),
	KMC_GN_BAD_APPLICATION_CONTEXT(-1005),
	KMC_GN_DESERIALIZE_OBJECT_ERROR(-1006),
	KMC_GN_FILE_NOT_FOUND(-1007),
	KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION(-1008),
	KMC_GN_INTERNAL_ERROR(-1009),
	KMC_GN_LOGIN_NOT_APPLICABLE(-1010),
	KMC_GN_UNKNOWN_ERROR(-1011),
	KMC_IP_FILE_AND_BUFFERED_REPRESENTATION(-1012),
	KMC_IP_NO_REPRESENTATION(-1013),
	KMC_NFC_BUSY(-1014),
	KMC_NFC_CERTIFICATE_EXPIRED(-1015),
	KMC_NFC_CERTIFICATE_VALIDATION_FAILED(-1016),
	KMC_NFC_EXCEPTION(-1017),
	KMC_NFC_MASTERLIST_NOT_EXIST(-1018),
	KMC_NFC_NOT_ENABLED(-1019),
	KMC_NFC_NOT_SUPPORTED(-1020),
	KMC_NFC_NO_TAG_SUPPORTED(-1021),
	KMC_NFC_TAG_CONNECT_ERROR(-1022),
	KMC_UI_INVALID_DECLINATION_ARGUMENT(-1023),
	KMC_UI_INVALID_IMAGES(-1024),
	KMC_UT_LICENSE_IMAGE_CAPTURE(-1025),
	KMC_UT_LICENSE_IMAGE_PROCESSING(-1026),
	KMC_UT_LICENSING_NETWORK_EXCEPTION(-1027);

	private final int errCode;
	private String errCause;

	ErrorInfo(int errCode) {
		this.errCode = errCode;
	}

	public int getErr() {
		return errCode;
	}

	public String getErrMsg() {
		return name();
	}

	public String getErrCause() {
		return errCause;
	}

	public void setErrCause(String errCause) {
		this.errCause = errCause;
	}

	/** The error described for a reader: its message, and its cause when one is set. */
	public String getErrDesc() {
		return toString();
	}

	@Override
	public String toString() {
		return errCause == null ? getErrMsg() : getErrMsg() + ": " + errCause;
	}
}
