/*
 * Wraps one URL path string, set at construction and exposed through its getter.
 */
package app.banking.request;

public class UrlRequest {

    private String urlPath;

    public UrlRequest(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
