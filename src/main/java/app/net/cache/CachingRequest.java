/*
 * Request whose body is produced locally: createBody waits if a delay is set, stops if the request
 * was cancelled, then asks the inner holder for content. The holder either carries fixed content
 * or calls a ContentLoader with the request's URI, payload and tag, falling back to a default body
 * when the loader returns null.
 */
package app.net.cache;

import app.http.caller.HttpRequest;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;

import java.net.URI;

public class CachingRequest<Q, U> extends HttpRequest<Q, U> {

    private long delay;

    public CachingRequest(String content, Q payload) {
        this(content, payload, null);
    }

    /**
     * Returns this for chaining; zero or a negative value means no wait.
     */
    public CachingRequest<Q, U> setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public CachingRequest(String content, Q payload, U tag) {
        super(null, null, payload, tag, null);
        this.holder = new ResponseHolder(new CachedContent(content));
    }

    @Override
    public Request.Body createBody() throws ServiceException {
        AppLogFacade.logInfo(pssssqh.n_2.a(16873), pssssqh.n_2.a(16872) + getMessage());

        if (delay > 0)
            try {
                // An interrupt only cuts the wait short; the cancel check below still runs.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // do nothing
            }

        if (isCancelled())
            throw new ServiceException(-2000);

        return holder.resolve();
    }

    /**
     * An inner, non-static class, so resolve can read the enclosing request's URI, payload and
     * tag.
     */
    class ResponseHolder {
        private ContentLoader<Q, U> source;

        private CachedContent content;
        private CachedContent fallback;

        public ResponseHolder(ContentLoader<Q, U> source, CachedContent fallback) {
            this.source = source;
            this.fallback = fallback;
        }

        public ResponseHolder(CachedContent fallback) {
            // Fixed content with no loader and no fallback; resolve returns it as is.
            this.content = fallback;
        }

        public Request.Body resolve() {
            // Content is kept after the first non-null load; a null result is not kept, so the
            // next resolve calls the loader again.
            if (content == null && source != null)
                content = source.load(getUri(), getPayload(), getTag());

            if (content == null)
                return fallback;
            else
                return content;
        }

    }

    private CachingRequest<Q, U>.ResponseHolder holder;

    public CachingRequest(ContentLoader<Q, U> source, CachedContent fallback, URI uri, Q payload, U tag) {
        super(null, uri, payload, tag, null);
        this.holder = new ResponseHolder(source, fallback);
    }
}
