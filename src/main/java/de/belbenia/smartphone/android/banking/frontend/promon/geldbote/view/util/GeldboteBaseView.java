/*
 * Base for screens that implement both ViewContract and BaseView on one activity, sending error,
 * progress and session-timeout output to a DialogHelper. A suppressed flag, true from
 * construction, blocks every new dialog until setSuppressed(false) is called. Hiding progress
 * always goes through.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.app.Activity;
import android.content.Context;

import app.bank.setup.DialogHelper;

import de.sparda.banking.privat.R;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;

public abstract class GeldboteBaseView implements ViewContract, BaseView {
    public DialogHelper dialogHelper;
    private boolean suppressed = true;
    public Activity activity;

    public GeldboteBaseView(Activity parent) {
        this.activity = parent;
        this.dialogHelper = new DialogHelper(activity);
    }

    @Override
    public void showError(String message) {
        // Progress is dismissed before the suppression check, so a spinner is cleared even when
        // the error itself is not shown.
        dialogHelper.hideProgress();
        if (!suppressed) {
            dialogHelper.showError(message);
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void showProgress(int style) {
        if (!suppressed) {
            dialogHelper.showProgress(style);
        }
    }

    @Override
    public void hideProgress() {
        dialogHelper.hideProgress();
    }

    @Override
    public void onSessionTimeout() {
        dialogHelper.hideProgress();
        if (!suppressed) {
            // The timeout dialog's action opens the dashboard from this activity through
            // GeldboteIntents.
            dialogHelper.showErrorResourceWithAction(R.string.err_session_timeout, new Runnable() {
                @Override
                public void run() {
                    GeldboteIntents.openDashboard(activity);
                }
            });
        }
    }

    // BaseView names of the three ViewContract calls above, used by the presenters.
    @Override
    public void showLoading(int loadResId) {
        showProgress(loadResId);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showSessionTimeout() {
        onSessionTimeout();
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

}
