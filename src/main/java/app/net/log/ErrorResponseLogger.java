/*
 * Reports HTTP responses with status 402 (payment required). logErrorResponse ignores null and any
 * other code, decodes the body through decodeBody, writes four error log lines, then sends one
 * combined message to the crash reporter.
 */
package app.net.log;

import app.log.AppLogFacade;
import app.log.CrashReporter;
import app.net.model.PromonResponse;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import app.strings.NativeBridge;

/**
 * Class is used to log a failed request.
 */
public class ErrorResponseLogger {
    
    private static final String TAG = "a";
    
    private String decodeBody(PromonResponse httpResponse) {
        String responseBody = null;
        try {
            if (httpResponse.getData() != null) {
                // The charset name comes from NativeBridge. An unsupported name throws
                // UnsupportedEncodingException, which is logged and leaves the result null, the
                // same as when there is no data.
                responseBody = new String(httpResponse.getData(), NativeBridge.getString(775));
            }
        } catch (UnsupportedEncodingException e) {
            AppLogFacade.logErrorWithCause(TAG, NativeBridge.getString(776), e);
        }
        return responseBody;
    }
    
    public void logErrorResponse(PromonResponse httpResponse) {
        if (httpResponse == null) {
            return;
        }
        int statusCode = httpResponse.getCode();
        if (statusCode == HttpURLConnection.HTTP_PAYMENT_REQUIRED) {
            // Decoded once and reused for the log lines and the report. A null body appears as the
            // text "null" in both.
            String responseBody = decodeBody(httpResponse);
            AppLogFacade.logError(TAG, NativeBridge.getString(777) + statusCode);
            AppLogFacade.logError(TAG, NativeBridge.getString(778) + httpResponse.getMessage());
            // getClass gives the runtime class, so a subclass of PromonResponse shows its own
            // name.
            AppLogFacade.logError(TAG, NativeBridge.getString(779) + httpResponse.getClass().getName());
            AppLogFacade.logError(TAG, NativeBridge.getString(780) + responseBody);
            String crashlyticsMessage = NativeBridge.getString(781) + statusCode + NativeBridge.getString(782) + httpResponse.getMessage() + NativeBridge.getString(783)
                    + httpResponse.getClass().getName() + NativeBridge.getString(784) + responseBody;
            CrashReporter.getInstance().recordError(NativeBridge.getString(785), NativeBridge.getString(786), crashlyticsMessage);
        }
    }

}
