package banking.fints.jobs;

import app.http.caller.HttpClient;
import app.http.caller.RequestFactory;
import app.session.SessionManager;

/**
 * Like {@link TimedBankJob}, but builds the base url through the session manager.
 */
public class BankEndpointJob<Q, S, U> extends TimedBankJob<Q, S, U> {

    public BankEndpointJob(String urlPart, RequestFactory<Q, U> f, Class<S> clazz, HttpClient client) {
        super(false, urlPart, f, clazz, client);
    }

    /**
     * Asks the session manager on every call instead of returning the url fixed at construction,
     * so later host changes take effect.
     */
    @Override
    public String getBaseUrl() {
        return SessionManager.getInstance().buildUrl(getParameters());
    }

}
