/*
 * Asks the server from a background task whether the web session is still alive and passes the
 * outcome to JsonPostWebView.handleSessionResult, where null means alive and any code ends the
 * view. JsonPostWebView's refresh timer starts one task per tick, with the session URL derived
 * from its base URL.
 */
package de.belbenia.smartphone.android.banking.multibanking.mof;

import app.banking.order.SessionState;
import app.log.AppLogFacade;
import app.dialog.messages.AsyncAction;

import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.strings.NativeBridge;

public class SessionCheckTask extends AsyncAction {
	private JsonPostWebView webView;
	private String url;

	// constructor ************************************************************************************************************************

	public SessionCheckTask(JsonPostWebView webView, ScreenDelegate<? extends Serializable, ?> activity, String validateUrl) {
		super(activity.getActivity(), null, null);
		this.url = validateUrl;
		this.webView = webView;
	}

	// main ************************************************************************************************************************

	@Override
	public void doInBackground() {
		String logtag = NativeBridge.get(6872);
		String errorcode = null;
		HttpURLConnection conn = null;

		try {
			URL sessionUrl = new URL(url);

			// HTTP-Verbindung oeffnen
			conn = (HttpURLConnection) sessionUrl.openConnection();

			// Init
			conn.setRequestMethod(NativeBridge.get(6873));
			// No request body is sent.
			conn.setDoOutput(false);

			// Request ausfuehren
			conn.connect();

			// Antwort des Servers in einen String umwandeln
			InputStream is = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, NativeBridge.get(6874)));
			String line;
			String responseBody = NativeBridge.get(6875);
			// Lines are joined without separators before parsing.
			while ((line = rd.readLine()) != null) {
				responseBody += line;
			}
			is.close();

			Gson mapper = new GsonBuilder().create();
			SessionState sessionState = mapper.fromJson(responseBody, SessionState.class);

			if (sessionState != null) {
				// A server error keeps its own code, success with a dead session becomes
				// SESSION_INVALID, and success with a live session gives null. If Gson yields
				// null, the code stays null and the check counts as passed.
				errorcode = sessionState.isSuccessful() ? (!sessionState.isSessionAlive() ? MofResponse.ErrorCode.SESSION_INVALID.name() : null) : sessionState.getErrorCode();
			}
		} catch (MalformedURLException e) {
			AppLogFacade.logDebugWithCause(logtag, NativeBridge.get(6877), e);
			// A malformed URL counts as a technical error, while a network or HTTP failure below
			// is treated as an expired session.
			errorcode = MofResponse.ErrorCode.TECHNICAL_ERROR.name();
		} catch (IOException e) {
			AppLogFacade.logDebugWithCause(logtag, NativeBridge.get(6876), e);
			errorcode = MofResponse.ErrorCode.SESSION_INVALID.name();
		} finally {
			// Closes the connection and with it a response stream left open by a failed read.
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Called on the background thread in every case, including after failures.
		webView.handleSessionResult(errorcode);
	}
}
