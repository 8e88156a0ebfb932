/*
 * Keeps the credit card alert switch as a string flag on a menu node found by id 8002 and a suffix
 * string resource. Availability also requires the credit card alert feature flag.
 */
package app.creditcard.alert;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.facade.FeatureFlagsHolder;
import de.belbenia.smartphone.android.banking.frontend.user.MenuItemHelper;
import de.belbenia.smartphone.android.banking.model.MenuNode;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class CreditCardAlertPreferences {
	private MenuNode store;
	private Context context;

	public CreditCardAlertPreferences(Context context) {
		int uniqueId = 8002;
		// The node is fetched once here, and this instance reads and writes flags on that
		// reference.
		store = MenuItemHelper.getMenuItem2(uniqueId, context.getString(R.string.kreditkartenalerts_suffix));
		this.context = context;
	}

	public boolean isAvailable() {
		return MenuItemHelper.isItemAvailable(8002, context.getString(R.string.kreditkartenalerts_suffix), context) && FeatureFlagsHolder.getFeatureFlags().isCreditCardAlertEnabled();
	}

	public boolean isEnabled() {
		String enabled = store.getFlag(NativeBridge.lookup(8565)); 
		// Calling equals on the looked-up constant means a null flag yields false, not an
		// exception.
		return NativeBridge.lookup(8566).equals(enabled); 
	}

	public void setEnabled(boolean enabled) {
		// The write key is looked up separately from the key that isEnabled reads.
		String key = NativeBridge.lookup(8562); 
		if (enabled) {
			store.setFlag(key, NativeBridge.lookup(8563)); 
		} else {
			store.setFlag(key, NativeBridge.lookup(8564)); 
		}
	}
}
