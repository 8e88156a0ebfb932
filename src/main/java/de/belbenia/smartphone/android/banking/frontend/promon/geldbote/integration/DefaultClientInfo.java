/*
 * ClientInfo that holds no state: both methods read PromonSession.getCurrent() on each call and
 * return its state code and its token.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration;

import app.session2.PromonSession;

public class DefaultClientInfo implements ClientInfo {

    public DefaultClientInfo() {
        super();
    }

    @Override
    public int getStatusCode() {
        return PromonSession.getCurrent().getState().getCode();
    }

    @Override
    public String getSessionId() {
        return PromonSession.getCurrent().getToken();
    }

}
