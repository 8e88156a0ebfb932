/*
 * Connects the app's PromonServiceProvider interface to the client object T, keeps the current
 * PromonSession in a field and copies token, key and state from client responses into it.
 * initialize must run first to create the client, and startSession must follow before the calls
 * that read the session. setListener then registers the app on a background thread. Client results
 * are wrapped in ResponseResult, and registerAppForUser, updateKey and checkState treat response
 * code 0 as success before updating the session.
 */
package de.belbenia.smartphone.android.banking.promon.impl;

import android.content.Context;

import androidx.annotation.Keep;

import app.crypto.Signer;
import app.log.DeviceInfo;
import app.net.model.PromonListener;
import app.net.model.PromonResponse;
import app.net.model.PromonServiceProvider;
import app.session.SessionManager;
import app.session2.AppState;
import app.session2.PromonSession;

import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import app.strings.T;
import app.strings.ah;
import app.strings.ServerCredentials;
import app.strings.n_2;

/** PromonServiceProvider that forwards all calls to the Promon client. */
public class DefaultPromonServiceProvider implements PromonServiceProvider {

    private static final Gson jsonMapper = new Gson();

    private T promonService;
    /**
     * Set by startSession. While it is null, fetchState and fetchStatus return a code-1000 result
     * and logout does nothing.
     */
    private PromonSession session;


    /**
     * Class that bundles the session token and the server URL.
     * It is serialized to a JSON String and stored in the session.
     */
    @Keep
    private static class SessionInfo implements Serializable {
        /**
         * Gson writes these field names as the JSON keys of the stored session key.
         */
        private String ebToken;			//the session token
        private String ebServerUrl;			//the server URL

        /**
         * Constructor for the SessionInfo class
         *
         * @param ebSessionToken the session token
         * @param ebAppIdentifier the server URL
         */
        public SessionInfo(String ebSessionToken, String ebAppIdentifier) {
            this.ebToken = ebSessionToken;
            this.ebServerUrl = ebAppIdentifier;
        }

    }

    /**
     * Retrieves the session.
     * Used by the anonymous class in register(...).
     *
     * @param defaultPromonServiceProvider the default promon service provider instance to get the session from.
     *
     * @return the session
     */
    public static PromonSession getSession(DefaultPromonServiceProvider defaultPromonServiceProvider) {
        return defaultPromonServiceProvider.session;
    }

    /**
     * Registers the app for the user of the given provider.
     * Used by the anonymous class in register(...).
     *
     * @param defaultPromonServiceProvider the default promon service provider instance to register with.
     *
     * @return the result of the registration
     */
    public static PromonResponse getRegisterResult(DefaultPromonServiceProvider defaultPromonServiceProvider) {
        return defaultPromonServiceProvider.registerAppForUser();
    }

    /**
     * Registers the app for the user with a temporary registration id.
     *
     * @return the result of the registration
     */
    private PromonResponse registerAppForUser() {

        // The request carries only tempRegAppId, and serialize turns it into JSON bytes for the
        // client call.
        PromonRegisterAppForUserRequest body = new PromonRegisterAppForUserRequest();
        body.tempRegAppId = buildTempRegAppId();

        ah response = promonService.b(session.getCredentials(), session.getKey(), session.getUserName(),
                serialize(body));
        // On code 0 the session takes the new token and the state decoded from f(), and its key is
        // replaced only when the response carries one. Any other code leaves the session
        // unchanged.
        if (response.b() == 0) {
            session.setToken(response.g());
            session.setState(AppState.fromCode(response.f()));
            if (response.a() != null) {
                session.setKey(response.a());
            }
        }
        return new ResponseResult(response);
    }

    @Override
    public void logout() {
        // With a session, e and f run only when credentials exist, while a() runs in either case.
        // The session field itself is kept.
        if (session != null) {
            ServerCredentials credentials = session.getCredentials();
            if (credentials != null) {
                promonService.e(credentials);
                promonService.f(credentials);
            }
            promonService.a();
        }
    }

    @Override
    public PromonResponse fetchState() {
        // Example: before startSession this returns a ResponseResult with code 1000 and makes no
        // client call.
        if (session == null) return new ResponseResult(new ah(1000, null, null));

        ah response = promonService.b(session.getCredentials());
        if (response == null) {
            session.setState(AppState.UNKNOWN);
            // A null response marks the state UNKNOWN and reports code 0 when the session has no
            // credentials, otherwise code 1.
            return new ResponseResult(new ah(session.getCredentials() == null ? 0 : 1, null, null));
        }

        PromonResponse result = new ResponseResult(response);
        if (result.getStatus().isOk()) {
            session.setState(AppState.fromCode(response.f()));
        } else {
            session.setState(AppState.UNKNOWN);
        }
        return result;
    }

    @Override
    public void initialize(final Context context) {
        // This must run before the other calls, because they use the client created here.
        promonService = new T(context);

        promonService.a(
                n_2.a(2065),
                DeviceInfo.getDeviceInfo(),
                300);
    }

    @Override
    public PromonResponse fetchStatus() {
        if (session == null) return new ResponseResult(new ah(1000, null, null));

        ah response = promonService.a(session.getCredentials(), session.getKey(), session.getUserName());
        if (response == null) {
            // On a null response the code is built as text. It starts with n_2.a(2067) and then
            // adds one marker each for credentials, key and user name, in that order: n_2.a(2068)
            // when that part is null and n_2.a(2069) when it is present. The text is then parsed
            // with Integer.valueOf.
            String errorCode = n_2.a(2067);
            String missingPart = n_2.a(2068);
            String presentPart = n_2.a(2069);

            errorCode = errorCode + (session.getCredentials() == null ? missingPart : presentPart);
            errorCode = errorCode + (session.getKey() == null ? missingPart : presentPart);
            errorCode = errorCode + (session.getUserName() == null ? missingPart : presentPart);

            session.setState(AppState.UNKNOWN);
            return new ResponseResult(new ah(Integer.valueOf(errorCode), null, null));
        }

        PromonResponse result = new ResponseResult(response);
        // Unlike registerAppForUser and updateKey, this takes the token from any non-null
        // response, and the key when one is returned, before checking the status.
        session.setToken(response.g());
        if (response.a() != null) {
            session.setKey(response.a());
        }
        if (result.getStatus().isOk()) {
            session.setState(AppState.fromCode(response.f()));
        } else {
            session.setState(AppState.UNKNOWN);
        }
        return result;
    }

    @Override
    public void startSession(PromonSession session, String token, final String urlPath) {
        this.session = session;
        // The client receives the URL path with a fixed suffix appended. The token and path are
        // then stored as the session key, as UTF-8 JSON of a SessionInfo with ebToken and
        // ebServerUrl fields.
        promonService.b(urlPath + n_2.a(2066));
        String param = new Gson().toJson(new SessionInfo(token, urlPath));
        session.setKey(param.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void setListener(final PromonListener listener) {

        // The work runs on a new thread, so onStart, onSuccess and onFailure are called off the
        // calling thread. startSession must have run, since the session is read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                // A new user name is made from 32 random bytes passed through Signer.toHex. It is
                // set on the session before registration because registerAppForUser sends the
                // session's user name.
                SecureRandom random = new SecureRandom();
                byte[] result = new byte[32];
                random.nextBytes(result);
                String userName = Signer.toHex(result);
                DefaultPromonServiceProvider.getSession(DefaultPromonServiceProvider.this).setUserName(userName);
                PromonResponse response = getRegisterResult(DefaultPromonServiceProvider.this);
                if (response.getStatus().isOk()) {
                    // Only on success is the name passed to updateUserPWToken; on failure the
                    // session's user name is reset to null.
                    SessionManager.getInstance().bankState().getBelbeniaAccess().updateUserPWToken(userName);
                    listener.onSuccess();
                } else {
                    DefaultPromonServiceProvider.getSession(DefaultPromonServiceProvider.this).setUserName(null);
                    listener.onFailure(response.getMessage());
                }
            }
        }).start();

    }

    @Override
    public PromonResponse updateKey(byte[] data) {
        ah response = promonService.a(session.getCredentials(), session.getKey(), session.getUserName(), data);
        // Same success rule as registerAppForUser, except that the key is not replaced here.
        if (response.b() == 0) {
            session.setToken(response.g());
            session.setState(AppState.fromCode(response.f()));
        }
        return new ResponseResult(response);
    }

    @Override
    public PromonResponse sendRequest(String contentType, byte[] content, boolean signed) {
        ah response = promonService.a(session.getCredentials(), session.getKey(), session.getUserName(), contentType, content, signed);
        return new ResponseResult(response);
    }

    @Override
    public PromonResponse checkState() {
        ah response = promonService.f(session.getCredentials());
        // Code 0 resets the state to NEW, and other codes leave it as it was.
        if (response.b() == 0) {
            session.setState(AppState.NEW);
        }
        return new ResponseResult(response);
    }

    private byte[] serialize(Object object) {
        // A null object yields an empty array. Otherwise the JSON text is encoded with the charset
        // named by n_2.a(2063), and an unsupported charset is rethrown as an Error.
        byte[] payload = new byte[0];
        if (object != null) {
            try {
                String string = jsonMapper.toJson(object);
                payload = string.getBytes(n_2.a(2063));
            } catch (UnsupportedEncodingException e) {
                throw new Error(e);
            }
        }

        return payload;
    }

    /**
     * Build the TempRegAppId from the credentials
     * @return the String
     */
    private String buildTempRegAppId() {
        // Reads both parts of the session credentials, so credentials must be set. The middle
        // value of the temporary credentials is fixed, and the client derives the id from them
        // with d.
        String credUserToken = session.getCredentials().getToken();
        String credSecret = session.getCredentials().getKey();

        ServerCredentials tempCredentials = new ServerCredentials(credUserToken, n_2.a(2064), credSecret);

        return promonService.d(tempCredentials);
    }

    @Keep
    private static class PromonRegisterAppForUserRequest implements Serializable {

        private String tempRegAppId;

        private PromonRegisterAppForUserRequest() {
        }

    }

}
