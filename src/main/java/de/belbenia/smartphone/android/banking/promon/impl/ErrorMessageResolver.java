package de.belbenia.smartphone.android.banking.promon.impl;

import org.apache.commons.lang3.StringUtils;

import app.strings.ah;
import app.strings.n_2;

/**
 * A resolver to resolve error messages of the promon services and
 * a generator to format errors for the application
 *
 */
public class ErrorMessageResolver {

	/**
	 * Formats a proxy response error
	 * @param proxyResponse the proxy response
	 * @return a string containing status code and message
	 */
    public static String formatResponseError(ah proxyResponse) {
		// The message comes from c() and the code from b(), the same code that
		// ResponseResult.getCode returns.
		return formatErrorMessage(proxyResponse.c(), proxyResponse.b());
	}
	
	/**
	 * Formats an error message
	 * @param message the message
	 * @param code the status code
	 * 
	 * @return a string combining status code and message
	 */
	public static String formatErrorMessage(String message, int code) {
		
		// A known code always replaces the server's message. For other codes the message is kept
		// unless StringUtils.isNotBlank rejects it, in which case a fixed fallback is used. The code and separators
		// are appended in every case.
		String errorMessage = lookupErrorMessage(code);
		
		if (errorMessage != null) {
			message = errorMessage;
		} else if (!StringUtils.isNotBlank(message)) {
			message = n_2.a(401);
		}
		
		return message + n_2.a(402) + code + n_2.a(403);
	}

	/**
	 * Looks up the error message by the status code
	 * @param code the status code
	 * @return the error message
	 */
	private static String lookupErrorMessage(int code) {
		
		if (code == 400
			|| code == 402
			|| code == 403
			|| code == 404) 
		{
		    return PromonErrorMessage.FUCTIONAL_ERROR_DIE_VERBINDUNG_ZUM_SERVER_KONNTE_NICHT_HERGESTELLT_WERDEN.getMessage();
		
		} else if ( code == 308
			|| (550 <= code && code <= 560)) 
		{
			// Covers 308 and 550 through 560 inclusive. For example, 557 lands here and 561 does
			// not.
			return PromonErrorMessage.FUCTIONAL_ERROR_IHRE_SITZUNG_IST_ABGELAUFEN.getMessage();
		
		} else if (	code == 100
			|| code == 101
			|| code == 401) 
		{
			return PromonErrorMessage.FUCTIONAL_ERROR_BITTE_PRUEFEN_SIE_IHRE_VERBINDUNGSEINSTELLUNGEN.getMessage();
		
		} else if (code == 304) {
			return PromonErrorMessage.FUCTIONAL_ERROR_DER_SPEICHERPLATZ_REICHT_NICHT_AUS.getMessage();
			
		} else if (code == 305) {
			return PromonErrorMessage.FUCTIONAL_ERROR_DER_PLATZ_IM_ARBEITSSPEICHER_REICHT_NICHT_AUS.getMessage();
		}
		
		// Unknown codes give null, so the caller keeps the original message.
		return null;
	}
}
