/*
 * Response exposing an array of depot tranches through a Lombok-generated getter.
 */
package app.response;

import app.market.model.DepotTranche;
import lombok.Getter;

public class OrderPreview extends app.task.request.BaseResponse {
    private static final long serialVersionUID = 1L;

    @Getter
    private DepotTranche[] tranches;

}
