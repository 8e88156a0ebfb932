/*
 * Holds a BankInfo settings object and applies it to the current bank from the SessionManager
 * singleton. handleSettings passes the settings to the bank, then copies the bank's available
 * functions into the application settings. resolveEnums resolves the enums of the two advertising
 * objects inside the settings, when they exist.
 */
package app.banking.order;

import android.content.Context;

import app.session.SessionManager;
import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public class SettingsResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private BankInfo settings;

	// uses ApplicationSettings directly
	public void handleSettings(Context ctx) {
		BankInfo bank = SessionManager.getInstance().bankState().getCurrentBank();
		// With no current bank, nothing is applied and the settings are dropped.
		if (bank != null) {
			bank.handleExtendedSettings(settings, ctx);
			// Runs after handleExtendedSettings, so any change that call makes to the bank's
			// functions is picked up here.
			SessionManager.getInstance().bankState().getApplicationSettings(ctx).setAvailablePBFunctions(bank.getAvailablePBFunctions(), ctx);
		}
	}

	@Override
	public void resolveEnums(ScreenDelegate<?, ?> context) {
		if (settings != null) {
			if (this.settings.getBankWerbungAngemeldet() != null) {
				this.settings.getBankWerbungAngemeldet().resolveEnums();
			}
			if (this.settings.getBankWerbungDashboard() != null) {
				this.settings.getBankWerbungDashboard().resolveEnums();
			}
		}
	}

}
