/*
 * Builds one asynchronous JSON request against the current session's service. The caller chains
 * forPath with the setters and then calls execute, which starts a thread. That thread sends the
 * serialized body through executeWithRetry and passes the outcome to the callback. An OK status is
 * parsed into the response type and given to onResult. Any other status, or a missing response or
 * status, goes to onError with the server message or a formatted code.
 */
package app.session.check;

import app.log.AppLogFacade;
import app.net.model.PromonResponse;
import app.session2.AppState;
import app.session2.PromonSession;
import app.session2.StatusCode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class ServiceCall<R>
{

    public interface ServiceCallback<R>
    {

        void onResult(R result);

        void onError(String message);
    }

    /**
     * Gson instances are thread-safe, so the worker threads of all calls share this one for
     * writing bodies and reading responses.
     */
    private static final Gson gson = new Gson();

    /**
     * T is inferred from the assignment target, e.g. ServiceCall<Foo> c = ServiceCall.forPath(p);
     * setResponseType(Foo.class) then decides what parse produces.
     */
    public static <T> ServiceCall<T> forPath(String path)
    {
        return new ServiceCall<>(path);
    }

    private final String path;
    private Class<R> responseType;
    private ServiceCallback<R> callback;
    private Object requestBody = null;

    /**
     * No method in this class sets it, so every request is sent with cached false.
     */
    private boolean useCache = false;

    private ServiceCall(String path)
    {
        this.path = path;
    }

    /**
     * Returns null when no body was set, and that null is what sendRequest receives. Otherwise it
     * returns the JSON bytes in the charset given by the NativeBridge string. An unsupported
     * charset is rethrown as an Error.
     */
    public byte[] serializeBody()
    {
        byte[] body = null;
        if(requestBody != null)
        {
            try
            {
                body = gson.toJson(requestBody).getBytes(NativeBridge.a(9382));
            }
            catch(UnsupportedEncodingException e)
            {
                throw new Error(e);
            }
        }
        return body;
    }

    public ServiceCall<R> setCallback(ServiceCallback<R> callback)
    {
        this.callback = callback;
        return this;
    }

    public ServiceCall<R> setResponseType(Class<R> responseType)
    {
        this.responseType = responseType;
        return this;
    }

    public ServiceCall<R> setBody(Object body)
    {
        requestBody = body;
        return this;
    }

    /**
     * A callback is required, while the response type and body are optional; both callback methods
     * run on the new thread, not the caller's.
     */
    public void execute()
    {
        if(callback == null)
        {
            throw new IllegalStateException(NativeBridge.a(9381));
        }
        Thread requester = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                PromonResponse response = executeWithRetry();
                // Only the exact StatusCode.OK instance counts as success; errorResult's status of
                // -1 always ends in onError.
                if(response != null && response.getStatus() != null)
                {
                    if(response.getStatus() != StatusCode.OK)
                    {
                        String msg = response.getMessage();
                        if(StringUtils.isEmpty((CharSequence) msg))
                        {
                            // An empty server message is replaced by the formatted status code.
                            msg = ServiceCall.this.formatCode(response.getStatus().getCode());
                        }

                        callback.onError(msg);
                    }
                    else
                    {
                        callback.onResult(parse(response));
                    }
                }
                else
                {
                    // A null response or null status is reported as code 1000.
                    callback.onError(ServiceCall.this.formatCode(1000));
                }
            }
        });
        requester.start();
    }

    // Sends the request up to six times within one minute; on a redirect or server error the app state is checked first
    private PromonResponse executeWithRetry()
    {
        PromonResponse response;

        // The deadline limits only the 404 and 1201 retries; redirect and server-error retries are
        // limited by the counter alone.
        long end = System.currentTimeMillis() + 60 * 1000;

        byte[] data = serializeBody();
        // Each send uses up one unit, and there is no pause between sends.
        int retries = 6;
        do
        {
            response = PromonSession.getCurrent().getService().sendRequest(path, data, useCache);
            StatusCode status = response.getStatus();
            if(!status.matchesAnyCode(StatusCode.OK))
            {
                // On a redirect or server error the request is repeated only while a fresh
                // checkNow succeeds and reports ACTIVE; otherwise the loop ends with a made-up
                // error response.
                if(status.matchesAnyCode(StatusCode.REDIRECT) || status.isServerError())
                {
                    AppStateChecker.CheckResult checkResult = AppStateChecker.create().checkNow();
                    if(!checkResult.isSuccess())
                    {
                        response = errorResult(checkResult.getMessage());
                        retries = 0;
                    }
                    else
                    {
                        if(checkResult.getState() != AppState.ACTIVE)
                        {
                            // The state's description from AppState, e.g. "gesperrt" for LOCKED,
                            // is placed between two fixed strings.
                            response = errorResult(NativeBridge.a(9376) + checkResult.getState().getDescription() + NativeBridge.a(9377));
                            retries = 0;
                        }
                        else
                        {
                            // If all six sends get redirects while the app stays ACTIVE, the loop
                            // ends with retries at 0 and returns the last redirect response.
                            retries--;
                        }
                    }
                    // In a do-while loop, continue jumps to the while test, so setting retries to
                    // 0 above ends the loop.
                    continue;
                }
                // Only 404 and 1201 are retried here. With a steady 404 the counter drops 6, 5,
                // ... to 1, and the sixth send brings it to 0 and ends the loop. Any other failing
                // code, e.g. 400, ends after one send.
                if(--retries != 0 && System.currentTimeMillis() <= end && status.matchesAnyCode(StatusCode.APP_UPDATE, StatusCode.NOT_FOUND))
                {
                    continue;
                }
            }
            // Reached on OK, or when no retry applies; the loop ends with this response.
            retries = 0;
        }
        while(retries > 0);

        return response;

    }

    /**
     * Made-up failure response: -1 is not a known code, so fromCode returns a new StatusCode that
     * is never the OK instance.
     */
    private PromonResponse errorResult(final String msg)
    {
        return new PromonResponse()
        {
            @Override
            public String getMessage()
            {
                return msg;
            }

            @Override
            public StatusCode getStatus()
            {
                return StatusCode.fromCode(-1);
            }

            @Override
            public byte[] getData()
            {
                return new byte[0];
            }

            @Override
            public int getCode()
            {
                return -1;
            }
        };
    }

    /**
     * Returns null when no response type was set, the response or its data is null, or the JSON
     * does not parse; only the parse failure is logged.
     */
    public R parse(PromonResponse response)
    {
        R result = null;
        if(responseType != null && response != null && response.getData() != null)
        {
            try
            {
                String value = new String(response.getData(), NativeBridge.a(9378));
                result = gson.fromJson(value, responseType);
            }
            catch(JsonParseException e)
            {
                AppLogFacade.logErrorWithCause(NativeBridge.a(9379), NativeBridge.a(9380), e);
            }
            catch(UnsupportedEncodingException e)
            {
                throw new Error(e);
            }

        }
        return result;
    }

    private String formatCode(int i)
    {
        // A fixed locale keeps the number's format the same whatever the device locale.
        return String.format(Locale.GERMANY, NativeBridge.a(9375), i);
    }


}
