/*
 * Wraps a list of document ids; the list passed in is stored and returned as the same reference.
 */
package app.banking.request;

import java.util.List;

public class DocumentListRequest {
    private List<String> dokumentIds;

    public DocumentListRequest(List<String> dokumentIds) {
        this.dokumentIds = dokumentIds;
    }

    public List<String> getDokumentId() {
        return dokumentIds;
    }
}
