package app.banking.request;

/**
 * A URL request that also names the kind of business process it belongs to.
 */
public class TypedUrlRequest extends UrlRequest {

    private String type;

    public TypedUrlRequest(String type, String urlPath) {
        super(urlPath);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
