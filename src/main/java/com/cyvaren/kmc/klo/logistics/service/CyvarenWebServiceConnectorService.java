package com.cyvaren.kmc.klo.logistics.service;

import com.cyvaren.kmc.klo.logistics.webservice.CyvarenWebServiceResponseBase;
import com.cyvaren.kmc.klo.logistics.webservice.calls.CyvarenWebServiceCallBase;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.network.ConnectionFactory;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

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
    public static String getVerySafeSoapProperty(SoapObject pSoapObject,
            String pPropName, String pDefaultValue) {

        String result;
        try {
            // Any exception here, including one from a null pSoapObject or a null result, falls
            // back to pDefaultValue.
            result = pSoapObject.getPropertySafelyAsString(pPropName, pDefaultValue);
            if (!StringUtils.isEmpty((CharSequence) result)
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
    public static SoapObject executeKMSSoapCall(String pNamespace,
            String pMethodName, String pServiceCall, String pSoapAction,
            List<String> pParamNames, List<Object> pParamValues,
            CertificateValidatorListener pCertificateValidatorListener)
            throws Exception {
        SoapObject request, response = null;

        final String TAG = NativeBridge.decode(866);

        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;

            request = new SoapObject(pNamespace, pMethodName);

            for (int i = 0; i < pParamNames.size(); i++) {
                Object paramValue = pParamValues.get(i);
                String paramName = pParamNames.get(i);
                // KvmSerializable values are added as typed property info under pNamespace. All other values
                // are sent as their toString text.
                if (paramValue instanceof KvmSerializable) {
                    PropertyInfo pi = new PropertyInfo();
                    pi.setName(paramName);
                    pi.setNamespace(pNamespace);
                    pi.setValue(paramValue);
                    request.addProperty(pi);

                } else {
                    // A null value throws NullPointerException here, which is wrapped below.
                    request.addProperty(paramName, paramValue.toString());
                }
                
            }
            envelope.setOutputSoapObject(request);

            Logger.log(TAG, NativeBridge.decode(867) + pNamespace);
            Logger.log(TAG, NativeBridge.decode(868) + pMethodName);
            Logger.log(TAG, NativeBridge.decode(869) + pServiceCall);
            Logger.log(TAG, NativeBridge.decode(870) + pSoapAction);

            // The certificate validator listener is passed to the transport used for pServiceCall.
            HttpTransportSE httpTransport = ConnectionFactory.createTransport(pServiceCall, pCertificateValidatorListener);

            httpTransport.call(pSoapAction, envelope);

            Logger.log(TAG, NativeBridge.decode(871) + httpTransport.requestDump);
            Logger.log(TAG, NativeBridge.decode(872) + httpTransport.responseDump);

            // The cast throws if the response object is not an SoapObject. That error is wrapped like any
            // other.
            response = (SoapObject) envelope.getResponse();
        } catch (Exception e) {
            // Every failure is rethrown as one Exception that names the namespace, method and
            // service call and keeps the original cause.
            throw new Exception(NativeBridge.decode(873) + pNamespace + NativeBridge.decode(874) + pMethodName
                    + NativeBridge.decode(875) + pServiceCall, e);
        }

        return response;
    }
}
