/*
 * Edits the SMS part of the alert settings handed over by the settings screen: the phone number,
 * the billing contract and the SMS abroad option. initSmsNumbers fills in defaults and the first
 * rendering; each later edit changes the shared AlertSettings and calls updateView again. Adding a
 * number asks a URL service for a page address, which showUrl resolves and opens. The billing
 * contract screen returns its result through verify, and finishWithResult hands the edited
 * settings back to the caller.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.content.Context;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.verify.Verifier;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.BillingContractItem;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ContractReference;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationPhoneNumber;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.service.UrlService;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.net.URI;
import java.util.List;

import app.strings.NativeBridge;

public class SmsSettingsPresenter implements UrlService.UrlCallback, Verifier {


    interface SmsSettingsView {
        void addListener(Verifier callback);

        Context getContext();

        void finishWithResult(ResultCode ok, AlertSettings settings);

        <S extends Serializable> void startActivityForResult(Class<? extends SettingsFlowActivity<S, ?>> activity,
                                                             S input, RequestCode requestCode);

        void enableSms();

        void disableSms();

        void showContractLabel(String toDisplay);

        void showSmsTiers(String formatSMSStaffeln);

        void openUrl(String url);

        void showProgressText(int rbfLoading);

        void hideLoading();

        /**
         * display an error
         *
         * @param message the error message
         */
        void showError(String message);

        void showNoPdf();

        void setSmsAbroadChecked(boolean isOn );

        void showPhoneNumbers(String[] phoneNumbers, String[] contactIds);

        void showPhoneNumber(String telefonNummer);
    }

    private SmsSettingsView view;
    private AlertSettings settings;
    /**
     * Built from the input's feature bridge; it answers through showUrl, showLoading and
     * showError.
     */
    private final UrlService smsLoader;

    public SmsSettingsPresenter(SmsSettingsView view, AlertSettings input) {
        this.view = view;
        view.addListener(this);
        this.settings = input;
        smsLoader = new UrlService(this.view.getContext(), this, input.getFeatureBridge());
    }

    /**
     * Joins the contract name and the contract number with a decoded separator.
     */
    private String getContractLabel(BillingContractItem item) {
        return item.getBezeichnung() + NativeBridge.decode(12167) + item.getVgNummer();
    }

    /**
     * A null or empty tier list shows a decoded fallback text instead of the formatted tiers.
     */
    private void updateSmsTiers(BillingContractItem item) {
        List<BillingContractItem.SmsTier> tiers = item.getSmsStaffeln();
        if (tiers == null || tiers.size() <= 0) {
            view.showSmsTiers(NativeBridge.decode(12168));
        } else {
            String toDisplay = BillingContractItem.SmsTier.formatSMSStaffeln(tiers);
            view.showSmsTiers(toDisplay);
        }
    }

    /**
     * Every phone number whose communication ID matches the selected one is passed to
     * showPhoneNumber. The contract label has three outcomes: a decoded text when there are no
     * billing contracts, a different decoded text when the reference matches none of them, or the
     * matching contract's label together with its SMS tiers.
     */
    private void updateView() {
        NotificationSettings settings = this.settings.getBenachrichtigungsEinstellung();
        if (settings.getSmsBeiAuslandstransaktion()) {
            view.enableSms();
        } else {
            view.disableSms();
        }
        view.setSmsAbroadChecked(settings.getSmsBeiAuslandstransaktion());
        if (settings.getSmsKommunikationsID() != null) {
            String kommunikationsID = settings.getSmsKommunikationsID();

            List<NotificationPhoneNumber> list = this.settings.getBenachrichtigungsTelefonNummern();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getKommunikationsID().equals(kommunikationsID)) {
                    view.showPhoneNumber(list.get(i).getTelefonNummer());
                }
            }
        }

        if (settings.getAbrechnungsVGReferenz() != null) {
            ContractReference contractReference = settings.getAbrechnungsVGReferenz();

            List<BillingContractItem> items = this.settings.getAbrechnungsVertragsgegenstaende();
            if (items == null || items.isEmpty()) {
                view.showContractLabel(NativeBridge.decode(12170));
            } else {
                BillingContractItem item = findBillingItem(contractReference, items);
                if (item != null) {
                    view.showContractLabel(getContractLabel(item));
                    updateSmsTiers(item);
                } else {
                    view.showContractLabel(NativeBridge.decode(12169));
                }
            }
        }
    }

    /**
     * Stores the chosen communication ID and re-renders so the matching number is shown.
     */
    public void onSmsIdSelected(String id) {
        settings.getBenachrichtigungsEinstellung().setSmsKommunikationsID(id);
        updateView();
    }

    public void onAddSmsNumber() {
        smsLoader.requestUrl(settings.getBenachrichtigungsEinstellung());
    }

    /**
     * Requires non-null phone number and billing contract lists. Both view arrays are filled index
     * by index, so display and ID entries line up. Missing selections default to the first billing
     * contract and the first phone number before the first rendering.
     */
    public void initSmsNumbers() {
        List<NotificationPhoneNumber> numbers = this.settings.getBenachrichtigungsTelefonNummern();

        String[] displayArray = new String[numbers.size()];
        String[] idArray = new String[numbers.size()];

        for (int i = 0; i < displayArray.length; i++) {
            displayArray[i] = numbers.get(i).getTelefonNummer();
            idArray[i] = numbers.get(i).getKommunikationsID();
        }
        view.showPhoneNumbers(displayArray, idArray);

        if (settings.getBenachrichtigungsEinstellung().getAbrechnungsVGReferenz() == null
                && !settings.getAbrechnungsVertragsgegenstaende().isEmpty()) {
            settings.getBenachrichtigungsEinstellung().setAbrechnungsVGReferenz(settings.getAbrechnungsVertragsgegenstaende().get(0));
        }

        if (settings.getBenachrichtigungsEinstellung().getSmsKommunikationsID() == null
                && !settings.getBenachrichtigungsTelefonNummern().isEmpty()) {
            settings.getBenachrichtigungsEinstellung().setSmsKommunikationsID(settings.getBenachrichtigungsTelefonNummern().get(0).getKommunikationsID());
        }

        // check flag and display proper information
        if (this.settings.isPdfNotAvaliable()) {
            view.showNoPdf();
        }
        updateView();
    }

    /**
     * Linear search returning the first contract whose identifier equals the reference's
     * identifier, or null when none match.
     */
    private BillingContractItem findBillingItem(ContractReference contractReference, List<BillingContractItem> items) {
        for (int i = 0; i < items.size(); i++) {
            BillingContractItem item = items.get(i);
            if (item.getIdentifier().equals(contractReference.getIdentifier())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the edited settings object itself with RESULT_OK.
     */
    public void finishWithResult() {
        view.finishWithResult(ResultCode.RESULT_OK, settings);
    }

    public void setSmsOnForeignTransaction(boolean isOn) {
        settings.getBenachrichtigungsEinstellung().setSmsBeiAuslandstransaktion(isOn);
        updateView();
    }

    /**
     * The received address is resolved with java.net.URI against the feature bridge title; a
     * relative path is taken against the base's directory, while an absolute address stays
     * unchanged. URI.create throws IllegalArgumentException on an invalid base.
     */
    @Override
    public void showUrl(String url) {
        view.hideLoading();
        URI uri = URI.create(settings.getFeatureBridge().getTitle());
        String decodedUrl = uri.resolve(url).toString();
        AppLogFacade.logDebug(NativeBridge.decode(12171), decodedUrl);
        view.openUrl(decodedUrl);
    }

    @Override
    public void showLoading() {
        view.showProgressText(R.string.rbf_loading);
    }

    @Override
    public void showError(String message) {
        view.hideLoading();
        view.showError(message);
    }

    /**
     * Does nothing when there is no billing contract to choose from.
     */
    public void openContractSelection() {
        List<BillingContractItem> items = settings.getAbrechnungsVertragsgegenstaende();
        if (items != null && !items.isEmpty()) {
            view.startActivityForResult(AbrechnungsVGAuswahlActivity.class, settings, RequestCode.REQUEST_CODE_ABRECHNUNG_SELECTION);
        }
    }

    /**
     * The input is taken only when nothing usable is stored yet or its notification settings
     * differ by equals; otherwise the view is not re-rendered.
     */
    public void updateSettings(AlertSettings input) {
        if(settings == null || settings.getBenachrichtigungsEinstellung() == null || !settings.getBenachrichtigungsEinstellung().equals(input.getBenachrichtigungsEinstellung()) ){
            this.settings = input;
            updateView();
        }
    }

    /**
     * Handles only a RESULT_OK from the billing contract selection; any other result returns
     * false.
     */
    @Override
    public boolean verify(RequestCode requestCode, ResultCode resultCode, Serializable data) {
        if (requestCode == RequestCode.REQUEST_CODE_ABRECHNUNG_SELECTION && resultCode == ResultCode.RESULT_OK) {
            updateSettings((AlertSettings) data);
            return true;
        }
        return false;

    }
}
