/*
 * Drives the credit card alert settings screen: it asks a settings service to load the alert
 * settings, renders them into the view, lets the user edit them or hand them to child screens, and
 * submits the result. Loading arrives through showSettings, which stores the settings and a
 * checksum baseline. Each later edit goes through applySettings, which re-renders the whole view.
 * Results from the SMS settings and card selection screens replace the stored settings through
 * verify. Saving calls submitTan, which answers through showTanResult by either starting a TAN
 * intent or finishing the screen.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.content.Context;
import android.content.Intent;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.FormatUtils;
import app.verify.Verifier;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.ChallengeResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ContractReference;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.TriggerContractItem;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.service.SettingsService;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import app.strings.NativeBridge;

public class CreditCardAlertSettingsPresenter implements Verifier, SettingsService.SettingsCallback {

    /**
     * Rendering target and host for child activities; it also receives this presenter as its
     * result listener in the constructor.
     */
    private final CreditCardAlertSettingsView view;
    /**
     * Stays null until showSettings runs, so the event handlers that read it require a completed
     * load.
     */
    private AlertSettings settings;
    private KKAConfig navigator;
    private SettingsService loader;
    /**
     * Checksum of the settings as first loaded; applySettings compares the current checksum
     * against it to flag unsaved changes.
     */
    private int checkSum;

    interface CreditCardAlertSettingsView {
        void addListener(Verifier callback);

        Context getContext();

        /**
         * @param resultCode see response codes
         */
        void finishWithResult(ResultCode resultCode);


        /**
         * finish with a message
         *
         * @param message the message to show
         */
        void finishWithMessage(String message, ResultCode resultCode);

        /**
         * the show some text on the progress view
         *
         * @param textResource the resource id/ message code
         */
        void showProgressText(int textResource);

        /**
         * stop all progresswheels
         */
        void hideLoading();

        /**
         *
         * @param command     the activity to start
         * @param key         the data handed to the activity
         * @param requestCode the request code
         */
        <S extends Serializable> void startActivityForResult(Class<? extends SettingsFlowActivity<S, ?>> command, S key, RequestCode requestCode);

        /**
         * start an operation for result
         */
        <S extends Serializable> void startOperationForResult(Class<? extends ActivityHost<S, ?>> operationClass, S input, RequestCode request);

        /**
         * start an activity for result
         *
         * @param intent      the intent to start
         * @param requestCode the request code
         */
        void startIntentForResult(Intent intent, int requestCode);

        void disableSms();

        void enableSms();

        void setSmsEnabled(boolean isSelected);

        void setDataChanged(boolean isSelected);

        void showTanHint();

        void setSelectedCardsSummary(int str);

        void setTitle(int akt);

        void setDescription(int descriptionnosittmmethoderemoteabrechnungsvertrage);

        void setThresholdText(String toPlainString, String formatAmount);
    }

    public CreditCardAlertSettingsPresenter(CreditCardAlertSettingsView view, KKAConfig navigator) {
        this.view = view;
        this.navigator = navigator;
        // Registers before the loader exists so results of child screens reach verify.
        view.addListener(this);
        loader = new SettingsService(view.getContext(), this, navigator);
    }

    /**
     * Builds the notification settings used when the loaded settings carry none: a threshold of
     * 0.00 and every possible trigger contract selected, so the card summary starts at "all"; a
     * null trigger list yields an empty reference list.
     */
    private NotificationSettings createDefaultSettings(AlertSettings settings) {
        NotificationSettings result = new NotificationSettings();
        result.setUmsatzschwellwert(new BigDecimal(0).setScale(2, BigDecimal.ROUND_DOWN));
        List<TriggerContractItem> list = settings.getMoeglicheAusloeserVertragsgegenstaende();
        List<ContractReference> references = new LinkedList<ContractReference>();
        if (list != null) {
            for (TriggerContractItem item : list) {
                references.add(item);
            }
        }
        result.setAusloeserReferenzen(references);
        return result;
    }

    /**
     * Title and description are chosen by priority: an active SMS abroad option first, then a
     * missing phone number, then missing billing contracts, then a missing TAN method (auth mode
     * name is null), else the inactive texts. The TAN hint appears only in the three missing-data
     * cases.
     */
    private void applySettings(AlertSettings settings) {
        // updates the view from the given settings
        if (settings.isSettingsActive()) {
            view.setSmsEnabled(true);
            view.enableSms();
        } else {
            view.setSmsEnabled(false);
            view.disableSms();
        }
        // Stays false only while the current checksum equals the baseline taken at load time.
        view.setDataChanged(checkSum != settings.getCheckSum());
        showSelectedCardsSummary(settings.getBenachrichtigungsEinstellung().getAusloeserReferenzen());

        BigDecimal value = settings.getBenachrichtigungsEinstellung().getUmsatzschwellwert();
        // The raw value drops trailing zeros for editing while the second text is the formatted
        // amount; for example 10.50 gives "10.5".
        view.setThresholdText(value.stripTrailingZeros().toPlainString(), FormatUtils.formatAmount(value.doubleValue()));
        boolean missingTanMethod = navigator.getAuthModeName() == null;
        if (settings.getBenachrichtigungsEinstellung().getSmsBeiAuslandstransaktion()) {
            view.setTitle(R.string.kka_sms_active);
            view.setDescription(R.string.kka_sms_description_active);
        } else {
            // if we have the mandatory data
            if (settings.getBenachrichtigungsTelefonNummern() != null && !settings.getBenachrichtigungsTelefonNummern().isEmpty()) {
                if (settings.getAbrechnungsVertragsgegenstaende() != null && !settings.getAbrechnungsVertragsgegenstaende().isEmpty()) {
                    if (missingTanMethod) {
                        view.setTitle(R.string.kka_sms_no_tan_method);
                        view.setDescription(R.string.kka_sms_description_no_tan_method);
                        view.showTanHint();
                    } else {
                        view.setTitle(R.string.kka_sms_inactive);
                        view.setDescription(R.string.kka_sms_description_inactive);
                    }
                } else {
                    view.setTitle(R.string.kka_sms_no_abrechnungsvertraege);
                    view.setDescription(R.string.kka_sms_description_no_abrechnungsvertraege);
                    view.showTanHint();
                }
            } else {
                view.setTitle(R.string.kka_sms_no_telefon);
                view.setDescription(R.string.kka_sms_description_no_telefon);
                view.showTanHint();
            }
        }
    }


    /**
     * Re-renders everything, including the changed-data flag, after flipping the active switch.
     */
    public void onSettingsActiveChanged(boolean isOn) {
        settings.setSettingsActive(isOn);
        applySettings(settings);
    }

    public void loadSettings() {
        loader.loadSettings();
    }

    public void openSmsSettings() {
        view.startOperationForResult(KKASettingsSMSActivity.class, settings, RequestCode.REQUEST_CODE_SMS_SETTINGS);
    }

    /**
     * An inactive alert is submitted as null notification settings together with the current auth
     * mode name; the service answers through showTanResult or showError.
     */
    public void saveNotificationSettings() {
        NotificationSettings settings = this.settings.isSettingsActive() ? this.settings.getBenachrichtigungsEinstellung() : null;
        loader.submitTan(settings, navigator.getAuthModeName());
    }

    /**
     * Replaces settings without touching the checksum baseline, so returned edits still count as
     * changes.
     */
    private void setSettings(AlertSettings settings) {
        this.settings = settings;
        applySettings(this.settings);
    }


    /**
     * Rounds down to two decimals before storing, so 12.349 becomes 12.34.
     */
    public void onThresholdChanged(BigDecimal value) {
        settings.getBenachrichtigungsEinstellung().setUmsatzschwellwert(value.setScale(2, BigDecimal.ROUND_DOWN));
        applySettings(settings);
    }

    /**
     * Picks "none" for a null or empty selection, "all" when the selection has as many entries as
     * the possible trigger contracts, else "some"; only counts are compared, not the entries
     * themselves.
     */
    private void showSelectedCardsSummary(List<ContractReference> referenzen) {
        int summary = R.string.kka_selected_cards_summary_some;
        if (referenzen == null || referenzen.isEmpty()) {
            summary = R.string.kka_selected_cards_summary_none;
        } else if (settings.getMoeglicheAusloeserVertragsgegenstaende() != null && settings.getMoeglicheAusloeserVertragsgegenstaende().size() == referenzen.size()) {
            // all: alle
            summary = R.string.kka_selected_cards_summary_all;
        }
        view.setSelectedCardsSummary(summary);
    }

    public void onCancel() {
        view.finishWithResult(ResultCode.RESULT_CANCELED);
    }

    /**
     * Only a RESULT_OK from the SMS settings or card selection screen replaces the settings. A TAN
     * result is always consumed but acts only on successful completion, where it stores the
     * enabled state and finishes with RESULT_OK; other request codes return false for other
     * listeners.
     */
    @Override
    public boolean verify(RequestCode requestCode, ResultCode resultCode, Serializable data) {
        if ((requestCode == RequestCode.REQUEST_CODE_SMS_SETTINGS
                || requestCode == RequestCode.REQUEST_CODE_KARTEN_SELECTION) && resultCode == ResultCode.RESULT_OK) {
            setSettings((AlertSettings) data);
            return true;
        } else if (requestCode == RequestCode.TAN_INPUT) {
            if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                navigator.setAlertsEnabled(view.getContext(), settings.isSettingsActive());
                view.finishWithResult(ResultCode.RESULT_OK);
            }
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void showLoading() {
        view.showProgressText(R.string.rbf_loading);
    }

    @Override
    public void showTanResult(boolean tanRequired, String authModeName, ChallengeResponse response) {
        view.hideLoading();
        // A required TAN must come with a challenge that yields an intent. If either is missing,
        // the flow ends with RESULT_NOK.
        if (tanRequired) {
            String genericErrorMessage = NativeBridge.decode(12031);
            if (response != null && response.getChallenge() != null) {
                Intent intent = navigator.createAlertIntent(view.getContext(), response.getChallenge(), authModeName,
                        response.getGvdaten(), view.getContext().getString(R.string.tan_zahlungspflichtig_beauftragen),
                        response.getReservierungsId());
                if (intent != null) {
                    // The TAN intent is started with request code 200.
                    view.startIntentForResult(intent, 200);
                } else {
                    view.finishWithMessage(genericErrorMessage, ResultCode.RESULT_NOK);
                }
            } else {
                view.finishWithMessage(genericErrorMessage, ResultCode.RESULT_NOK);
            }
        } else {
            navigator.setAlertsEnabled(view.getContext(), settings.isSettingsActive());
            view.finishWithMessage(NativeBridge.decode(12032), ResultCode.RESULT_OK);
        }
    }

    @Override
    public void showSettings(AlertSettings settings) {
        this.settings = settings;
        this.checkSum = settings.getCheckSum();
        if (settings.getBenachrichtigungsEinstellung() == null) {
            settings.setBenachrichtigungsEinstellung(createDefaultSettings(settings));
        }
        applySettings(this.settings);
        view.hideLoading();
    }

    /**
     * The card selection screen gets the whole settings object, and its result comes back through
     * verify.
     */
    public void openCardSelection() {
        view.startActivityForResult(KKASettingsAusloeserAuswahlActivity.class, settings, RequestCode.REQUEST_CODE_KARTEN_SELECTION);
    }

    @Override
    public void showError(String message) {
        view.hideLoading();
        view.finishWithMessage(message, ResultCode.RESULT_NOK);
    }
}
