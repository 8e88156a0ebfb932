/*
 * Identifies a bank either by BIC or by BLZ; each factory sets exactly one of the two fields and
 * leaves the other null.
 */
package app.banking.request;

public final class BankIdentifier {

    private String bic;
    private String blz;

    /**
     * Private, so instances come only from the two factories.
     */
    private BankIdentifier() {
    }

    public static BankIdentifier createWithBIC(String bic) {
        BankIdentifier b = new BankIdentifier();
        b.bic = bic;
        return b;
    }

    public static BankIdentifier createWithBLZ(String blz) {
        BankIdentifier b = new BankIdentifier();
        b.blz = blz;
        return b;
    }

    public String getBic() {
        return bic;
    }

    public String getBlz() {
        return blz;
    }
}
