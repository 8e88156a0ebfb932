/*
 * Response carrying only the bank's name. The private constructor stops other classes from
 * creating instances directly.
 */
package app.banking.order;

import app.task.request.BaseResponse;

/**
 * Antwort mit dem Namen der Bank
 */
public final class BankNameHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private BankNameHolder() {
    }

    private String bankname;

    public String getBankname() {
        return bankname;
    }

}
