/*
 * Collects BICs and bank codes in two separate arrays. Each array starts as null and grows by one
 * element per add call. The getters return the arrays themselves, and an array stays null while
 * nothing of that kind has been added.
 */
package app.banking.request;

public class BankCodeList {

    private String[] bic;
    private String[] blz;

    public BankCodeList() {
    }

    /**
     * Copies the old array into one that is a slot longer and puts the new BIC last. For example,
     * [A] plus B gives [A, B]. Each add copies the whole array.
     */
    public void addBIC(String addBic) {
        if (bic == null) {
            bic = new String[]{addBic};
        } else {
            String[] oldBics = bic;
            String[] newBics = new String[oldBics.length + 1];
            System.arraycopy(oldBics, 0, newBics, 0, oldBics.length);
            newBics[newBics.length - 1] = addBic;
            bic = newBics;
        }
    }

    /**
     * Grows the bank code array the same way addBIC grows the BIC array.
     */
    public void addBankCode(String code) {
        if (blz == null) {
            blz = new String[]{code};
        } else {
            String[] oldBlzs = blz;
            String[] newBlzs = new String[oldBlzs.length + 1];
            System.arraycopy(oldBlzs, 0, newBlzs, 0, oldBlzs.length);
            newBlzs[newBlzs.length - 1] = code;
            blz = newBlzs;
        }
    }

    public String[] getBics() {
        return bic;
    }

    public String[] getBlzs() {
        return blz;
    }

    public void setBics(String[] Bics) {
        this.bic = Bics;
    }

    public void setBlzs(String[] blzs) {
        this.blz = blzs;
    }

    /**
     * Convenience constructor
     */
    public BankCodeList(String code, boolean isBIC) {
        // Fills only one of the two arrays; the other stays null until something is added to it.
        if (isBIC) {
            this.bic = new String[]{code};
        } else {
            this.blz = new String[]{code};
        }
    }
}
