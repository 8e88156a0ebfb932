/*
 * Reply carrying one balance and the bank contact parameters, plus the inherited status.
 */
package app.banking.account;

public class BalanceResult extends StatusFactory {

    private Balance result;
    private BankParams contact;

    public BankParams getContact() {
        return contact;
    }

    public Balance getResult() {
        return result;
    }
}
