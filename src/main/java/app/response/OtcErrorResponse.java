/*
 * Order reservation response that turns one specific domain error string into status 1000, which
 * isOTCError then tests via the status code; other strings go to the inherited evaluation.
 */
package app.response;

import app.banking.order.OrderReservation;
import app.strings.NativeBridge;

public final class OtcErrorResponse extends OrderReservation {

    private static final long serialVersionUID = 1L;

    private static final int STATUS_ORDERING_OTC = 1000;

    private OtcErrorResponse() {}

    @Override
    public int evaluateDomainError(String errorString) {
        if (NativeBridge.getString(185).equals(errorString)) {
            return STATUS_ORDERING_OTC;
        }
        return super.evaluateDomainError(errorString);
    }

    public boolean isOTCError() {
        return getStatusCode() == STATUS_ORDERING_OTC;
    }
}
