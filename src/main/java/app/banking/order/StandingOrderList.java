/*
 * Response holding the dauerueberweisungenperkonto list of StandingOrders, exposed read-only.
 */
package app.banking.order;

import app.task.request.BaseResponse;

import de.belbenia.smartphone.android.banking.model.StandingOrders;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.util.List;

public class StandingOrderList extends BaseResponse
{
    private static final long  serialVersionUID = 1L;
    private List<StandingOrders> dauerueberweisungenperkonto;

    public List<StandingOrders> getDauerueberweisungenperkonto()
    {
        return dauerueberweisungenperkonto;
    }

    /**
     * Overridden with an empty body, so no enum resolution runs for the listed orders.
     */
    @Override
    public void resolveEnums( ScreenDelegate<?, ?> activity )
    {
    }
}
