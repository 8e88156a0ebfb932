/*
 * Holds three login strings, customerid, customerpin and bankid, set once by the constructor and
 * readable through getters.
 */
package app.banking.request;

public class MofLoginCredentials {

    private String customerid;
    private String customerpin;
    private String bankid;

    /**
     * Parameter order is customerid, customerpin, bankid; all three are strings, so the compiler
     * won't catch a swap.
     */
    public MofLoginCredentials(String customerid, String customerpin, String bankid) {
        this.customerid = customerid;
        this.customerpin = customerpin;
        this.bankid = bankid;
    }

    public String getBankid() {
        return bankid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getCustomerpin() {
        return customerpin;
    }

}
