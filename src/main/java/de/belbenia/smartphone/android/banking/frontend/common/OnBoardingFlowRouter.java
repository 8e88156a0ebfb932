/*
 * Decides which single onboarding screen to open, checking conditions in a fixed priority order
 * and starting only the first one that applies. The conditions come from UserAccount flags, the
 * session's Belbenia access, feature settings, the Geldbote store, and counters and flags kept in
 * a private SharedPreferences file. Several start methods write to that file before they navigate.
 * Each call to showNextOnBoardingStep opens at most one screen, and if no condition holds it opens
 * none.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.facade.FeatureFlagsHolder;
import de.belbenia.smartphone.android.banking.frontend.promon.session.BankingSession;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geraetebindung.register.view.RegistrierungGeraetebindungOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.AgbEinwilligungOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.DatenschutzOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.DsgvoEinwilligungOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.KKAOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.KwittOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.KwittRenamingOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MenuItemHelper;
import de.belbenia.smartphone.android.banking.frontend.user.MigrationOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MigrationSecureSignActivity;
import de.belbenia.smartphone.android.banking.frontend.user.WalletOnBoardingActivity;
import de.belbenia.smartphone.android.banking.frontend.user.WalletSupportChecker;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.ConsentType;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.util.Calendar;
import java.util.List;

import app.strings.NativeBridge;

public class OnBoardingFlowRouter {

    /**
     * Preferences file used by the check and start methods. It is opened from the application
     * context, so the router keeps only this handle and not the passed Context.
     */
    private SharedPreferences prefs;

    public OnBoardingFlowRouter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NativeBridge.lookup(20166), Context.MODE_PRIVATE);
    }

    private boolean shouldShowAgb(UserAccount currentUser) {
        return currentUser.isAgbAnzeigen();
    }

    private boolean shouldShowDsgvoNotice(UserAccount currentUser) {
        return currentUser.isHinweisDsgvoAnzeigen();
    }

    private boolean isDsgvoConsentNeeded(UserAccount currentUser) {
        // Any value other than the KEINE_AKTION method id counts as needing the consent step;
        // showNextOnBoardingStep then separates EINWILLIGUNG from the rest.
        return currentUser.getDsgvoEinwilligungHinweis() != ConsentType.KEINE_AKTION.getMethodId();
    }

    private boolean shouldShowSecureSignMigration(UserAccount currentUser) {
        // Unset counts as 0, so a migrated user qualifies until the int stored under this key
        // reaches 1.
        int migrationCount = prefs.getInt(NativeBridge.lookup(20172), 0);
        return currentUser.isSecureSignMigriert() && migrationCount < 1;
    }

    /**
     * Order decides the outcome. For example, a user who must accept AGB and also needs DSGVO
     * consent gets only the AGB screen on this call. DSGVO can be chosen on a later call, once
     * isAgbAnzeigen returns false.
     */
    public void showNextOnBoardingStep(ScreenDelegate<?, ?> base, UserAccount currentUser, String username, Boolean showAgbDsgvo) {
        // May be null when there is no Belbenia access; the migration step is then skipped.
        BankAccess belbeniaAccess = SessionManager.getInstance().bankState().getBelbeniaAccess();
        if (shouldShowAgb(currentUser)) {
            // Falls AGBs akzeptiert werden müssen
            startAgb(base, showAgbDsgvo);
        } else if (isMigrationNeeded(username, belbeniaAccess)) {
            // Falls eine Migration nötig ist
            startMigration(base, username, belbeniaAccess);
        } else if (shouldShowSecureSignMigration(currentUser)) {
            // Falls eine Secure Sign Migration nötig ist
            startSecureSignMigration(base);
        } else if (isDsgvoConsentNeeded(currentUser)) {
            // Falls eine DSGVO-Einwilligung oder ein DSGVO-Hinweis nötig ist
            boolean mitarbeiteretscheidung = currentUser.getDsgvoEinwilligungHinweis() == ConsentType.EINWILLIGUNG.getMethodId();
            // mitarbeiteretscheidung is true only for the EINWILLIGUNG method id; any other value
            // that reaches this branch passes false.
            startDsgvoConsent(base, showAgbDsgvo, mitarbeiteretscheidung, currentUser.getDsgvoEinwilligungHinweisPersonen());

        } else if (shouldShowDsgvoNotice(currentUser)) {
            // Falls der Datenschutz nur angezeigt werden muss
            startDatenschutz(base, showAgbDsgvo);
        } else if (shouldShowGeraetebindung()) {
            // Falls die Geräteregistrierungsaufforderung angezeigt werden muss
            startGeraetebindung(base);
        } else if (shouldShowKreditkartenAlerts(base)) {
            // Falls Kreditkartenalerts aktiviert sind
            startKka(base, showAgbDsgvo);
        } else if (shouldShowGeldboteStart(base)) {
            // Falls Geldbote aktiviert, aber noch nicht vorhanden ist
            startKwitt(base);
        } else if (shouldShowDigitaleKarten(base)) {
            // Falls digitale Karten angeboten werden können
            startWallet(base);
        } else if (shouldShowGeldboteVerification(base)) {
            // Falls Geldbote auf Verifikation wartet, aktiv oder ungültig ist
            startKwittRenaming(base);
        }
    }

    /**
     * All three gates must hold: the time window, wallet capability, and the menu entry together
     * with the digital-cards switch. Worked case: the first call with nothing stored sets the
     * window end to now plus three months, and returns true if the wallet and menu checks pass.
     * Once the stored count is 3 or more, the method returns false before any other check.
     */
    private boolean shouldShowDigitaleKarten(ScreenDelegate<?, ?> base) {
        long timestamp = prefs.getLong(NativeBridge.lookup(20173), 0);
        int anzahlAnzeige = prefs.getInt(NativeBridge.lookup(20174), 0);

        if (anzahlAnzeige >= 3) {
            // Nicht mehr als dreimal anzeigen
            return false;
        }

        // Falls der Timestamp noch nicht gesetzt wurde oder noch keine Anzeige erfolgte, wird er drei Monate in die Zukunft gesetzt
        if (timestamp == 0L || anzahlAnzeige == 0L) {
            // Runs whenever the count read is 0, so the window end is set again on each such call.
            SharedPreferences.Editor editor = prefs.edit();
            Calendar inThreeMonths = Calendar.getInstance();
            inThreeMonths.add(Calendar.MONTH, 3);
            editor.putLong(NativeBridge.lookup(20173), inThreeMonths.getTimeInMillis());
            editor.apply();
            // The local value is updated too, so the comparison below uses the new end without
            // reading prefs again.
            timestamp = inThreeMonths.getTimeInMillis();
        }

        // Anzeige = true, falls der Timestamp noch nicht überschritten ist
        boolean anzeige = timestamp > System.currentTimeMillis();
        // Wallet capability is checked on each call that passes the count test, even when the time
        // window has already closed.
        WalletSupportChecker walletSupportChecker = new WalletSupportChecker(base.getContext());
        WalletSupportChecker.WalletCapabilities walletCapabilities = walletSupportChecker.getCapabilities(base.getActivity());
        boolean walletFeatureAktiv = walletCapabilities.isUsable() && walletCapabilities.isSdkSupported();
        // 9008 is passed as the menu item id together with the digital-cards id suffix; the
        // facade's digital-cards switch must be on as well.
        boolean nachmenuEintragAktiv = MenuItemHelper.isItemAvailable(Integer.valueOf(9008), base.getContext().getString(R.string.digitale_karten_id_suffix), base.getContext())
            && BankingFacade.getInstance().isDigitalCardsEnabled();
        return anzeige && walletFeatureAktiv && nachmenuEintragAktiv;
    }

    /**
     * Reads the int under its key, adds one and stores it with apply, which writes asynchronously,
     * then opens the wallet onboarding screen.
     */
    private void startWallet(ScreenDelegate<?, ?> base) {
        SharedPreferences.Editor editor = prefs.edit();
        int wieoft = prefs.getInt(NativeBridge.lookup(20179), 0);
        wieoft += 1;
        editor.putInt(NativeBridge.lookup(20179), wieoft);
        editor.apply();
        base.navigateTo(WalletOnBoardingActivity.class);
    }

    /**
     * A stored true flag suppresses the alerts screen even when the feature is enabled; unset
     * counts as false.
     */
    private boolean shouldShowKreditkartenAlerts(ScreenDelegate<?, ?> base) {
        boolean killSwitch = prefs.getBoolean(NativeBridge.lookup(20168), false);
        boolean einstellung = FeatureMenuEntry.KREDITKARTENALERTS.isEnabledFor(base.getContext());
        return einstellung && !killSwitch;
    }

    /**
     * Passes while the stored counter is below 5 and a newly created BankingSession reports a
     * login.
     */
    private boolean shouldShowGeraetebindung() {
        int counter = prefs.getInt(NativeBridge.lookup(20167), 0);
        boolean anzeige = counter < 5;
        return anzeige && new BankingSession().isLoggedIn();
    }

    /**
     * Requires the stored counter below 3, Geldbote enabled, and a Geldbote state of
     * NICHT_VORHANDEN.
     */
    private boolean shouldShowGeldboteStart(ScreenDelegate<?, ?> base) {
        int counter = prefs.getInt(NativeBridge.lookup(20169), 0);
        boolean anzeige = counter < 3;
        boolean gbAktiviert = FeatureMenuEntry.GELDBOTE.isEnabledFor(base.getContext());
        GeldboteStatus status = GeldboteStore.getInstance().getState();
        boolean statusStimmt = status.getVerificationState() == GeldboteStatus.VerificationState.NICHT_VORHANDEN;
        return anzeige && gbAktiviert && statusStimmt;
    }

    /**
     * Passes while the stored flag is unset, Geldbote is enabled, and the state is waiting for
     * verification, active or invalid.
     */
    private boolean shouldShowGeldboteVerification(ScreenDelegate<?, ?> base) {
        boolean kbAngezeigt = prefs.getBoolean(NativeBridge.lookup(20171), false);
        boolean gbAktiviert = FeatureMenuEntry.GELDBOTE.isEnabledFor(base.getContext());
        GeldboteStatus status = GeldboteStore.getInstance().getState();
        boolean statusStimmt = status.getVerificationState() == GeldboteStatus.VerificationState.WARTEND_AUF_VERIFIKATION
                || status.getVerificationState() == GeldboteStatus.VerificationState.AKTIV
                || status.getVerificationState() == GeldboteStatus.VerificationState.UNGUELTIG;
        return !kbAngezeigt && gbAktiviert && statusStimmt;
    }

    private void startAgb(ScreenDelegate<?, ?> base, boolean showAgbDsgvo) {
        base.startActivityWithExtra(AgbEinwilligungOnBoardingActivity.class, new AgbEinwilligungOnBoardingActivity.AgbOnBoardingArgs(showAgbDsgvo));
    }

    /**
     * Checks only the credit-card alerts condition and, if it holds, starts that screen; none of
     * the other steps are considered.
     */
    public void showAgbIfNeeded(ScreenDelegate<?, ?> base, Boolean showAgbDsgvo) {
        if (shouldShowKreditkartenAlerts(base)) {
            startKka(base, showAgbDsgvo);
        }
    }

    /**
     * Stores a true flag under its key before starting the screen, and passes showAgbDsgvo as the
     * extra.
     */
    private void startKka(ScreenDelegate<?, ?> base, Boolean showAgbDsgvo) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NativeBridge.lookup(20170), true);
        editor.apply();
        base.startActivityWithExtra(KKAOnBoardingActivity.class, showAgbDsgvo);
    }

    private boolean isMigrationNeeded(String username, BankAccess belbeniaAccess) {
        // Needs the migration feature flag, a non-null username and a Belbenia access.
        // startMigration relies on that access being non-null.
        return FeatureFlagsHolder.getFeatureFlags().isMigrationEnabled() && username != null && belbeniaAccess != null;
    }

    private void startMigration(ScreenDelegate<?, ?> base, String username, BankAccess belbeniaAccess) {
        base.startActivityWithExtra(MigrationOnBoardingActivity.class, new MigrationOnBoardingActivity.MigrationArgs(belbeniaAccess.getIdentifikation(), username));
    }

    /**
     * Read-increment-write of the count under its key, so each start raises the stored value by
     * one before navigating.
     */
    private void startSecureSignMigration(ScreenDelegate<?, ?> base) {
        int migrationCount = prefs.getInt(NativeBridge.lookup(20178), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(NativeBridge.lookup(20178), migrationCount + 1);
        editor.apply();
        base.navigateTo(MigrationSecureSignActivity.class);
    }

    private void startDsgvoConsent(ScreenDelegate<?, ?> base, boolean showAgbDsgvo, boolean mitarbeiteretscheidung, List<String> persons) {
        base.startActivityWithExtra(DsgvoEinwilligungOnBoardingActivity.class,
                new DsgvoEinwilligungOnBoardingActivity.ConsentArgs(showAgbDsgvo, mitarbeiteretscheidung, persons));
    }

    private void startDatenschutz(ScreenDelegate<?, ?> base, Boolean showAgbDsgvo) {
        base.startActivityWithExtra(DatenschutzOnBoardingActivity.class, showAgbDsgvo);
    }

    /**
     * Unlike the other steps, this builds an intent and starts it on the activity directly,
     * passing true to createIntent.
     */
    private void startGeraetebindung(ScreenDelegate<?, ?> base) {
        SharedPreferences.Editor editor = prefs.edit();
        int counter = prefs.getInt(NativeBridge.lookup(20175), 0);
        counter += 1;
        editor.putInt(NativeBridge.lookup(20175), counter);
        editor.apply();
        base.getActivity().startActivity(RegistrierungGeraetebindungOnBoardingActivity.createIntent(base.getContext(), true));
    }

    /**
     * Increments the counter under its key before opening the Kwitt onboarding screen.
     */
    private void startKwitt(ScreenDelegate<?, ?> base) {
        SharedPreferences.Editor editor = prefs.edit();
        int counter = prefs.getInt(NativeBridge.lookup(20176), 0);
        counter += 1;
        editor.putInt(NativeBridge.lookup(20176), counter);
        editor.apply();
        base.navigateTo(KwittOnBoardingActivity.class);
    }

    /**
     * Stores a true flag under its key, then opens the Kwitt renaming screen.
     */
    private void startKwittRenaming(ScreenDelegate<?, ?> base) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NativeBridge.lookup(20177), true);
        editor.apply();
        base.navigateTo(KwittRenamingOnBoardingActivity.class);
    }

}
