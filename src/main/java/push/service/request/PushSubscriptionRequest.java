package push.service.request;

import java.io.Serializable;

/**
 * Request of the push subscription: the tags of the securities whose quotes are to be pushed.
 */
public class PushSubscriptionRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String[] tags;

    public PushSubscriptionRequest(String[] tags) {
        this.tags = tags;
    }
}
