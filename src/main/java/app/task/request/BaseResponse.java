package app.task.request;

import java.io.Serializable;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

/**
 * Base-Class for a Response with status and messages.
 */
public class BaseResponse extends StatusResponse implements Serializable {


    /**
     * Leaves status null, so setStatusCode must run before any status getter, or evaluation
     * dereferences null.
     */
    public BaseResponse() {
        super();
    }

    public BaseResponse(ResponseStatus responseStatus) {
        super(responseStatus);
    }

    /**
     * Hook for replacing coded information (Enum Numbers for example) with readable information.
     * Does nothing by default.
     *
     * @param screenDelegate For getting information in the Context
     */
    public void resolveEnums(ScreenDelegate<?, ?> screenDelegate) {
    }
}
