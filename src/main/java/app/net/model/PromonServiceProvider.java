/*
 * Contract for the service that PromonSession gets from PromonServiceFactory and starts.
 * AppStateChecker and ServiceCall reach it through PromonSession.getCurrent().getService() to send
 * requests and fetch state and status, and each of those calls returns a PromonResponse.
 */
package app.net.model;

import android.content.Context;

import app.session2.PromonSession;

public interface PromonServiceProvider {
    public void initialize(Context context);

    public void logout();

    public void setListener(PromonListener listener);

    /**
     * cached comes from ServiceCall's useCache flag.
     */
    public PromonResponse sendRequest(String path, byte[] data, boolean cached);

    public PromonResponse updateKey(byte[] key);

    public PromonResponse fetchStatus();

    public PromonResponse fetchState();
    public void startSession(PromonSession session, String key, String host);

    public PromonResponse checkState();


}
