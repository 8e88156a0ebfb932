/*
 * Abstract request that holds a target URI, a payload and a caller tag, plus a settable message
 * and a cancel flag; subclasses build the body in createBody. getMessage prefers an explicitly set
 * message and otherwise falls back to the payload's toString.
 */
package app.http.caller;

import java.io.InputStream;
import java.net.URI;

public abstract class Request<Q, U> {

    /**
     * new String() yields a distinct instance, so the identity check in getMessage tells this
     * marker apart from any other empty string.
     */
    public static final String EMPTY_MESSAGE = new String();

    private URI uri;

    private Q payload;

    private U tag;

    private String message;

    /**
     * Set only by cancel; nothing here resets it.
     */
    private boolean cancelled;

    public Request(URI uri, Q payload, U tag) {
        this.uri = uri;
        this.payload = payload;
        this.tag = tag;
    }

    public abstract Body createBody() throws ServiceException;

    public Q getPayload() {
        return payload;
    }

    public String getMessage() {
        if (message != null) {
            // With payload "x", setMessage(EMPTY_MESSAGE) makes this return null, while
            // setMessage(null) makes it return "x".
            if (message == EMPTY_MESSAGE) return null;
            return message;
        }
        Q payload = getPayload();
        if (payload != null) return payload.toString();
        return null;
    }

    public URI getUri() {
        return uri;
    }

    public U getTag() {
        return tag;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Each constructor fills one of text, stream or bytes and leaves the other two null; the
     * non-null getter shows which form was used.
     */
    public static class Body {

        private String text;
        private InputStream stream;
        private byte[] bytes;

        public Body(byte[] bytes) {
            super();
            this.bytes = bytes;
        }

        public Body(String text) {
            super();
            this.text = text;
        }

        public Body(InputStream stream) {
            super();
            this.stream = stream;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public InputStream getStream() {
            return stream;
        }

        public String getText() {
            return text;
        }

    }
}
