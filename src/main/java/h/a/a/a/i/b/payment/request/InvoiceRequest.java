/*
 * Holds the body of the invoice-data request: content strings with their content type, plus three
 * optional Boolean flags. fieldAlternative starts as true while processImage and imageResult start
 * as null, so unless a setter changes them only the first flag carries a value.
 */
package h.a.a.a.i.b.payment.request;

import java.util.List;

public class InvoiceRequest {

    private List<String> content;

    private String contentType;

    private Boolean fieldAlternative = true;

    private Boolean processImage = null;

    private Boolean imageResult = null;

    /**
     * Sets only content and contentType, storing both as given, null included.
     */
    public InvoiceRequest(final List<String> content, final String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    public List<String> getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public Boolean getFieldAlternative() {
        return fieldAlternative;
    }

    public Boolean getImageResult() {
        return imageResult;
    }

    public Boolean getProcessImage() {
        return processImage;
    }

    public void setContent(final List<String> content) {
        this.content = content;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setFieldAlternative(final Boolean fieldAlternative) {
        this.fieldAlternative = fieldAlternative;
    }

    public void setImageResult(final Boolean imageResult) {
        this.imageResult = imageResult;
    }

    public void setProcessImage(final Boolean processImage) {
        this.processImage = processImage;
    }
}
