/*
 * Bundles one alert configuration: the notification settings, the phone numbers and the billing
 * and trigger contract items to choose from, a config object and a PDF flag. The constructor fills
 * every field and derives the active flag from whether notification settings were given.
 * Afterwards the setters can change every field except the config object. getCheckSum folds only
 * the active flag and the nested NotificationSettings checksum into one int, so changes to the
 * lists or the PDF flag leave it unchanged.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;
import java.util.List;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AlertSettings implements Serializable {

    /**
     * True when notification settings exist at construction. setSettingsActive and
     * setBenachrichtigungsEinstellung change the flag and the settings separately, so the two can
     * disagree later.
     */
    private boolean settingsActive;

    private NotificationSettings benachrichtigungsEinstellung;

    private List<NotificationPhoneNumber> benachrichtigungsTelefonNummern;

    private List<BillingContractItem> abrechnungsVertragsgegenstaende;

    private List<TriggerContractItem> moeglicheAusloeserVertragsgegenstaende;

    /**
     * Assigned only in the constructor; there is no setter.
     */
    private KKAConfig featureBridge;

    private boolean pdfNotAvaliable;

    public List<BillingContractItem> getAbrechnungsVertragsgegenstaende() {
        return abrechnungsVertragsgegenstaende;
    }

    public NotificationSettings getBenachrichtigungsEinstellung() {
        return benachrichtigungsEinstellung;
    }

    public List<NotificationPhoneNumber> getBenachrichtigungsTelefonNummern() {
        return benachrichtigungsTelefonNummern;
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37 per step; a boolean adds 0 for true and 1
     * for false, and missing settings count as 1. Example: after constructing with null settings
     * the flag is false, so 17*37+1 = 630, then 630*37+1 = 23311.
     */
    public int getCheckSum() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
        hashCodeBuilder.append(this.settingsActive);
        hashCodeBuilder.append(this.benachrichtigungsEinstellung != null ? this.benachrichtigungsEinstellung.getCheckSum() : 0x1);

        return hashCodeBuilder.toHashCode();
    }

    public KKAConfig getFeatureBridge() {
        return featureBridge;
    }

    public List<TriggerContractItem> getMoeglicheAusloeserVertragsgegenstaende() {
        return moeglicheAusloeserVertragsgegenstaende;
    }

    public boolean isPdfNotAvaliable() {
        return pdfNotAvaliable;
    }

    public boolean isSettingsActive() {
        return this.settingsActive;
    }

    public void setAbrechnungsVertragsgegenstaende(List<BillingContractItem> abrechnungsVertragsgegenstaende) {
        this.abrechnungsVertragsgegenstaende = abrechnungsVertragsgegenstaende;
    }

    public void setBenachrichtigungsEinstellung(NotificationSettings benachrichtigungsEinstellung) {
        this.benachrichtigungsEinstellung = benachrichtigungsEinstellung;
    }

    public void setBenachrichtigungsTelefonNummern(List<NotificationPhoneNumber> benachrichtigungsTelefonNummern) {
        this.benachrichtigungsTelefonNummern = benachrichtigungsTelefonNummern;
    }

    public void setMoeglicheAusloeserVertragsgegenstaende(List<TriggerContractItem> moeglicheAusloeserVertragsgegenstaende) {
        this.moeglicheAusloeserVertragsgegenstaende = moeglicheAusloeserVertragsgegenstaende;
    }

    public void setPdfNotAvaliable(boolean pdfNotAvaliable) {
        this.pdfNotAvaliable = pdfNotAvaliable;
    }

    public void setSettingsActive(boolean settingsActive) {
        this.settingsActive = settingsActive;
    }

    public AlertSettings(KKAConfig featureBridge, NotificationSettings einstellung, List<NotificationPhoneNumber> telefonNummern, List<BillingContractItem> abrechnungsVertragsgegenstaende,
                         List<TriggerContractItem> moeglicheAusloeserVertragsgegenstaende, boolean pdfNotAvailable) {
        super();

        this.featureBridge = featureBridge;
        // A null settings argument yields an inactive alert; any non-null one, even with all its
        // fields empty, yields an active one.
        this.settingsActive = einstellung != null;
        this.benachrichtigungsEinstellung = einstellung;
        this.benachrichtigungsTelefonNummern = telefonNummern;
        this.abrechnungsVertragsgegenstaende = abrechnungsVertragsgegenstaende;
        this.moeglicheAusloeserVertragsgegenstaende = moeglicheAusloeserVertragsgegenstaende;
        this.pdfNotAvaliable = pdfNotAvailable;
    }

}
