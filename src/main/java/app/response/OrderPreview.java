package app.response;

import app.market.model.DepotTranche;
import app.service.ServiceResponse;
import lombok.Getter;

public class OrderPreview extends ServiceResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Lombok's getter hands out this array itself, not a copy.
     */
    @Getter
    private DepotTranche[] tranches;

}
