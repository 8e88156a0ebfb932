/*
 * Wraps a JSON error body as an ExceptionResponse, and builds such bodies from local exceptions.
 * The static fromException and fromExtraction methods put a class name and message text into a
 * JSONObject and return it as a ServerResponse with status code 0. The constructor takes that kind
 * of text back, and each accessor reads one key from the parsed object. Only the text is
 * serialized, so every read first goes through ensureParsed, which rebuilds the transient
 * JSONObject after deserialization. Nested exceptions are walked one level at a time through
 * innerException.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponseException;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.NativeBridge;

public class JsonExceptionResponse implements ExceptionResponse, Serializable {

    public  static final String MessageKey = "Message";
    public  static final String ExceptionTypeKey = "Type";
    public  static final String ExceptionMessageKey = "Message";
    public  static final String StackTraceKey = "StackTrace";
    public  static final String InnerExceptionKey = "InnerException";

    private String serializedJson;
    private transient JSONObject jsonObject;

    /**
     * If the exception has no message, its toString is stored instead, so the message entry is
     * still filled. A JSONException during put is only printed, and the object built so far is
     * still returned.
     */
    public static ServerResponse fromException(Exception ex) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(NativeBridge.getString(7999), ex.getClass().getName());
            String message = ex.getMessage();
            String messageKey = NativeBridge.getString(8000);
            if(message != null)
                obj.put(messageKey, ex.getMessage());
            else
                obj.put(messageKey, ex.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ServerResponse(0, obj.toString());
    }

    /**
     * Records the wrapper's class name and the raw response text of the ServerResponse it carries,
     * again under status code 0.
     */
    public static ServerResponse fromExtraction(ServerResponseException e) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(NativeBridge.getString(7997), e.getClass().getName());
            obj.put(NativeBridge.getString(7998), e.serverResponse.response);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return new ServerResponse(0, obj.toString());
    }

    /**
     * Parses eagerly, so malformed text fails here with a KmcRuntimeException rather than on a
     * later read.
     */
    public JsonExceptionResponse(String serializedJson) {
        if (serializedJson == null)
            throw new IllegalArgumentException(NativeBridge.getString(7996));

        this.serializedJson = serializedJson;
        ensureParsed();
    }

    /**
     * Used only by innerException, which sets both fields itself.
     */
    private JsonExceptionResponse() {
    }

    @Override
    public String exceptionType() {
        return getString(NativeBridge.getString(8002));
    }

    /**
     * Returns null when the key is missing or does not hold a JSON object. Otherwise the child
     * shares the nested JSONObject and keeps its own text, so it can be serialized on its own.
     */
    @Override
    public ExceptionResponse innerException() {
        JsonExceptionResponse inner = null;
        JSONObject innerExceptionObj = getJsonObject(NativeBridge.getString(8003));

        if (innerExceptionObj != null) {
            inner = new JsonExceptionResponse();
            inner.jsonObject = innerExceptionObj;
            inner.serializedJson = innerExceptionObj.toString();
        }

        return inner;
    }

    @Override
    public String message() {
        return getString(NativeBridge.getString(8004));
    }

    @Override
    public String stackTrace() {
        return getString(NativeBridge.getString(8005));
    }

    @Override
    public String exceptionMessage() {
        return getString(NativeBridge.getString(8001));
    }

    // The parsed object is transient, so it is rebuilt from the serialized text when needed
    private void ensureParsed()
    {
        if (jsonObject == null)
        {
            try {
                jsonObject = new JSONObject(serializedJson);
            } catch (JSONException e) {
                throw new KmcRuntimeException(ErrorInfo.KMC_GN_DESERIALIZE_OBJECT_ERROR, e);
            }
        }
    }

    /**
     * optString yields an empty string, not null, when the key is absent.
     */
    private String getString(String key)
    {
        ensureParsed();
        return jsonObject.optString(key);
    }

    private JSONObject getJsonObject(String key)
    {
        ensureParsed();
        return jsonObject.optJSONObject(key);
    }
}
