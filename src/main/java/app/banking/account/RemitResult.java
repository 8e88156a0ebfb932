/*
 * Pairs an order account with standing orders, returned exactly as stored without any
 * post-processing.
 */
package app.banking.account;

public class RemitResult {

    private Account orderAcct;
    private SepaStandingOrder[] remitts;

    public Account getOrderAcct() {
        return orderAcct;
    }

    public SepaStandingOrder[] getRemitts() {
        return remitts;
    }
}
