package banking.fints.jobs;

import app.banking.order.BaseUrlResponse;
import app.http.caller.BaseCaller;
import app.http.caller.HttpClient;
import app.http.caller.HttpRequest;
import app.http.caller.NoCacheHttpClient;
import app.http.caller.Request;
import app.http.caller.Request.Body;
import app.http.caller.RequestFactory;
import app.http.caller.ResponseInterceptor;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;
import app.log.DeviceInfo;
import app.net.cache.CachingRequest;
import app.session.SessionManager;
import de.belbenia.smartphone.android.common.config.BankInfo;
import de.belbenia.smartphone.android.common.config.ConfigFetcher;
import app.strings.NativeBridge;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Builds the request that finds a bank's base url and path. It uses the bank's configured url or
 * the current mode url, then reads the redirect answer into a BaseUrlResponse.
 */
public class BankUrlLoader extends BaseCaller<String, BaseUrlResponse, Void> {

	/**
	 * Holds the base url of the last request built. readResponse resolves relative links against
	 * it, so createRequest must run before the response is read.
	 */
	private String baseUrl;

	/**
	 * Timeout for the client configuration.
	 */
	private final static int TIMEOUT = 60;

	public BankUrlLoader(RequestFactory<String, Void> f) {
		// This is a no-cache client with the session's SSL pinning, and TIMEOUT goes into its
		// client configuration.
		super(f, new NoCacheHttpClient(SessionManager.getInstance().getSslPinning(), new HttpClient.ClientConfig(0, TIMEOUT, true)));
	}

	@Override
	public String serialize(String s) {
		// Every port serializes to the empty message, so no headers are added.
		return Request.EMPTY_MESSAGE;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> ret = new HashMap<String, String>();

		ret.put(NativeBridge.decode(6652), NativeBridge.decode(6653));

		final String version = DeviceInfo.getVersionName();
		ret.put(NativeBridge.decode(6654), version);

		return ret;
	}

	/**
	 * Creates the request for the bank url.
	 * @param port The port
	 * @return The request
	 */
    public HttpRequest<String, Void> createRequest(String port) {
		//Create base url
		String baseUrl = ConfigFetcher.getMode();
		BankInfo bankInfo = ConfigFetcher.findBank(port);
		String urlString = NativeBridge.decode(6648);

		URI url = null;
		try {
			//Create the url - the base url can be appended
			if(bankInfo != null && bankInfo.getBank21url() != null) {
				url = new URI(bankInfo.getBank21url());
				baseUrl = url.toString();
				//The configured url already has a path, use it directly
				if(url.getPath().length() > 1) {
					AppLogFacade.logVerbose(BankUrlLoader.class.getName(), urlString + url.toString());
					this.baseUrl = baseUrl;
					return new CachingRequest<String, Void>(url.toString(), port);
				}
			}

			// Otherwise the port is appended to the configured bank url, or to the mode url when
			// the bank has none.
			url = new URI(baseUrl + NativeBridge.decode(6649) + NativeBridge.decode(6650) + NativeBridge.decode(6651) + port);
			AppLogFacade.logVerbose(BankUrlLoader.class.getName(), urlString + url.toString());
			this.baseUrl = baseUrl;
		} catch (URISyntaxException e) {
			// A malformed url ends in an unchecked exception instead of a request.
			throw new RuntimeException(e);
		}

		HttpRequest<String, Void> request = super.createRequestForUri(null, url, port, null);
		// The interceptor turns 302 and 404 into bodies, so readResponse gets the redirect target
		// as text.
		request.setInterceptor(new RedirectHandler());
		return request;
	}

	/**
	 * Reads the response from the given response object
	 * @param request The request
	 * @param res The response
	 * @return The base url holder object
	 */
	@Override
	public BaseUrlResponse readResponse(Request<String, Void> request, Body res) {
		BaseUrlResponse ret = null;
		// A null response, missing markers or a wrong split all end in a holder with null url and
		// path. The result is never null.
		if(res != null) {
			String text = res.getText();
			AppLogFacade.logVerbose(NativeBridge.decode(6639), NativeBridge.decode(6638) + text);
			if (text.contains(NativeBridge.decode(6640)) && text.contains(NativeBridge.decode(6641))) {
				String[] split = text.split(NativeBridge.decode(6642));
				// Only an exact two-part split is used: the first part gives the url and the
				// second the path.
				if (split.length == 2) {
					String path = split[1];
					String url = split[0].replaceAll(NativeBridge.decode(6643), NativeBridge.decode(6644));
					if(!url.startsWith(NativeBridge.decode(6645))) { //Possibly a relative link, resolve it against the base url
						try {
							url = new URI(baseUrl).resolve(url).toString();
						} catch(URISyntaxException e) {
							// If resolving fails, the unresolved url is kept and the error is only
							// logged.
							AppLogFacade.logDebugWithCause(NativeBridge.decode(6646), NativeBridge.decode(6647), e);
						}
					}
					ret = new BaseUrlResponse(url, path);
				}
			}
		}
		if(ret == null) {
			ret = new BaseUrlResponse(null, null);
		}
		return ret;
	}


	/**
	 * A 302 yields the value of the named header, or a fixed text if that header is missing. A 404
	 * yields the same fixed text. Any other status throws ServiceException with the status code.
	 */
	private static final class RedirectHandler implements ResponseInterceptor {
        /**
		 * Intercepts the response
		 * @param response The response
		 * @return The body
		 * @throws ServiceException if the status is neither 302 nor 404
		 */
		@Override
        public Body intercept(Response response) throws ServiceException {

            if(response.code() == 302) {
            	String location = response.header(NativeBridge.decode(12744));
                String result;
                if (location != null) {
                	result = location;
                    // The response is closed on every path before returning or throwing.
                    response.close();
                } else {
                	result = NativeBridge.decode(12743);
                	response.close();
				}
				return new Body(result);
            } else if (response.code() == 404) {
            	response.close();
                return new Body(NativeBridge.decode(12743));
            }
            response.close();
            throw new ServiceException(response.code());

        }

    }

}
