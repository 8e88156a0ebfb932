/*
 * Holds account numbers and an optional filter text for an account query. When no filter is given,
 * it also carries paging with a page size of 0.
 */
package app.banking.request;

public class AccountFilterRequest {
    private String[] kontonummern;
    private String filter;
    private PagingParams paging;

    public AccountFilterRequest(String[] kontonummern, String filter) {
        this.kontonummern = kontonummern;
        this.filter = filter;

        // With a non-null filter, paging stays null.
        if (filter == null) {
            paging = new PagingParams(0);
        }
    }

    public String getFilter() {
        return filter;
    }

    public String[] getKontonummern() {
        return kontonummern;
    }

    public PagingParams getPaging() {
        return paging;
    }
}
