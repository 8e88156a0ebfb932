package banking.fints.jobs;

import android.os.SystemClock;

import app.http.caller.ServiceCallback;
import app.http.caller.DefaultCaller;
import app.http.caller.HttpClient;
import app.http.caller.Request;
import app.http.caller.Request.Body;
import app.http.caller.RequestFactory;
import app.log.AppLogFacade;
import app.log.DeviceInfo;
import app.log.FormatUtils;
import app.session.SessionManager;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import app.strings.NativeBridge;

import java.util.Date;
import java.util.Map;

/**
 * Bank job that records when its last response arrived and writes the current time into every
 * serialized request.
 */
public class TimedBankJob<Q, S, U> extends DefaultCaller<Q, S, U> {
	/**
	 * Zeitpunkt an dem zuletzt ein Bankjob ausgeführt wurde.
	 */
	private static long lastRequestTime = 0;

	/**
	 * Parameter für URL.
	 */
	private String parameters;

	/**
	 * URL.
	 */
	private String baseUrl;

	@Deprecated
	public TimedBankJob(boolean root, String urlPart, RequestFactory<Q, U> f, Class<S> clazz, HttpClient client) {
		this(root, urlPart, f, clazz, client, null);
	}

	/**
	 * Constructor.
	 *
	 * @param root boolean
	 * @param urlPart String URL part, such as endpoint
	 * @param f RequestFactory
	 * @param clazz Class
	 * @param client HttpClient
	 * @param serverHostOverride String if set, overrides the main server host
	 */
	public TimedBankJob(boolean root, String urlPart, RequestFactory<Q, U> f, Class<S> clazz,
			HttpClient client, String serverHostOverride) {
		super(f, clazz, client);

		final String commonPart = NativeBridge.decode(6665);
		// The prefix depends on whether the override host contains a marker. Without an override
		// the second prefix is always used.
		final String prefix = serverHostOverride != null && serverHostOverride.contains(NativeBridge.decode(6666)) ?
				commonPart : NativeBridge.decode(6667);

		// parameters is prefix + root part + common part + urlPart, with a default part when
		// urlPart is null. baseUrl puts the override host or the session's server host in front of
		// it, fixed at construction.
		parameters = prefix + (root ? NativeBridge.decode(6668) : NativeBridge.decode(6669)) + commonPart
				+ (urlPart == null ? NativeBridge.decode(6670) : urlPart);
		baseUrl = (serverHostOverride == null ? SessionManager.getInstance().getServerHost() : serverHostOverride) + parameters;
	}

    /**
     * Finds if timeout value to execute service is expired.
     * @param maxAge The maximum age in milliseconds.
     * @return boolean
     */
    public static boolean isExpired(int maxAge) {
		// Uses the monotonic clock, so changes to the wall clock do not affect expiry. Equal to
		// maxAge still counts as not expired.
		long time = SystemClock.elapsedRealtime() - lastRequestTime;
		AppLogFacade.logVerbose(TimedBankJob.class.getSimpleName(), NativeBridge.decode(6671) + time);
		return time > maxAge;
    }

	/**
	 * @return the value of {@link DeviceInfo#getVersionName()}
	 */
	public static String getDefaultEndpoint() {
		return DeviceInfo.getVersionName();
	}

	/**
	 * Serializes the object with the serialization of the superclass.
	 * @param q The object
	 * @return The serialized object
	 */
	public String defaultSerialize(Q q) {
		return super.serialize(q);
	}

	/**
	 * Adds the headers from the configuration and two further fields.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> ret = super.getHeaders();
		// Configured headers overwrite same-named superclass headers. The two fixed headers are
		// put last and win over both.
		Map<String, String> headers = ConfigLoader.loadPlugin(null, false).getValues();
		for(String key : headers.keySet()) {
			ret.put(key, headers.get(key));
		}
		String version = getDefaultEndpoint();
        ret.put(NativeBridge.decode(6677), version);
        ret.put(NativeBridge.decode(6678), NativeBridge.decode(6679));
		return ret;
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

    public String getParameters() {
        return parameters;
    }

	/**
	 * Serializes q and inserts the formatted current time.
	 */
	@Override
    public final String serialize(Q q) {
		String urlHalb = defaultSerialize(q);
		String timestamp = FormatUtils.formatLocalTime(new Date());
		// A null or empty result, or one special value, is replaced by a fixed frame around the
		// timestamp.
		if (urlHalb == null || urlHalb.length() == 0 || urlHalb.equals(NativeBridge.decode(6672))) {
			return NativeBridge.decode(6675) + timestamp + NativeBridge.decode(6676);
		} else {
			// The timestamp goes right after the first '{'. If there is no '{', indexOf gives -1,
			// so index is 0 and the text is put at the front.
			int index = urlHalb.indexOf('{') + 1;
			return urlHalb.substring(0, index) +
					NativeBridge.decode(6673) + timestamp + NativeBridge.decode(6674) + urlHalb
					.substring(index);
		}
	}

	@Override
	public void notifyCallback(Body res, Request<Q, U> request, ServiceCallback<Q, S, U> callback) {
		// remember the time of the last response
		lastRequestTime = SystemClock.elapsedRealtime();
		super.notifyCallback(res, request, callback);
	}
}
