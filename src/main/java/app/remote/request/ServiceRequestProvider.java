/*
 * Keeps one shared instance that builds and caches the Caller used to send ServiceRequest objects.
 * getInstance creates the instance on first use. On later calls it asks ProviderBase.markFirstSeen
 * about this class and drops the cached Caller when that returns true, so the next getRequestor
 * builds a fresh HeaderedRequest.
 */
package app.remote.request;

import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderSettings;

import app.http.caller.Caller;
import app.http.caller.HttpClient;
import app.http.caller.RequestFactory;
import app.remote.request.model.ServiceRequest;
import app.remote.response.ServiceResponse;

import banking.fints.jobs.TimedBankJob;

import java.util.Map;

import app.strings.NativeBridge;

public class ServiceRequestProvider implements RequestProvider
{
    private static volatile ServiceRequestProvider INSTANCE;
    /**
     * Null until getRequestor first runs, and null again after resetCache sees a change.
     */
    private Caller<ServiceRequest, ServiceResponse, Void> requestor;

    private <Q, U> RequestFactory<Q, U> createRequestor(Class<Q> clazz)
    {
        return ProviderBase.getInstance().createCache(clazz);
    }

    /**
     * Returns whether the Caller was dropped; getInstance ignores that value.
     */
    private boolean resetCache()
    {
        boolean changed = ProviderBase.markFirstSeen(ServiceRequestProvider.class);
        if(changed)
        {
            requestor = null;
        }
        return changed;
    }

    public static ServiceRequestProvider getInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new ServiceRequestProvider();
        }
        else
        {
            // Only an existing instance is checked, because a newly created one has no Caller yet.
            INSTANCE.resetCache();
        }
        return INSTANCE;
    }

    public Caller<ServiceRequest, ServiceResponse, Void> getRequestor()
    {
        if(requestor == null)
        {
            // The request factory comes from ProviderBase.createCache for ServiceRequest; the
            // HttpClient settings come from ProviderSettings.defaultPolicy.
            RequestFactory<ServiceRequest, Void> rf = createRequestor(ServiceRequest.class);
            HttpClient settings = ProviderSettings.defaultPolicy;
            // true is passed as TimedBankJob's isProtected flag; the method name comes from a
            // NativeBridge string.
            requestor = new HeaderedRequest<ServiceRequest, ServiceResponse, Void>(true, NativeBridge.a(3407), rf, ServiceResponse.class, settings);
        }
        return requestor;
    }

    // Adds one fixed header to every request of this job
    class HeaderedRequest<Q, S, U> extends TimedBankJob<Q, S, U>
    {

        public HeaderedRequest(boolean isProtected, String methodName, RequestFactory<Q, U> requestBuilder, Class<S> responseClass, HttpClient jobSpec)
        {
            super(isProtected, methodName, requestBuilder, responseClass, jobSpec);
        }

        @Override
        public Map<String, String> getHeaders()
        {
            // The header is put into the map the superclass returns, so it replaces any value the
            // superclass set under the same key.
            Map<String, String> headers = super.getHeaders();
            headers.put(NativeBridge.a(15576), NativeBridge.a(15577));

            return headers;
        }

    }

}
