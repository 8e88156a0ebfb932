/*
 * Implements PromonServiceProvider without a client: each call returns a fixed OK result with a
 * preset message and, for most calls, moves the session to a fixed state. startSession must come
 * first, because fetchStatus, fetchState, setListener, updateKey and checkState all use the stored
 * session.
 */
package de.belbenia.smartphone.android.banking.promon.impl;

import android.content.Context;

import app.net.model.PromonListener;
import app.net.model.PromonResponse;
import app.net.model.PromonServiceProvider;
import app.session2.AppState;
import app.session2.PromonSession;
import app.session2.StatusCode;

import app.strings.n_2;

public class StubPromonServiceProvider
            implements
                PromonServiceProvider {

    @Override
    public void initialize(Context context) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void startSession(PromonSession session, String ebToken, String ebServerUrl) {
        // The token and URL are ignored, and only the session is kept.
        this.session = session;
    }

    private PromonSession session;

    @Override
    public PromonResponse fetchStatus() {
        session.setToken(n_2.a(417));
        session.setState(AppState.ACTIVE);
        return new PromonResult(StatusCode.OK, n_2.a(418));
    }

    @Override
    public PromonResponse fetchState() {
        session.setState(AppState.ACTIVE);
        return new PromonResult(StatusCode.OK, n_2.a(419));
    }

    @Override
    public void setListener(PromonListener listener) {
        // Only marks the session REGISTERED, and the listener is never called.
        session.setState(AppState.REGISTERED);
    }

    @Override
    public PromonResponse updateKey(byte[] data) {
        session.setToken(n_2.a(415));
        session.setState(AppState.ACTIVE);
        return new PromonResult(StatusCode.OK, n_2.a(416));
    }

    @Override
    public PromonResponse sendRequest(String contentType, byte[] content, boolean signed) {
        return new PromonResult(StatusCode.OK, n_2.a(414));
    }

    @Override
    public PromonResponse checkState() {
        // Resets the state to NEW, as the client-backed provider does on code 0.
        session.setState(AppState.NEW);
        return new PromonResult(StatusCode.OK, n_2.a(413));
    }

    private static class PromonResult
            implements
                PromonResponse {

        public PromonResult ( StatusCode status,
                String message) {
            super();
            this.status = status;
            this.message = message;
        }

        private StatusCode status;

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public byte[] getData() {
            // Always an empty array, whatever the request was.
            return new byte[0];
        }

        private String message;

        @Override
        public StatusCode getStatus() {
            return status;
        }

        @Override
        public int getCode() {
            // The code is derived from the status, so an OK result reports whatever code
            // StatusCode.OK carries.
            return status.getCode();
        }

    }

}
