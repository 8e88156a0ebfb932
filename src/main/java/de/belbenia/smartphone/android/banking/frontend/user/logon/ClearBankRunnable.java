/*
 * Runnable that calls MainActivity.openBank with a null BankInfo; the logon screen passed in is
 * not kept.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;

import app.session.BankInfo;

public class ClearBankRunnable implements Runnable{

    public ClearBankRunnable(LogonFragment.LogonScreen logonScreen) {

    }

    @Override
    public void run() {
        MainActivity.openBank((BankInfo) null);
    }
}
