/*
 * Response holding a single StandingOrder in dauerueberweisung, exposed read-only.
 */
package app.banking.order;

import app.task.request.BaseResponse;

import de.belbenia.smartphone.android.banking.model.StandingOrder;

public class StandingOrderResponse extends BaseResponse
{
    private static final long serialVersionUID = 1L;
    private StandingOrder     dauerueberweisung;

    public StandingOrder getDauerueberweisung()
    {
        return dauerueberweisung;
    }
}
