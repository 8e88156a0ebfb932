/*
 * Pairs an order account with its transfers. Reading the transfers stamps that account onto each
 * one as its initiator.
 */
package app.banking.account;

public class AccountResult {

    private Account orderAcct;
    private RemitTransfer[] remitts;
    private boolean handledOrderAcct;

    public Account getOrderAcct() {
        return orderAcct;
    }

    public RemitTransfer[] getRemitts() {
        if (!handledOrderAcct && remitts != null && remitts.length > 0) {
            for (RemitTransfer remitt : remitts) {
                remitt.handleOrderAcct(orderAcct);
            }
        }
        return remitts;
    }
}
