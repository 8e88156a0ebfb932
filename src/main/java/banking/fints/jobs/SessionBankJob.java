/*
 * Extends a non-root TimedBankJob by adding the configured plugin values and, when a
 * KeyValueParser is given, two of its values as request headers.
 */
package banking.fints.jobs;

import app.http.caller.HttpClient;
import app.http.caller.RequestFactory;
import app.session.KeyValueParser;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import app.strings.NativeBridge;

import java.util.Map;

public class SessionBankJob<Q, S, U> extends TimedBankJob<Q, S, U> {

    private String secondHeaderName = NativeBridge.decode(6350);
    private String firstHeaderName = NativeBridge.decode(6351);

    private final KeyValueParser session;

    public SessionBankJob(String urlPart, RequestFactory<Q, U> f, Class<S> clazz, HttpClient client,
                          String serverHostOverride, KeyValueParser isInSession) {
        // Root is always false here. The host override is passed up, so the parent fixes the base
        // url from serverHostOverride, or from the session host if that is null.
        super(false, urlPart, f, clazz, client, serverHostOverride);
        this.session = isInSession;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> ret = super.getHeaders();
        // These values are put after super.getHeaders(), so they overwrite any parent header with
        // the same key, including the two the parent adds itself.
        Map<String, String> headers = ConfigLoader.loadPlugin(null, false).getValues();
        for(String key : headers.keySet()) {
            ret.put(key, headers.get(key));
        }
        // With a null parser, only the parent and plugin headers are sent.
        if(session != null) {
            ret.put(firstHeaderName, session.getFirstValue());
            ret.put(secondHeaderName, session.getSecondValue());
        }
        return ret;
    }
}
