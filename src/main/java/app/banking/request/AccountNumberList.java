/*
 * Carries a string array given at construction; the getter returns that same array, not a copy.
 */
package app.banking.request;

public class AccountNumberList {

    private String kontonummern[];

    public AccountNumberList(String[] kontonummern) {
        this.kontonummern = kontonummern;
    }

    public String[] getKontonummern() {
        return kontonummern;
    }

}
