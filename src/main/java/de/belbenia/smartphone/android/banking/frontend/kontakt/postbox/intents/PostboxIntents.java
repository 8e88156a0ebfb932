/*
 * Static helpers for postbox screens: they read flags of the logged-in user's bank and session
 * state from SessionManager, supply the activity plugin list, and build intents for TAN entry and
 * for showing an attachment. Each query asks SessionManager.getInstance() afresh, so nothing is
 * cached here. createTanInputIntent returns null when the challenge does not validate for the
 * chosen auth mode, so callers must check its result.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.main.BankingApplication;
import app.banking.order.OrderReservation;
import app.overview.screens.ActivityRedirectHook;
import app.overview.screens.ActivityLifecycleLogger;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.common.FullScreenImageActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;
import app.activity.ActivityProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostboxIntents {

	/**
	 * Reads the flag from the bank of the session's current user; isConnected tells whether the
	 * session has one.
	 */
	public static boolean isBidirectionalEnabled() {
		return SessionManager.getInstance().bankState().getCurrentUser().getBank().isBietetAnTeilnahmeAnBidirektionalerKommunikation();
	}

	public static boolean isTanRequiredForReply() {
		return SessionManager.getInstance().bankState().getCurrentUser().getBank().isTanErforderlichBeiRuckAntwort();
	}

	public static boolean isTanRequiredForBankMessage() {
		return SessionManager.getInstance().bankState().getCurrentUser().getBank().isTanErforderlichBeiBankMitteilung();
	}
	
	public static String getServerHost() {
		return SessionManager.getInstance().getServerHost();
	}
	
	public static boolean isFacadeReady() {
		return BankingFacade.getInstance().isReady();
	}
	
	public static boolean isConnected() {
		return SessionManager.getInstance().hasCurrentUser();
	}

	/**
	 * Builds a new mutable list on every call, with the redirect hook before the lifecycle logger,
	 * so a caller may change it without affecting other callers.
	 */
	public static List<ActivityProxy> getPostboxPlugins() {
		return new ArrayList<ActivityProxy>(Arrays.asList(new ActivityRedirectHook(),
				new ActivityLifecycleLogger()));
	}


	public static boolean isAuthModeAvailable(Context ctx) {
		return SessionManager.getInstance().bankState().checkSelectedAuthMode(ctx);
	}
	
	public static String getAuthModeName(Context context) {
		AuthMode authMode = SessionManager.getInstance().bankState().getSelectedAuthMode(context);
		// Falls back to a fixed string from NativeBridge when no auth mode is selected.
		return authMode != null ? authMode.getName() : NativeBridge.decode(21216);
	}
	
	
	
	public static Intent createTanInputIntent(Context context,
 
			OrderReservation orderReservation, String authModeName) {
		// The name is mapped back to an AuthMode, so a value returned by getAuthModeName fits
		// here.
		boolean isSupported = orderReservation.getChallenge().validateForAuthMode(AuthMode.getAuthMode(authModeName));
		if (isSupported == true) {
			
			TanInputParams params = new TanInputParams(orderReservation,
					context.getString(R.string.bankmessage_news_send), 
					BankingApplication.getLockRouter().getActivityClass());
			Intent intent = new Intent(context, TANInputActivity.class);			
			// The receiving activity must read the params under this same NativeBridge key.
			intent.putExtra(NativeBridge.decode(21214), params);
			
			return intent;
		} else {
			return null;
		}
	}
	
	
	
	
	/**
	 * The attachment is shown by FullScreenImageActivity, from the given URL.
	 */
	public static Intent createAttachmentIntent(Context context, String url) {
		Intent intent = FullScreenImageActivity.createIntent(Uri.parse(url));
		// createIntent receives no Context, so the explicit component is set here.
		intent.setClass(context, FullScreenImageActivity.class);
		return intent;
	}
}
