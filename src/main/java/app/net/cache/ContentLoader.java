/*
 * Supplies cached body content for a request's URI, payload and tag.
 */
package app.net.cache;

import java.net.URI;

public interface ContentLoader<Q, U> {
    CachedContent load(URI uri, Q payload, U tag);
}
