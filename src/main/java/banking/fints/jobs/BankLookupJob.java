package banking.fints.jobs;

import app.banking.order.BankNameHolder;
import app.banking.request.BankIdentifier;
import app.http.caller.ServiceCallback;
import app.http.caller.HttpClient;
import app.http.caller.Request;
import app.http.caller.Request.Body;
import app.http.caller.RequestFactory;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;
import de.belbenia.smartphone.android.banking.service.provider.core.BankLookupCaller;
import app.strings.NativeBridge;

/**
 * A job that looks up a bank by its BLZ and tracks whether a lookup is in progress.
 */
public class BankLookupJob extends TimedBankJob<BankIdentifier, BankNameHolder, Void> implements BankLookupCaller {

    /**
     * Shared by all instances. It is set when a lookup starts, cleared when a response is
     * delivered or execute ends, and also cleared by every constructor call.
     */
    private static boolean inProgress;

    /**
     * Created once and shared, so every lookup asks for the same BLZ.
     */
    private static BankIdentifier cachedBank;

    /**
     * @param f The factory
     * @param client The client
     */
    public BankLookupJob(RequestFactory<BankIdentifier, Void> f, HttpClient client) {
        super(true, NativeBridge.decode(6330), f, BankNameHolder.class, client);
        inProgress = false;
    }

    /**
     * Returns the cached bank identifier, creating it on first use.
     */
    private synchronized BankIdentifier getCachedBank() {
        if(cachedBank == null) {
            cachedBank = BankIdentifier.createWithBLZ(NativeBridge.decode(6332));
        }
        return cachedBank;
    }

    /**
     * Whether a new lookup is due: none is in progress and the last one has expired.
     * @return if a lookup should be started
     */
    public static boolean shouldRefresh() {
    	// 180000 ms is three minutes since the last response of any TimedBankJob, because that
    	// time is shared.
    	boolean expired = isExpired(180000);
        boolean result= !inProgress && expired;
        AppLogFacade.logVerbose(BankLookupJob.class.getSimpleName(), NativeBridge.decode(6333) + expired);
        AppLogFacade.logVerbose(BankLookupJob.class.getSimpleName(), NativeBridge.decode(6334) + inProgress);
        AppLogFacade.logVerbose(BankLookupJob.class.getSimpleName(), NativeBridge.decode(6335) + result);
        return result;
    }


    @Override
    public void executeAsync(Request<BankIdentifier, Void> request, ServiceCallback<BankIdentifier, BankNameHolder, Void> callback) {
        // the given request is ignored, the cached bank is looked up instead
        startLookup(callback);
    }

    @Override
    public void onDone() {
        // When the provider reports it is done, a lookup starts with no callback.
        startLookup(null);
    }

    /**
     * Starts the lookup of the cached bank.
     * @param callback The callback
     */
    private void startLookup(ServiceCallback<BankIdentifier, BankNameHolder, Void> callback) {
        // Set before the async call, so shouldRefresh returns false while the lookup runs.
        inProgress = true;
        AppLogFacade.logVerbose(BankLookupJob.class.getSimpleName(), NativeBridge.decode(6331));
        super.executeAsync(createRequest(getClient(), getCachedBank(), null), callback);
    }

    @Override
    public BankNameHolder execute(Request<BankIdentifier, Void> request, ServiceCallback<BankIdentifier, BankNameHolder, Void> callback) throws ServiceException {
        inProgress = true;
        try {
            BankNameHolder ret = super.execute(request, callback);
            return ret;
        } finally {
            inProgress = false;
        }
    }


    @Override
    public void notifyCallback(Body res, Request<BankIdentifier, Void> request, ServiceCallback<BankIdentifier, BankNameHolder, Void> callback) {
        // Cleared only after the callback has run, so the callback still sees a lookup in
        // progress.
        super.notifyCallback(res, request, callback);
        inProgress = false;
        AppLogFacade.logVerbose(BankLookupJob.class.getSimpleName(), NativeBridge.decode(6336));
    }


}
