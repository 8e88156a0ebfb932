/*
 * Wraps one account id string as a request body; it has no getter.
 */
package app.banking.request;

public class AccountIdRequest {
    private String accountId;

    public AccountIdRequest(String id) {
        this.accountId = id;
    }

}
