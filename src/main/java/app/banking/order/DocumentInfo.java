/*
 * Response describing one document by its display name and its URL, both read-only and null until
 * set.
 */
package app.banking.order;

import app.task.request.BaseResponse;

import java.io.Serializable;

public class DocumentInfo extends BaseResponse implements Serializable {
    private String anzeigeName;
    private String dokumentUrl;

    public String getAnzeigeName() {
        return anzeigeName;
    }

    public String getDokumentUrl() {
        return dokumentUrl;
    }
}
