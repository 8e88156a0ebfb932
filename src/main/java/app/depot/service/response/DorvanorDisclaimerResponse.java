package app.depot.service.response;

import app.task.request.StatusResponse;

/**
 * Response of getDorvanorDisclaimer. The PDF field has no setter and is only read here.
 */
public class DorvanorDisclaimerResponse extends StatusResponse {

    private static final long serialVersionUID = 1L;

    private String dorvanorDisclaimerPDF;

    public String getDorvanorDisclaimerPDF() {
        return dorvanorDisclaimerPDF;
    }
}
