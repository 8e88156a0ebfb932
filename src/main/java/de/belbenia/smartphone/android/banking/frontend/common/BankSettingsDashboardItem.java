/*
 * Dashboard item that waits for a bank's extended settings before it settles its state. Bank
 * changes and user changes both lead into loadBankSettings. That method either registers this item
 * as the bank's settings listener and shows the bound widget's progress indicator, or handles the
 * settings at once through extendedSettingsLoaded. The waitingForSettings flag links the two
 * steps, so extendedSettingsLoaded hides only a progress indicator that this item turned on.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardSlot;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;

public abstract class BankSettingsDashboardItem extends UserBankDashboardItem implements BankInfo.ExtendedSettingsListener {

    /**
     * Set only when progress was shown for a pending registration; it is private and never cleared
     * in this class.
     */
    private boolean waitingForSettings;

    public BankSettingsDashboardItem(int titleId) {
        super(titleId);
    }

    public BankSettingsDashboardItem(int titleId, DashboardItem parent) {
        super(titleId, parent);
    }

    public BankSettingsDashboardItem(int titleId, DashboardItem parent, DashboardSlot[] slots) {
        super(titleId, parent, slots);
    }

    public abstract boolean shouldShowForBank(BankInfo bank);

    private void loadBankSettings(BankInfo bank) {
        // A true result takes the waiting path; a false result calls extendedSettingsLoaded
        // directly with the same bank.
        if (bank.addExtendedSettingsListener(this)) {
            DashboardWidgetHolder holder = getBoundView();
            // Without a bound view the flag stays false, so a later extendedSettingsLoaded has no
            // progress indicator to hide.
            if (holder != null) {
                waitingForSettings = true;
                holder.setProgressVisible(true);
            }
        } else {
            extendedSettingsLoaded(bank);
        }
    }

    @Override
    public void onBankChanged(BankInfo bank) {
        loadBankSettings(bank);
    }

    @Override
    public void onUserChanged(UserAccount user) {
        loadBankSettings(user.getBank());
    }

    @Override
    public void extendedSettingsLoaded(BankInfo bank) {
        if (getBoundView() != null) {
            if (shouldShowForBank(bank)) {
                // do nothing
            } else if (waitingForSettings) {
                getBoundView().setProgressVisible(false);
            }
        }
    }
}
