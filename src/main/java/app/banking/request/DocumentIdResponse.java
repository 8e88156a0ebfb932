/*
 * Same shape as DocumentIdRequest: one document id string, set once, with no setter.
 */
package app.banking.request;

public class DocumentIdResponse {

    private String docId;

    public DocumentIdResponse(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

}
