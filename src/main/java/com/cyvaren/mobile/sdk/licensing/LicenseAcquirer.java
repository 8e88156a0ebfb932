/*
 * Obtains a volume license response either through an app-supplied listener or over HTTP. acquire,
 * which call also runs, checks listener: when set, it hands the encoded request to the listener
 * and blocks until the completion callback delivers the response. Otherwise fetchLicense sends the
 * same encoded payload to url using method and reads the whole reply. Either way the caller gets a
 * LicenseResults holding the raw response text and an errorInfo.
 */
package com.cyvaren.mobile.sdk.licensing;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.LicensingVolume;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.network.ConnectionFactory;

import app.strings.NativeBridge;
import bolts.Capture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class LicenseAcquirer implements Callable {
    private static final String TAG = "g";
    public String method;
    public String url;
    /**
     * Encoded the same way on both paths; entries must be non-null.
     */
    public LicenseRequest request;
    public Licensing.CustomAcquireVolumeLicenseEventListener listener;

    /**
     * Builds the connection through ConnectionFactory with the certificate validator and sets the
     * method, a NativeBridge-supplied header and 30-second timeouts. It then writes the payload
     * and returns the connection ready for reading.
     */
    private static HttpURLConnection openConnection(String urlStr,
                                                    LicenseRequest request,
                                                    String method,
                                                    CertificateValidatorListener certificateValidatorListener) throws IOException {
        // A malformed urlStr throws MalformedURLException, an IOException, which fetchLicense
        // reports as a network error.
        URL url = new URL(urlStr);
        HttpURLConnection connection = null;
        OutputStreamWriter wr = null;
        try {
            connection = ConnectionFactory.createConnection(url, certificateValidatorListener);
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setRequestProperty(NativeBridge.getString(6682), NativeBridge.getString(6683));
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            wr = new OutputStreamWriter(connection.getOutputStream());
            wr.write(encodePayload(request));
            wr.flush();
        } finally {
            // Close failures are only logged, so an exception from the write itself is the one
            // that propagates.
            if (wr != null) {
                try {
                    wr.close();
                } catch (IOException e) {
                    Logger.d(e);
                }
            }
        }
        return connection;
    }

    /**
     * Joins the entries, each formatted from first and second, with a NativeBridge separator; i is
     * 0 only for the first entry, so entries A and B give A, separator, B. An empty list gives an
     * empty string.
     */
    private static String encodeEntries(LicenseRequest request) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        for (IntPair pair : request.entries) {
            if (i++ > 0) {
                result.append(NativeBridge.getString(6684));
            }
            result.append(String.format(NativeBridge.getString(6685), pair.first, pair.second));
        }
        return result.toString();
    }

    private static String encodePayload(LicenseRequest request) {
        return String.format(
                NativeBridge.getString(6681),
                request.appId,
                request.deviceId,
                encodeEntries(request)
        );
    }

    /**
     * errorInfo stays success unless an IOException occurs, in which case result is null; other
     * exceptions propagate to the caller.
     */
    private static LicensingVolume.LicenseResults fetchLicense(String urlStr, LicenseRequest request, String method) {
        HttpURLConnection connection = null;
        String responseData = null;
        LicensingVolume.LicenseResults results = new LicensingVolume.LicenseResults(ErrorInfo.KMC_SUCCESS);
        try {
            connection = openConnection(urlStr, request, method, ContractListAdapter.certificateValidatorListener);
            connection.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder response = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // The separator follows every line, the last one included.
                response.append(line).append(NativeBridge.getString(6680));
            }
            responseData = response.toString();
            reader.close();
        } catch (IOException e) {
            ErrorInfo errorInfo = ErrorInfo.KMC_UT_LICENSING_NETWORK_EXCEPTION;
            errorInfo.setErrCause(e.getMessage());
            results.errorInfo = errorInfo;
        }
        results.result = responseData;
        return results;
    }

    @Override
    public Object call() throws Exception {
        return acquire();
    }

    /**
     * The one-count latch lets this thread wait for the completion listener, and the Capture
     * holder carries its result out of the anonymous class. The wait has no timeout, so acquire
     * returns only once onComplete runs.
     */
    public LicensingVolume.LicenseResults acquire() throws Exception {
        if (listener != null) {
            CountDownLatch latch = new CountDownLatch(1);
            Capture<LicensingVolume.LicenseResults> holder
                    = new Capture<>(new LicensingVolume.LicenseResults());
            String payload = encodePayload(request);
            ICompletionListener completionListener = new ICompletionListener() {
                public void handleResult(String res, Exception e) {
                    // A null or empty response counts as failure, and e must then be non-null;
                    // result is stored either way.
                    if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) res)) {
                        //Failure
                        ErrorInfo errorInfo = ErrorInfo.KMC_UT_LICENSING_NETWORK_EXCEPTION;
                        errorInfo.setErrCause(e.getMessage());
                        holder.get().errorInfo = errorInfo;
                    }
                    holder.get().result = res;
                    // Counting down after filling the holder makes that write visible to the
                    // thread waiting in acquire.
                    latch.countDown();
                }

                @Override
                public void onComplete(Object res, Exception e) {
                    handleResult((String) res, e);
                }
            };
            Licensing.CustomAcquireVolumeLicenseRequestData data
                    = new Licensing.CustomAcquireVolumeLicenseRequestData(payload, completionListener);
            listener.customAcquireVolumeLicenseEventWithData(data);
            latch.await();
            return holder.get();
        }
        return fetchLicense(url, request, method);
    }
}
