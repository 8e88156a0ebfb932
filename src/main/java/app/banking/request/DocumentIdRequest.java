/*
 * Wraps one document id string, set at construction, with no setter.
 */
package app.banking.request;

public class DocumentIdRequest {

    private String docId;

    public DocumentIdRequest(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

}
