/*
 * Response carrying a bank account's BIC and IBAN, exposed only through getters.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class BankAccountInfo extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String bic;

    private String iban;

    public String getBic() {
        return bic;
    }

    public String getIban() {
        return iban;
    }
}
