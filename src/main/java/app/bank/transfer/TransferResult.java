/*
 * Wraps either a parsed BankTransfer or a TransferRecord built from an invoice response. Each
 * constructor sets one and leaves the other null, so callers check which getter returns non-null.
 */
package app.bank.transfer;

import java.io.Serializable;

public class TransferResult implements Serializable {
    private TransferRecord record;
    private BankTransfer transfer;

    public TransferResult(BankTransfer transfer) {
        this.transfer = transfer;
    }

    public TransferRecord getRecord() {
        return record;
    }

    public BankTransfer getTransfer() {
        return transfer;
    }

    public TransferResult(TransferRecord record) {
        this.record = record;
    }
}
