/*
 * Base for the banking jobs: it holds the job code, parses replies with one shared Gson instance,
 * and offers two result paths. readResponse passes a non-null reply body to buildResult.
 * runRequest passes raw reply text to createResult and hands the value to the request's context. A
 * subclass overrides whichever of buildResult or createResult it uses. The plain request factories
 * throw, so requests must come from the screen-bound createRequest.
 */
package app.calnerex.tan;

import app.http.caller.AsyncCaller;
import app.http.caller.Request;
import app.tan.sync.OrderRequest;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import com.google.gson.Gson;

import java.io.Serializable;
import java.net.URI;

public abstract class HbciJob<Q extends OrderRequest, S extends ResponseStatusHolder, I, U> extends AsyncCaller<Q, S, U> implements HbciJobHandler<Q, I, U> {
    private final String jobCode;
    /**
     * A single static parser is shared by every job instance.
     */
    private static Gson parser = new Gson();

    public HbciJob(String code) {
        this.jobCode = code;
    }

    @Override
    public Request<Q, U> createRequest(Q argument, U data) {
        // Requests without a screen and a context are refused. HbciRequest needs both to ask for a
        // PIN, to check the connection and to reach a TanBridge.
        throw new UnsupportedOperationException();
    }

    @Override
    public Request<Q, U> createTaggedRequest(String tag, Q argument, U data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Request<Q, U> createNamedRequest(String name, String tag, Q argument, U data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Request<Q, U> createUriRequest(URI uri, Q argument, U data) {
        throw new UnsupportedOperationException();
    }

    public HbciRequest<Q, I, U> createRequest(ScreenDelegate<? extends Serializable, ?> activity, Q argument, U data, HbciContext<I> callback) {
        return new HbciRequest<>(activity, this, argument, data, callback);
    }

    @Override
    public final S readResponse(Request<Q, U> request, Request.Body body) {
        if (body == null) {
            return null;
        }
        return buildResult(request, body.getText());
    }

    @Override
    public final boolean runRequest(HbciRequest<Q, I, U> request, String result) {
        HbciResult<I> r = createResult(request, result);
        // A null result counts as done: handleResult then stores the body and wakes the waiting
        // thread, and onResult is never called.
        if (r == null) {
            return true;
        }
        // The context gets the value first. The success flag then decides whether handleResult
        // ends the wait; false leaves createBody waiting for another reply.
        request.getCallback().onResult(r.getValue());
        return r.isSuccessful();
    }

    public <T> T parseResponse(String json, Class<T> clazz) {
        // Null text gives null without calling Gson, so callers must handle a null result.
        if (json == null) {
            return null;
        }
        return parser.fromJson(json, clazz);
    }

    public S buildResult(Request<Q, U> request, String result) {
        return null;
    }

    public HbciResult<I> createResult(HbciRequest<Q, I, U> request, String result) {
        return null;
    }

    @Override
    public String getJobCode() {
        return this.jobCode;
    }

    @Override
    public boolean requiresPin() {
        return true;
    }
}
