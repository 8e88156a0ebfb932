package com.cyvaren.kmc.klo.logistics.service;

import com.cyvaren.kmc.klo.logistics.webservice.CyvarenWebServiceResponseBase;
import com.cyvaren.kmc.klo.logistics.webservice.calls.CyvarenWebServiceCallBase;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.an.ConnectionFactory;

import java.util.List;

import n.a.b.b.h_2;
import n.c.a.e.e_2;
import n.c.a.e.i_2;
import n.c.a.e.k_2;
import n.c.a.f.b;

import app.strings.NativeBridge;

public class CyvarenWebServiceConnectorService {

    /**
     * Executes a KMS SOAP call and populates the response object of the call.
     */
    public static CyvarenWebServiceResponseBase executeKMSSoapCall(
            CyvarenWebServiceCallBase pCyvarenWebServiceCall) throws Exception {
        // The raw response object from the overload below is handed to the call, which builds the
        // typed response.
        return pCyvarenWebServiceCall.populateFromResponse(executeKMSSoapCall(
                pCyvarenWebServiceCall.getNamespace(),
                pCyvarenWebServiceCall.getMethodName(),
                pCyvarenWebServiceCall.getServiceCall(),
                pCyvarenWebServiceCall.getSoapAction(),
                pCyvarenWebServiceCall.getParamNames(),
                pCyvarenWebServiceCall.getParamValues(),
                pCyvarenWebServiceCall.getCertificateValidatorListener()));
    }

    /**
     * Reads a property of a SOAP object as a string. The default value is
     * returned when the lookup fails or when the value is a non-empty marker
     * string that does not convert cleanly to other types.
     * 
     * @param pSoapObject
     *            Soap Object
     * @param pPropName
     *            property name
     * @param pDefaultValue
     *            default value
     * @return string
     */
    public static String getVerySafeSoapProperty(i_2 pSoapObject,
            String pPropName, String pDefaultValue) {

        String result;
        try {
            // Any exception here, including one from a null pSoapObject or a null result, falls
            // back to pDefaultValue.
            result = pSoapObject.c(pPropName, pDefaultValue);
            if (!h_2.b((CharSequence) result)
                    && result.equals(NativeBridge.decode(876))) {
                // A result equal to the decoded marker string counts as absent.
                result = pDefaultValue;
            }
        } catch (Exception e) {
            result = pDefaultValue;
        }
        return result;

    }

    /**
     * pParamNames and pParamValues must line up by index. The loop is driven by pParamNames, so
     * extra values are ignored and a shorter value list throws.
     */
    public static i_2 executeKMSSoapCall(String pNamespace,
            String pMethodName, String pServiceCall, String pSoapAction,
            List<String> pParamNames, List<Object> pParamValues,
            CertificateValidatorListener pCertificateValidatorListener)
            throws Exception {
        i_2 request, response = null;

        final String TAG = NativeBridge.decode(866);

        try {
            k_2 envelope = new k_2(110);
            envelope.m = true;

            request = new i_2(pNamespace, pMethodName);

            for (int i = 0; i < pParamNames.size(); i++) {
                Object paramValue = pParamValues.get(i);
                String paramName = pParamNames.get(i);
                // e_2 values are added as typed property info under pNamespace. All other values
                // are sent as their toString text.
                if (paramValue instanceof e_2) {
                    n.c.a.e.h_2 pi = new n.c.a.e.h_2();
                    pi.b(paramName);
                    pi.c(pNamespace);
                    pi.b(paramValue);
                    request.a(pi);

                } else {
                    // A null value throws NullPointerException here, which is wrapped below.
                    request.b(paramName, paramValue.toString());
                }
                
            }
            envelope.a(request);

            Logger.log(TAG, NativeBridge.decode(867) + pNamespace);
            Logger.log(TAG, NativeBridge.decode(868) + pMethodName);
            Logger.log(TAG, NativeBridge.decode(869) + pServiceCall);
            Logger.log(TAG, NativeBridge.decode(870) + pSoapAction);

            // The certificate validator listener is passed to the transport used for pServiceCall.
            b httpTransport = ConnectionFactory.createTransport(pServiceCall, pCertificateValidatorListener);

            httpTransport.a(pSoapAction, envelope);

            Logger.log(TAG, NativeBridge.decode(871) + httpTransport.e);
            Logger.log(TAG, NativeBridge.decode(872) + httpTransport.f);

            // The cast throws if the response object is not an i_2. That error is wrapped like any
            // other.
            response = (i_2) envelope.a();
        } catch (Exception e) {
            // Every failure is rethrown as one Exception that names the namespace, method and
            // service call and keeps the original cause.
            throw new Exception(NativeBridge.decode(873) + pNamespace + NativeBridge.decode(874) + pMethodName
                    + NativeBridge.decode(875) + pServiceCall, e);
        }

        return response;
    }
}
