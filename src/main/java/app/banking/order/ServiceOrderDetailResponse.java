/*
 * Response holding one service order's details. Instead of exposing them, it passes them into an
 * existing form section through updateServiceAuftrag, which needs a non-null form.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.FormSection;
import app.task.request.BaseResponse;

/**
 * Einzelner Serviceauftrag in der Detailansicht
 */
public class ServiceOrderDetailResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private FormSection auftrag;

    public void updateServiceAuftrag(FormSection form) {
        form.handleDetails(auftrag);
    }
}
