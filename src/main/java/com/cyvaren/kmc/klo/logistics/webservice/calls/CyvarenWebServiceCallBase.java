/*
 * Describes one SOAP request for other code to send. It holds four routing strings fixed at
 * construction, a parameter list built up by addParam, and an optional certificate-validation
 * listener. Subclasses implement populateFromResponse to turn the SOAP answer into a typed
 * response.
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.CyvarenWebServiceResponseBase;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One logistics SOAP call: where it goes (namespace, method, service URL, SOAP action), its
 * parameters in order, and how its answer is turned into a typed response.
 */
public abstract class CyvarenWebServiceCallBase {
    private final String namespace;
    private final String methodName;
    private final String serviceCall;
    private final String soapAction;
    /**
     * Parallel lists: a name and its value share an index, kept in the order of the addParam
     * calls.
     */
    private final List<String> paramNames = new ArrayList<>();
    private final List<Object> paramValues = new ArrayList<>();
    private CertificateValidatorListener certificateValidatorListener;

    protected CyvarenWebServiceCallBase(String namespace, String methodName, String serviceCall, String soapAction) {
        this.namespace = namespace;
        this.methodName = methodName;
        this.serviceCall = serviceCall;
        this.soapAction = soapAction;
    }

    /** Builds the typed response from the call's SOAP answer. */
    public abstract CyvarenWebServiceResponseBase populateFromResponse(SoapObject response);

    /**
     * Always appends both lists together. A repeated name is added again rather than replacing the
     * earlier value, and a null value is stored as given.
     */
    public void addParam(String name, Object value) {
        paramNames.add(name);
        paramValues.add(value);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getServiceCall() {
        return serviceCall;
    }

    public String getSoapAction() {
        return soapAction;
    }

    /**
     * Returns the live list, so changes made by the caller alter the call's parameters and can
     * break the pairing with getParamValues.
     */
    public List<String> getParamNames() {
        return paramNames;
    }

    public List<Object> getParamValues() {
        return paramValues;
    }

    /**
     * Null until setCertificateValidatorListener is called.
     */
    public CertificateValidatorListener getCertificateValidatorListener() {
        return certificateValidatorListener;
    }

    public void setCertificateValidatorListener(CertificateValidatorListener listener) {
        this.certificateValidatorListener = listener;
    }
}
