package app.depot.service.response;

import app.task.request.StatusResponse;

/**
 * Response of getDorvanorInformation. Both flags are primitive booleans, so they read false when
 * never set.
 */
public class Dorvanor2InformationResponse extends StatusResponse {

    private static final long serialVersionUID = 1L;

    private boolean dorvanor2VoraussetzungenErfuellt;
    private boolean zustimmungPermanenterDatenSpeicherErteilt;

    public boolean isDorvanor2VoraussetzungenErfuellt() {
        return dorvanor2VoraussetzungenErfuellt;
    }

    public boolean isZustimmungPermanenterDatenSpeicherErteilt() {
        return zustimmungPermanenterDatenSpeicherErteilt;
    }
}
