/*
 * Decides which Geldbote screen to open from the store's status and opens it, or shows a notice
 * instead. start checks for a user or override URL. It then either shows a loading notice, loads
 * account data and routes in the callback, or routes directly. routeByState maps each
 * GeldboteStatus either to a message or to a LaunchTarget, whose ordinal goes to
 * FeatureMenuEntry.GELDBOTE.open. The other public methods open the registration, settings or MOF
 * screens directly; registration and settings start explicit intents, each built with a new
 * DefaultSession.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration;

import android.app.Activity;
import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration.GBRegisterStartActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings.GBSettingsActivity;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.sparda.banking.privat.R;

import app.session.SessionManager;
import app.bank.setup.DialogHelper;
import app.strings.NativeBridge;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;

public class GeldboteNavigator {

    /**
     * Only the ordinal is passed on to FeatureMenuEntry.GELDBOTE.open, so reordering or inserting
     * constants changes which target a caller gets.
     */
    public enum LaunchTarget {
        OPEN_REGISTRATION,
        OPEN_DEVICECHANGE,
        OPEN_MOF_STATUS,
        OPEN_MOF_REGISTRATION,
        /**
         * Ordinals run from OPEN_REGISTRATION at 0 to OPEN_FUNCTION_AFTER_REGISTRATION at 5, so
         * OPEN_FUNCTION is 4.
         */
        OPEN_FUNCTION,
        OPEN_FUNCTION_AFTER_REGISTRATION
    }

    private final Activity activity;
    private SessionManager appState;
    private DialogHelper view;

    // info message for the states in which no target can be opened
    private final HashMap<GeldboteStatus, Integer> messageByState = new HashMap<>();

    /**
     * The map is filled first, so routeByState can look up each blocking status. NOT_LOADED_YET
     * and LOADED_WITH_ERROR share one message, and the three GBUNGUELTIG statuses share another.
     */
    public GeldboteNavigator(Activity activity) {
        messageByState.put(GeldboteStatus.NOT_LOADED_YET, R.string.gb_error_notavailable);
        messageByState.put(GeldboteStatus.CURRENTLY_LOADING, R.string.gb_info_datanotavailableyet);
        messageByState.put(GeldboteStatus.LOADED_WITH_ERROR, R.string.gb_error_notavailable);
        messageByState.put(GeldboteStatus.APP_GESPERRT, R.string.app_gesperrt);
        messageByState.put(GeldboteStatus.APPAKTIV_GBUNGUELTIG, R.string.gbadmin_accstate_invalid);
        messageByState.put(GeldboteStatus.APPNEU_GBUNGUELTIG, R.string.gbadmin_accstate_invalid);
        messageByState.put(GeldboteStatus.APPREGISTRIERT_GBUNGUELTIG, R.string.gbadmin_accstate_invalid);

        this.activity = activity;
        view = DialogHelper.create(this.activity);
        appState = SessionManager.getInstance();
    }

    private void routeByState() {
        // Hides any progress first, so the spinner shown by start during the account load is
        // dismissed on every exit path.
        view.hideProgress();
        LaunchTarget launchTarget;

        // When the store is not loaded, a non-empty status message is shown in place of the
        // generic error, and no target opens.
        if (!GeldboteStore.getInstance().isLoaded()) {
            if (StringUtils.isEmpty(GeldboteStore.getInstance().getStatusMessage())) {
                view.showErrorResource(R.string.gb_error_notavailable);
            } else {
                view.showNotice(GeldboteStore.getInstance().getStatusMessage(), null);
            }
            return;
        }

        GeldboteStatus state = GeldboteStore.getInstance().getState();
        switch (state) {

            case NOT_LOADED_YET:
            case CURRENTLY_LOADING:
            case LOADED_WITH_ERROR:
            case APP_GESPERRT:
            case APPAKTIV_GBUNGUELTIG:
            case APPNEU_GBUNGUELTIG:
            case APPREGISTRIERT_GBUNGUELTIG:
                // All seven statuses in this group have an entry in messageByState, so the lookup
                // finds a resource id for each of them.
                Integer messageId = messageByState.get(GeldboteStore.getInstance().getState());
                view.showInfoResource(messageId);
                return;

            case B21_GBNEU:
                launchTarget = LaunchTarget.OPEN_REGISTRATION;
                break;

            case B21_GBWARTEND:
            case B21_GBSONST_STAT:
                launchTarget = LaunchTarget.OPEN_MOF_STATUS;
                break;

            case B21_GBAKTIV:
            case APPAKTIV_GBAKTIV:
                launchTarget = LaunchTarget.OPEN_FUNCTION;
                break;

            case APPNEU_GBAKTIV:
                launchTarget = LaunchTarget.OPEN_DEVICECHANGE;
                break;

            // Any status not listed above falls back to registration.
            default:
                launchTarget = LaunchTarget.OPEN_REGISTRATION;
        }

        // Passes only the ordinal, so B21_GBWARTEND opens target 2 (OPEN_MOF_STATUS) and
        // APPNEU_GBAKTIV opens target 1 (OPEN_DEVICECHANGE).
        FeatureMenuEntry.GELDBOTE.open(null, launchTarget.ordinal());
    }

    public static void openFunctionAfterRegistration() {
        FeatureMenuEntry.GELDBOTE.open(null, LaunchTarget.OPEN_FUNCTION_AFTER_REGISTRATION.ordinal());
    }

    // opens the target that matches the current Geldbote status.
    public void start() {
        // Needs either a current user or an override URL. With neither, a notice shows and nothing
        // else runs.
        if (!appState.hasCurrentUser() && appState.getOverrideUrl() == null) {
            view.showNotice(NativeBridge.getString(9132), null);
            return;
        }

        // While the store is loading, only an info message shows and nothing routes.
        if (GeldboteStore.getInstance().isLoading()) {
            view.showInfo(NativeBridge.getString(9133));
        }

        else if (GeldboteStore.getInstance().hasCurrentAccess()) {
            // Account data is reloaded only when the store is loaded and the status is not active.
            // A store that is not loaded routes at once and gets routeByState's not-loaded
            // handling.
            if (GeldboteStore.getInstance().isLoaded()
                    && GeldboteStore.getInstance().getState().isAktiv() == false) {
                // only load account data if not yet active.

                view.showProgress(R.string.gb_loadmsg_accountdata);

                // The callback routes again, and routeByState hides the progress shown just above.
                GeldboteStore.getInstance().loadAccountsWithCallback(activity, true, () -> {
                    // route again once the account data has been loaded.
                    routeByState();
                });
            } else {
                // no loading required, route right away
                routeByState();
            }
        } else {
            // Without current access, the balance is loaded only for a loaded store, and
            // routeByState is called right after in both cases.
            if (GeldboteStore.getInstance().isLoaded()) {
                GeldboteStore.getInstance().loadBalance(activity);
            }

            routeByState();
        }
    }

    public void openRegistration() {
        // Does nothing when the navigator was built with a null activity.
        if (activity != null) {
            Intent i = GBRegisterStartActivity.createIntent(new DefaultSession());
            i.setClass(this.activity, GBRegisterStartActivity.class);
            this.activity.startActivity(i);
        }
    }

    public void openSettings() {
        // Does nothing, with no message, until the store is loaded.
        if (GeldboteStore.getInstance().isLoaded()) {
            if (activity != null) {
                Intent i = GBSettingsActivity.createIntent(new DefaultSession());
                i.setClass(this.activity, GBSettingsActivity.class);
                this.activity.startActivity(i);
            }
        }
    }

    public void openMofRegistration() {
        // Goes through the menu entry and does not use this navigator's activity.
        FeatureMenuEntry.GELDBOTE.open(null, LaunchTarget.OPEN_MOF_REGISTRATION.ordinal());
    }

}
