/*
 * Read-only bundle of what a bank reports for an access: accounts, contact parameters, function
 * codes, three sets of order limits and TAN methods, plus the inherited status. The constructor is
 * private and there are no setters, so fields are filled only from inside the class or via
 * reflection.
 */
package app.banking.account;

public final class AccountInfo extends StatusFactory {

    private Account[] accts;
    private BankParams contact;
    private String[] functionCodes;
    private OrderLimits remitBankParams;
    private OrderLimits sepaABPRemitBankParams;
    private OrderLimits sepaRemitBankParams;
    private TanMethod[] tanParams;

    private AccountInfo() {
    }

    public Account[] getAccts() {
        return accts;
    }

    public BankParams getContact() {
        return contact;
    }

    public String[] getFunctionCodes() {
        return functionCodes;
    }

    public OrderLimits getRemitBankParams() {
        return remitBankParams;
    }

    public OrderLimits getSepaABPRemitBankParams() {
        return sepaABPRemitBankParams;
    }

    public OrderLimits getSepaRemitBankParams() {
        return sepaRemitBankParams;
    }

    public TanMethod[] getTanParams() {
        return tanParams;
    }
}
