/*
 * Multi-choice presenter for the contract items that trigger an alert: load builds one toggleable
 * row per possible trigger, marking those already listed in the notification settings, and
 * onItemToggled flips rows and warns when none is left. save collects the checked rows into the
 * notification settings and hands them to the view. The item list built by load is shared by every
 * later call, so load must come first.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ContractReference;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.TriggerContractItem;
import app.strings.NativeBridge;

import java.util.LinkedList;
import java.util.List;

public class AusloeserSelectionPresenter {

    interface AusloeserView {
        void showSettings(AlertSettings settings);

        void showItems(List<AusloeserItem> items);

        void showWarning(String message);

        void showError(String errorText);
    }

    /**
     * Row model pairing a trigger item with its mutable checked flag; the view toggles this flag
     * through the presenter.
     */
    static class AusloeserItem {
        private boolean selected;

        private TriggerContractItem ausloeser;

        public AusloeserItem(TriggerContractItem ausloeser, boolean selected) {
            this.selected = selected;
            this.ausloeser = ausloeser;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public TriggerContractItem getAusloeser() {
            return ausloeser;
        }
    }

    private AusloeserView view;

    private List<AusloeserItem> items;

    private AlertSettings settings;

    public AusloeserSelectionPresenter(AusloeserView view) {
        this.view = view;
    }

    /**
     * An absent or empty trigger list gives an empty, non-null item list.
     */
    private void buildItems(AlertSettings parameter) {
        items = new LinkedList<>();
        if (parameter != null && parameter.getMoeglicheAusloeserVertragsgegenstaende() != null
                && !parameter.getMoeglicheAusloeserVertragsgegenstaende().isEmpty()) {
            for (TriggerContractItem item : parameter.getMoeglicheAusloeserVertragsgegenstaende()) {
                items.add(new AusloeserItem(item, isTriggering(item, parameter.getBenachrichtigungsEinstellung())));
            }
        }
    }

    private void publishItems() {
        view.showItems(items);
    }

    public void load(AlertSettings parameter) {
        this.settings = parameter;
        buildItems(parameter);
        publishItems();
    }

    /**
     * An item counts as triggering only when both the customer number and the VG number match one
     * stored reference; for example, a matching VG number under a different customer number stays
     * unchecked.
     */
    private boolean isTriggering(TriggerContractItem item, NotificationSettings notificationSettings) {
        boolean isTriggering = false;
        if (notificationSettings != null && notificationSettings.getAusloeserReferenzen() != null
                && !notificationSettings.getAusloeserReferenzen().isEmpty()) {
            for (ContractReference reference : notificationSettings.getAusloeserReferenzen()) {
                if (item.getKundennummer().equals(reference.getKundennummer())
                        && item.getVgNummer().equals(reference.getVgNummer())) {
                    return true;
                }
            }
        }
        return isTriggering;
    }

    private boolean hasSelection() {
        for (AusloeserItem item : items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toggling never saves on its own; an empty selection only raises an error here and is refused
     * later by save.
     */
    public void onItemToggled(AusloeserItem item) {
        item.setSelected(!item.isSelected());
        publishItems();
        if (!hasSelection()) {
            view.showError(NativeBridge.a(12035));
        }
    }

    /**
     * Trigger items are added straight to a list of ContractReference, so each TriggerContractItem
     * is itself a ContractReference.
     */
    public void save() {
        List<ContractReference> selectedItems = new LinkedList<>();
        for (AusloeserItem item : items) {
            if (item.isSelected()) {
                selectedItems.add(item.getAusloeser());
            }
        }

        // With no checked rows the stored trigger references stay as they were and only a warning
        // is shown.
        if (selectedItems.isEmpty()) {
            view.showWarning(NativeBridge.a(12034));
        } else {
            settings.getBenachrichtigungsEinstellung().setAusloeserReferenzen(selectedItems);
            view.showSettings(settings);
        }
    }
}
