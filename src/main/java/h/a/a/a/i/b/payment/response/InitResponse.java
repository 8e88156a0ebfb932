/*
 * Initialisation reply: the status fields inherited from StatusResponse plus a licence key string.
 */
package h.a.a.a.i.b.payment.response;

import app.task.request.StatusResponse;

public class InitResponse extends StatusResponse {

    private String licenceKey;

    public String getLicenceKey() {
        return licenceKey;
    }
}
