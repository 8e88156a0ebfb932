/*
 * Builds CachingRequest objects whose body comes from a content loader, from a string rewritten
 * from a key, or from a lazily built default body. Subclasses supply resolveKey and rewrite, and
 * createRequest picks among these three sources and applies the configured delay.
 */
package app.net.cache;

import app.http.caller.HttpClient;
import app.http.caller.HttpRequest;
import app.http.caller.RequestFactory;

import java.net.URI;
import java.util.Map;

public abstract class BaseRequestFactory<Q, U> implements RequestFactory<Q, U> {

    abstract public String resolveKey(URI uri, Q payload, U tag);

    private ContentLoader<Q, U> source;

    private long timeoutMillis;

    public BaseRequestFactory(ContentLoader<Q, U> source, long timeoutMillis) {
        this.source = source;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public HttpRequest<Q, U> createRequest(HttpClient client, URI uri, Q payload, U tag, Map<String, String> headers) {
        String key = resolveKey(uri, payload, tag);

        // A null key also takes this branch when a loader is set, so the key-only path below sees
        // a null key only when source is null.
        if (source != null && !pssssqh.n_2.a(16828).equals(key)) {
            CachingRequest<Q, U> request = new CachingRequest<>(source, defaultSource(), uri, payload, tag);
            request.setDelay(timeoutMillis);

            return request;
        }

        String url;

        // resolveUrl calls resolveKey a second time here.
        if (key == null)
            url = resolveUrl(uri, payload, tag);
        else
            url = rewrite(key);

        // No delay is set on this fallback request.
        if (url == null)
            return new CachingRequest<>(null, defaultSource(), uri, payload, tag);

        // The rewritten string becomes the response body text itself.
        CachingRequest<Q, U> request = new CachingRequest<>(url, payload, tag);
        request.setDelay(timeoutMillis);

        return request;
    }

    public String resolveUrl(URI uri, Q payload, U tag) {
        return rewrite(resolveKey(uri, payload, tag));
    }

    abstract public String rewrite(String id);

    private CachedContent cache;

    /**
     * Built once per factory by rewriting a fixed id, then shared by every fallback request that
     * factory creates.
     */
    private CachedContent defaultSource() {
        if (cache == null) {
            cache = new CachedContent(rewrite(pssssqh.n_2.a(16827)));
        }

        return cache;
    }
}
