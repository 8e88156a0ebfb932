/*
 * Fetches a push token and, depending on the consent the user gave, registers it with one of two
 * backends. The three public instance methods only choose a ConsentType for requestConsent.
 * requestConsent asks PushTokenFetcher for a token and, in its callback, sends it with
 * sendPackageToken for Agree, with sendTokenToServer for B21, and nowhere for None. Both send
 * paths build a request object, attach it to a TaskRequest and hand it to TaskExecutor.
 */
package de.belbenia.smartphone.android.banking.frontend.push;

import android.content.Context;

import app.banking.request.PushActionRequest;
import app.banking.request.PushRegistrationRequest;
import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.log.AppLogFacade;
import app.session.SessionManager;
import app.session2.PromonSession;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;

public class PushRegistrar {

	protected enum ConsentType{
		Agree,
		B21,
		None,
	}

	public static void sendAgreedToken(final String token, final Context context) {
			sendPackageToken(token, context);
	}

	public static void sendToken(final String token) {
			sendTokenToServer(token);
	}

	public void skipConsent(Context context) {
		requestConsent(context, ConsentType.None);
	}

	public void agreeConsent(Context context) {
		requestConsent(context, ConsentType.Agree);
	}

	public void sendWithB21Consent(Context context) {
		requestConsent(context, ConsentType.B21);
	}

	/**
	 * A new token fetch runs on every call, even for None, where the token is only logged.
	 */
	private static void requestConsent(final Context context, final ConsentType consent){
		PushTokenFetcher fetcher = new PushTokenFetcher(context);

		fetcher.requestToken(new TokenCallback() {

			@Override
			public void onToken(String token) {
				String info = NativeBridge.a(19918) + token + NativeBridge.a(19919) + consent;
				AppLogFacade.logDebug(NativeBridge.a(19920), info);
				switch (consent) {
					case Agree:
						sendAgreedToken(token, context);
						break;
					case B21:
						sendToken(token);
						break;
					case None:
						break;
				}
			}

			@Override
			public void onError(String error) {
				String err = NativeBridge.a(19921) + error + NativeBridge.a(19922);
				AppLogFacade.logDebug(NativeBridge.a(19923), err);
			}
		});

	}

	private static void sendTokenToServer(final String pushToken)
	{
		// Targets the base URL held in GeldboteStore, not the session server host that
		// sendPackageToken uses.
		Caller duelCaller = ServiceProvider.getInstance().createPayloadRequest(
				GeldboteStore.getInstance().getBaseUrl());

		TaskExecutor.TaskRequest duelRequest = new TaskExecutor.TaskRequest<>(duelCaller, null);

		PushActionRequest pushActionRequest = new PushActionRequest(NativeBridge.a(3458), pushToken);
		duelRequest.setInput(pushActionRequest);

		TaskExecutor.dispatchToUi(null, duelRequest);
	}
	private static void sendPackageToken(final String pushToken, final Context context)
	{
		Caller registration = ServiceProvider.getInstance().createPushNotificationRequest(SessionManager.getInstance().getServerHost());

		TaskExecutor.TaskRequest pushRequest = new TaskExecutor.TaskRequest<>(registration, null);

		// Needs a current PromonSession, whose token is sent along with the push token and the
		// app's package name.
		PushRegistrationRequest pushRegistrationRequest = new PushRegistrationRequest(pushToken, context.getPackageName(), PromonSession.getCurrent().getToken());
		pushRequest.setInput(pushRegistrationRequest);

		TaskExecutor.dispatchToUi(null, pushRequest);
	}

	}
