package de.belbenia.smartphone.android.banking.ng.frontend.ordering.master;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.sparda.banking.privat.R;

import app.http.caller.Caller;
import app.market.model.OrderOffer;
import app.market.model.codes.OrderKindUtils;
import app.order.request.OrderRequest;
import app.order.request.StockOrder;
import app.depot.request.OfferRequest;
import app.depot.request.OrderCheckRequest;
import app.depot.request.OrderEditRequest;
import app.depot.request.OrderPriceRequest;

/**
 * Starts the ordering service requests on behalf of the ordering fragment host.
 */
public class OrderActions {

    private final NGOrderingFragment.OrderingContent host;

    public OrderActions(NGOrderingFragment.OrderingContent host) {
        this.host = host;
    }

    //region Request Offers

    /**
     * Requests the offers for the security of the given order. Without a known quote the offers are requested
     * for the security's ISIN or WKN and the selected holding, otherwise for the security and the quote.
     *
     * @param depotID The request's depotID.
     * @param stockOrder The instance of stock order to request the offers for.
     *
     * @see Caller
     * @see OrderPriceRequest
     * @see PreparedOrderCallback
     */
    public void requestOffers(String depotID, StockOrder stockOrder) {

        // Without a known quote the offers are looked up by ISIN/WKN and the selected holding;
        // with one, by the security and that quote.
        Caller caller = ServiceProvider.getInstance().getOrderPriceCaller();
        OrderOffer quote = stockOrder.getRequest().getQuote();
        OrderPriceRequest orderRequest = (quote == null)
                ? new OrderPriceRequest(depotID, stockOrder.getRequest().getIsinOrWkn(), stockOrder.getSelectedTranche())
                : new OrderPriceRequest(depotID, stockOrder.getRequest().getSecurity(), quote);

        // The result is handled by PreparedOrderCallback while the progress text is shown.
        this.host.enqueueRequest(caller, orderRequest, new PreparedOrderCallback(this.host),
                this.host.getString(R.string.progress_ordering_lade_angebote), true, true);
    }

    //endregion

    //region Load Holdings

    /**
     * Loads the holdings of the depot for the security of the given order.
     *
     * @param depotID The depotID to load the holdings from.
     * @param stockOrder The order whose security the holdings are loaded for.
     *
     * @see Caller
     * @see OrderTranchesCallback
     */
    public void loadHoldings(String depotID, StockOrder stockOrder) {

        Caller caller = ServiceProvider.getInstance().getOfferCaller();
        this.host.enqueueRequest(caller, new OfferRequest(depotID, stockOrder.getRequest().getIsinOrWkn()),
                new OrderTranchesCallback(this.host), this.host.getString(R.string.progress_ordering_lade_bestand), true, true);
    }

    //endregion

    //region New order

    /**
     * Sends a new buy or sell order for checking.
     *
     * @param stockOrder An instance of {@link StockOrder}, where the order's parameter are defined and set.
     * @param selectedAuthMode The authorization mode selected at the moment.
     * @param sale Whether the order sells the security; selects the title of the following step.
     *
     * @see Caller
     * @see OrderCheckRequest
     * @see OtcErrorCallback
     */
    public void placeNewOrder(StockOrder stockOrder, AuthMode selectedAuthMode, boolean sale) {

        Caller caller = ServiceProvider.getInstance().getOrderCheckCaller();

        // A prepared order must exist; its id ties the check to the offer that was loaded.
        OrderCheckRequest checkRequest = new OrderCheckRequest(stockOrder, stockOrder.getPreparedOrder().getPreparedOrderId(),
                stockOrder.getOrderReference(), selectedAuthMode.getName());

        // OtcErrorCallback receives the success text with the order description and the title for
        // buying or selling.
        this.host.enqueueRequest(caller, checkRequest, new OtcErrorCallback(this.host, selectedAuthMode,
                this.host.formatString(R.string.ordering_success_new, new Object[]{stockOrder.getOrderDescription()}), sale ? R.string.ordering_verkauf : R.string.ordering_kauf),
                this.host.getString(R.string.progress_ordering_check), true, true);
    }

    //endregion

    //region Edit or cancel order

    /**
     * Places a new order, or edits or cancels an existing one. Edits and cancellations are confirmed with a TAN
     * in a {@link TanInputOrderStep}.
     *
     * @param orderRequest The request telling whether an existing order is edited or cancelled.
     * @param stockOrder An instance of {@link StockOrder}, where the order's parameter are defined and set.
     * @param selectedAuthMode The authorization mode selected at the moment.
     * @param depotID The request's depotID.
     */
    public void editOrCancelOrder(OrderRequest orderRequest, StockOrder stockOrder, AuthMode selectedAuthMode, String depotID) {

        // Neither a modification nor a cancellation means a new order, which goes through the
        // order check instead of the edit service.
        if (orderRequest.isKauf() == false && orderRequest.isStreichung() == false) {

            // New order
            placeNewOrder(stockOrder, selectedAuthMode, orderRequest.isSale());
        } else {

            // Edit or cancel an existing order
            Caller caller = ServiceProvider.getInstance().getOrderEditCaller();
            Long ordernummer = orderRequest.getExistingOrder().getOrdernummer();
            // A cancellation sends no StockOrder; the existing order number identifies the order.
            OrderEditRequest editRequest = new OrderEditRequest(orderRequest.isStreichung() ? null : stockOrder, depotID, orderRequest.getExistingOrder().getOrdernummer(), selectedAuthMode.getName());
            // The fourth argument is a string id, either the cancel text or the existing order
            // type's name. It reaches setInputOptions as the confirm command.
            TanInputOrderStep step = new TanInputOrderStep(this.host, selectedAuthMode, this.host.formatString(orderRequest.isStreichung() ?
                    R.string.ordering_success_delete : R.string.ordering_success_edit, new Object[]{ordernummer}), orderRequest.isStreichung() ?
                    R.string.order_geschaeftsart_order_streichen : OrderKindUtils.getNameId(orderRequest.getExistingOrder().getOrdertypValue()), true);

            this.host.enqueueRequest(caller, editRequest, step, this.host.getString(R.string.progress_ordering_check), true, true);
        }
    }

    //endregion

    //region Check Order

    /**
     * Requests the cost information of the order.
     *
     * @param stockOrder An instance of {@link StockOrder}, where the order's parameter are defined and set.
     * @param selectedAuthMode The authorization mode selected at the moment.
     */
    public void checkOrder(StockOrder stockOrder, AuthMode selectedAuthMode) {

        Caller caller = ServiceProvider.getInstance().getCostInformationCaller();
        // Builds the same request as placeNewOrder but sends it to the cost information service.
        OrderCheckRequest checkRequest = new OrderCheckRequest(stockOrder, stockOrder.getPreparedOrder().getPreparedOrderId(), stockOrder.getOrderReference(), selectedAuthMode.getName());

        this.host.enqueueRequest(caller, checkRequest, new CostInformationCallback(this.host), this.host.getString(R.string.progress_ordering_check), true, true);
    }

    //endregion
}
