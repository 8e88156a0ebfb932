/*
 * Carries what one startDepot call needs across the chained flows: the view, the model and the
 * requested depot number, all fixed. It also holds the selected depot number, which stays null
 * until DepotFlow.showPositions sets it and loadSelectedDepot reads it.
 */
package app.depot.session.flow;

import app.brokerage.session.BrokerageSession;

public class FlowState {
    private final SessionStarter.FlowView view;
    private final BrokerageSession accountGroup;
    /**
     * May be null or empty; DepotFlow then falls back to the first filtered contract.
     */
    private final String depotNr;
    private String selectedDepotNr;

    public FlowState(SessionStarter.FlowView view, BrokerageSession accountGroup, String depotNr) {
        this.view = view;
        this.accountGroup = accountGroup;
        this.depotNr = depotNr;
    }

    public BrokerageSession getAccountGroup() {
        return accountGroup;
    }

    public SessionStarter.FlowView getView() {
        return view;
    }

    public String getSelectedDepotNr() {
        return selectedDepotNr;
    }

    public String getDepotNr() {
        return depotNr;
    }

    public void setSelectedDepotNr(String selectedDepotNr) {
        this.selectedDepotNr = selectedDepotNr;
    }
}
