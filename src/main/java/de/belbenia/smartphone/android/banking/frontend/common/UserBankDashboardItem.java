/*
 * Dashboard item base that, on build, picks one callback from the session's current state. It
 * calls onUserChanged when a user exists, onBankChanged when only a bank exists, and notifyChanged
 * when neither does. The three callbacks are empty here, and subclasses override them. onBuild is
 * final, so this dispatch order stays fixed.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardSlot;
import app.session.SessionManager;

public abstract class UserBankDashboardItem extends DashboardItem {

    public UserBankDashboardItem(int titleId) {
        super(titleId);
    }

    public UserBankDashboardItem(int titleId, DashboardItem parent) {
        super(titleId, parent);
    }

    public UserBankDashboardItem(int titleId, DashboardItem parent, DashboardSlot[] slots) {
        super(titleId, parent, slots);
    }

    public void onBankChanged(BankInfo bank) {
    }

    public void onUserChanged(UserAccount user) {
    }

    public void notifyChanged() {
    }

    @Override
    public final void onBuild() {
        UserAccount user = SessionManager.getInstance().bankState().getCurrentUser();
        BankInfo bank = SessionManager.getInstance().bankState().getCurrentBank();
        // A current user takes precedence: with both set, onBankChanged is not called, and the
        // user's bank must be handled in onUserChanged.
        if (user == null) {
            if (bank == null) {
                notifyChanged();
            } else {
                onBankChanged(bank);
            }
        } else {
            onUserChanged(user);
        }
    }
}
