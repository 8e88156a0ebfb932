package order.service;

import app.banking.store.StandingOrderResult;
import app.banking.store.ContractResult;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.ResponseStatusHolder;
import app.login.step.LoginStep;
import app.tan.sync.AccountListRequest;
import app.tan.sync.AccountStatementRequest;
import app.tan.sync.AccountsBalanceRequest;
import app.tan.sync.ContractStartRequest;
import app.tan.sync.OrderRequest;
import app.tan.sync.StandingOrderRequest;
import app.banking.jobs.DauerauftragHolenJob;
import app.banking.jobs.SaldoJob;
import app.banking.jobs.SepaUeberweisungJob;
import app.banking.jobs.TerminUeberweisungHolenJob;
import app.banking.jobs.UeberweisungJob;
import app.banking.jobs.UmsaetzeJob;
import order.response.DatedTransactionsResponse;
import order.response.FailureResponse;
import order.service.spi.ServiceProvider;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;

/**
 * The Order Service Factory is the entry point for orders. It knows which job processes which request.
 */
public class OrderServiceFactory implements ServiceProvider {

    /**
     * Shared instance, created on the first call to getInstance.
     */
    private static volatile OrderServiceFactory instance;

    public static OrderServiceFactory getInstance() {
        if (instance == null) {
            instance = new OrderServiceFactory();
        }
        return instance;
    }


    /**
     * Gets a {@link HbciJob} service.
     *
     * @return job that handles login requests
     */
    public HbciJob<OrderRequest, ResponseStatusHolder, Void, Void> loginRequest(ScreenDelegate<? extends Serializable, ?> activity) {
        if (loginRequests == null || loginActivity != activity) {
            loginRequests = new LoginStep(activity);
            loginActivity = activity;
        }
        return loginRequests;
    }
    private HbciJob<OrderRequest, ResponseStatusHolder, Void, Void> loginRequests;
    private ScreenDelegate<? extends Serializable, ?> loginActivity;


    /**
     * Gets a {@link HbciJob} service.
     *
     * @return job that handles balance requests
     */
    public HbciJob<AccountsBalanceRequest, ResponseStatusHolder, ContractResult, Void> balanceRequest() {
        // Like every getter here, the job is built once and the same object is returned
        // afterwards, so any state a job holds is shared by all callers of the factory.
        if (balanceRequests == null) {
            balanceRequests = new SaldoJob();
        }
        return balanceRequests;
    }
    private HbciJob<AccountsBalanceRequest, ResponseStatusHolder, ContractResult, Void> balanceRequests;


    /**
     * Gets a {@link HbciJob} service.
     *
     * @return job that handles account order requests
     */
    public HbciJob<StandingOrderRequest, ResponseStatusHolder, Void, Void> accountOrderRequest() {
        // Created once; every later call returns this same SepaUeberweisungJob.
        if (accountOrderRequests == null) {
            accountOrderRequests = new SepaUeberweisungJob();
        }
        return accountOrderRequests;
    }
    private HbciJob<StandingOrderRequest, ResponseStatusHolder, Void, Void> accountOrderRequests;


    /**
     * Gets a {@link HbciJob} service.
     *
     * @return job that handles account list requests
     */
    public HbciJob<AccountListRequest, ResponseStatusHolder, StandingOrderResult, Void> accountListRequest() {
        // Created once; every later call returns this same DauerauftragHolenJob.
        if (accountListRequests == null) {
            accountListRequests = new DauerauftragHolenJob();
        }
        return accountListRequests;
    }
    private HbciJob<AccountListRequest, ResponseStatusHolder, StandingOrderResult, Void> accountListRequests;


    /**
     * Gets a {@link HbciJob} service.
     *
     * @return job that handles standing order requests
     */
    public HbciJob<StandingOrderRequest, ResponseStatusHolder, Void, Void> standingOrderRequest() {
        // Created once; every later call returns this same UeberweisungJob.
        if (standingOrderRequests == null) {
            standingOrderRequests = new UeberweisungJob();
        }
        return standingOrderRequests;
    }
    private HbciJob<StandingOrderRequest, ResponseStatusHolder, Void, Void> standingOrderRequests;


    /**
     * Gets a {@link HbciJob} service.
     *
     * @return job that handles contract start requests
     */
    public HbciJob<ContractStartRequest, FailureResponse, Void, Void> contractStartRequest() {
        // Created once; every later call returns this same UmsaetzeJob.
        if (contractStartRequests == null) {
            contractStartRequests = new UmsaetzeJob();
        }
        return contractStartRequests;
    }
    private HbciJob<ContractStartRequest, FailureResponse, Void, Void> contractStartRequests;


    /**
     * Gets a {@link HbciJob} service.
     *
     * @return job that handles dated transactions requests
     */
    public HbciJob<AccountStatementRequest, DatedTransactionsResponse, Void, Void> statementRequest() {
        // Created once; every later call returns this same TerminUeberweisungHolenJob.
        if (statementRequests == null) {
            statementRequests = new TerminUeberweisungHolenJob();
        }
        return statementRequests;
    }
    private HbciJob<AccountStatementRequest, DatedTransactionsResponse, Void, Void> statementRequests;

}
