/*
 * Base-URL response that stores its constructor key as the base URL that the getBaseUrl override
 * returns.
 */
package app.banking.order;

public class ContractListAdapter extends BaseUrlResponse {

    private String baseUrl;

    public ContractListAdapter(String key, String keyPrefix_) {
        super(key, keyPrefix_);
        baseUrl = key;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }
}
