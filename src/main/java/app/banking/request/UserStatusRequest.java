/*
 * Asks about a user by identifier, optionally with a list of account status codes.
 */
package app.banking.request;

public class UserStatusRequest {
    private String benutzerKennung;
    private int[] accountStatusListe;

    public UserStatusRequest(String name) {
        this.benutzerKennung = name;
    }

    public int[] getAccountStatusListe() {
        return accountStatusListe;
    }

    public String getBenutzerKennung() {
        return benutzerKennung;
    }

    /**
     * Chains to the one-argument constructor; that constructor alone leaves accountStatusListe
     * null.
     */
    public UserStatusRequest(String name, int[] accountStatusListe) {
        this(name);

        this.accountStatusListe = accountStatusListe;
    }
}
