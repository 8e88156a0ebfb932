/*
 * Wraps a JSON text describing a server-side exception and reads its fields through the
 * ExceptionResponse accessors. The constructor stores the text and parses it at once, so bad JSON
 * fails early. Only jsonText is serialized: after deserialization jsonObject is null, and
 * ensureParsed rebuilds it on the first accessor call. innerException returns a nested response
 * built from the child object, and fromException turns a local exception into a ServerResponse
 * with code 0.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.extraction.ServerResponse;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.NativeBridge;

public class JsonExceptionResponse implements ExceptionResponse, Serializable
{
    public static final String exceptionMessageKey = "exceptionMessage";
    public static final String exceptionTypeKey = "exceptionType";
    public static final String innerExceptionKey = "innerException";
    public static final String messageKey = "message";
    public static final String stackTraceKey = "stackTrace";
    /**
     * Transient, so it is null after deserialization until ensureParsed rebuilds it from jsonText.
     */
    private transient JSONObject jsonObject;
    private String jsonText;

    public JsonExceptionResponse(String jsonText)
    {
        if (jsonText == null)
            throw new IllegalArgumentException(NativeBridge.decode(7670));
        this.jsonText = jsonText;
        // Parsing here means malformed text throws KmcRuntimeException from the constructor, not
        // from a later accessor.
        ensureParsed();
    }

    private JSONObject getJsonObject(String propertyName)
    {
        ensureParsed();
        // optJSONObject yields null when the property is absent or is not an object, which
        // innerException relies on.
        return jsonObject.optJSONObject(propertyName);
    }

    private String getString(String propertyName)
    {
        ensureParsed();
        // optString returns a default instead of throwing when the property is absent.
        return jsonObject.optString(propertyName);
    }

    public static ServerResponse fromException(Exception exception)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NativeBridge.decode(7671), exception.toString());
            jsonObject.put(NativeBridge.decode(7672), exception.getClass().getName());
            jsonObject.put(NativeBridge.decode(7673), exception.getMessage());
        }
        catch (JSONException e) {
            // A failing put is only printed, and the object built so far is still returned.
            e.printStackTrace();
        }
        return new ServerResponse(0, jsonObject.toString());
    }

    @Override
    public String exceptionMessage()
    {
        return getString(NativeBridge.decode(7674));
    }

    @Override
    public String exceptionType()
    {
        return getString(NativeBridge.decode(7675));
    }

    @Override
    public ExceptionResponse innerException()
    {
        JsonExceptionResponse exceptionResult = null;
        JSONObject innerException = getJsonObject(NativeBridge.decode(7676));

        if (innerException != null) {
            // The private constructor skips the null check and the parse. Setting jsonObject
            // directly means ensureParsed never reparses it, and jsonText is kept so serialization
            // still carries the nested content.
            exceptionResult = new JsonExceptionResponse();
            exceptionResult.jsonObject = innerException;
            exceptionResult.jsonText = innerException.toString();
        }

        // Null when the JSON has no nested object.
        return exceptionResult;
    }

    @Override
    public String message()
    {
        return getString(NativeBridge.decode(7677));
    }

    @Override
    public String stackTrace()
    {
        return getString(NativeBridge.decode(7678));
    }

    private void ensureParsed()
    {
        // Guards against reparsing, so the text is parsed once per instance.
        if (jsonObject == null) {
            try {
                jsonObject = new JSONObject(jsonText);
            }
            catch (JSONException e) {
                throw new KmcRuntimeException(ErrorInfo.KMC_GN_DESERIALIZE_OBJECT_ERROR, e);
            }
        }
    }

    private JsonExceptionResponse()
    {
    }
}
