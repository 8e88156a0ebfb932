/*
 * Adapts the app's session and bank state to the KKAConfig interface of the credit card alert
 * module, with all of it tied to one access id given at construction. The cookie, fragment, client
 * and credit card getters delegate to a NetworkHelper created for this instance. The alert on/off
 * state is read and written through CreditCardAlertPreferences. The auth mode name and the title
 * are resolved from SessionManager's bank state for that access id. createAlertIntent converts the
 * module's TAN and report models into the banking models and wraps them in an intent for
 * TANInputActivity.
 */
package app.creditcard.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ReportSection;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.TanSheet;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.GvDataSection;
import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.belbenia.smartphone.android.banking.model.TanProcedure;
import de.belbenia.smartphone.android.common.config.ConfigLoader;

import app.activity.ActivityProxy;
import app.banking.order.OrderReservation;
import app.fragment.bridge.FragmentBridge;
import app.main.BankingApplication;
import app.session.NetworkHelper;
import app.session.SessionManager;
import net.torranor.ClientConfig;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.util.List;

import app.strings.NativeBridge;

public class CreditCardAlertModule implements KKAConfig {

	/**
	 * Used for the bank state lookups and returned as the SMS sender; createAlertIntent uses its
	 * own accessId parameter, not this field.
	 */
	private String accessId;
	/**
	 * Created once per module, so the cookie, fragment, client and credit card lookups all go
	 * through the same helper.
	 */
	private NetworkHelper session;

	public CreditCardAlertModule(String accessId) {
		this.accessId = accessId;
		this.session = new NetworkHelper();
	}

	@Override
	public CookieManager getCookieManager() {
		return session.getCookieManager();
	}

	@Override
	public String getAuthModeName() {
		SessionManager sessionManager = SessionManager.getInstance();
		// The result is dereferenced without a null check, so accessId must name an access known
		// to the bank state.
		BankAccess access = sessionManager.bankState().getAccess(accessId);
		// Stays null when no auth mode is found on either path, and null is then what the caller
		// receives.
		String bankCode = null;

		if (access.isBelbeniaAccess()) {
			// Belbenia accesses take the name of the selected auth mode, but only when a current
			// user exists.
			if(sessionManager.bankState().getCurrentUser()!=null && sessionManager.bankState().getSelectedAuthMode(null)!=null){
				bankCode = sessionManager.bankState().getSelectedAuthMode(null).getName();
			}
		} else {
			// Accesses that are not Belbenia accesses read the auth mode from the TAN procedure
			// selected on the access itself.
			TanProcedure procedure = access.getSelectedTANVerfahren();
			if ((procedure != null) && (procedure.getAuthMode() != null)) {
				bankCode = procedure.getAuthMode().getName();
			}
		}
		return bankCode;
	}

	@Override
	public List<FragmentBridge> getFragments() {
		return session.loadFragmentBridges();
	}

	@Override
	public ClientConfig getSessionStore() {
		return session.createConfiguredClient();
	}

	@Override
	public void setAlertsEnabled(Context context, boolean enabled) {
		new CreditCardAlertPreferences(context).setEnabled(enabled);
	}

	@Override
	public void scheduleAlerts(final Context context) {
		// Handler() binds to the calling thread's Looper, so this must be called on a thread that
		// has one; the selection runs later on that thread, not inside this call.
		Handler handler = new Handler();
		handler.post(() -> MainActivity.selectDefault(context));
	}

	@Override
	public boolean isEnabled(Context context) {
		return new CreditCardAlertPreferences(context).isEnabled();
	}

	@Override
	public List<ActivityProxy> getCreditCards() {
		return session.loadActivityListeners();
	}

	@Override
	public boolean isAlertPending() {
		// Alerts count as pending whenever the loaded plugin config reports itself as not valid.
		return !ConfigLoader.loadPlugin(null, false).getValid();
	}

	@Override
	public String getTitle() {
		SessionManager sessionManager = SessionManager.getInstance();
		BankAccess access = sessionManager.bankState().getAccess(accessId);
		final String title;
		// The title is the server host unless accessId equals the session's override URL, in which
		// case it is the access's base URL.
		if (!accessId.equals(sessionManager.getOverrideUrl())) {
			title = sessionManager.getServerHost();
		} else {
			title = access.getBaseURL();
		}
		return title;
	}

	@Override
	public String getSmsSender() {
		// The access id itself is handed out as the SMS sender.
		return accessId;
	}

	@Override
	public Intent createAlertIntent(Context context, TanSheet resource, String bankCode, ReportSection report, String resultMessageTitle, String accessId) {
		Gson gson = new Gson();
		// Serialising to JSON and parsing it back copies fields with matching names from the
		// module type into the banking type; fields with no counterpart keep their defaults.
		TanChallenge challenge = gson.fromJson(gson.toJson(resource), TanChallenge.class);
		GvDataSection alertConfig = gson.fromJson(gson.toJson(report), GvDataSection.class);
		// Returns null when the challenge does not validate for the auth mode named by bankCode, so
		// callers must handle a null intent.
		if (challenge.validateForAuthMode(AuthMode.getAuthMode(bankCode))) {
			OrderReservation request;
			request = new TanRequestBuilder()
					.setChallenge(challenge)
					.setAccessId(accessId)
					.setAlertConfig(alertConfig)
					.build();
			// Bundles the reservation, a looked-up string and the lock router's activity class for
			// the TAN input screen.
			TanInputParams params = new TanInputParams(request, NativeBridge.lookup(8554), BankingApplication.getLockRouter().getActivityClass()); 
			params.setHint(resultMessageTitle);
			Intent i = new Intent(context, TANInputActivity.class);
			// The params go under a looked-up extra key, and TANInputActivity must read them with
			// the same key.
			i.putExtra(NativeBridge.lookup(8555), params); 
			return i;
		} else {
			return null;
		}
	}
}
