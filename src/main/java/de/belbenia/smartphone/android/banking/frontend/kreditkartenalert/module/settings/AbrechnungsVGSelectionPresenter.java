/*
 * Single-choice presenter for picking one billing contract item: load copies the saved reference
 * out of the alert settings, builds one selectable row per billing item and pushes them to the
 * view, onItemSelected moves the one selection, and save writes the chosen reference back before
 * handing the settings to the view. The settings object and the selected reference are shared
 * state, so load must run before any selection or save.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.BillingContractItem;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.ContractReference;
import app.strings.NativeBridge;

import java.util.LinkedList;
import java.util.List;

public class AbrechnungsVGSelectionPresenter {

    interface AbrechnungsVGView {
        void showSettings(AlertSettings alertSettings);

        void showItems(List<AbrechnungsVGAuswahlActivity.SelectableItem> items);

        void showWarning(String message);

        void showError(String message);
    }

    private AbrechnungsVGView view;

    private List<AbrechnungsVGAuswahlActivity.SelectableItem> items;

    private ContractReference selectedGegenstand;

    private AlertSettings settings;

    public AbrechnungsVGSelectionPresenter(AbrechnungsVGView view) {
        this.view = view;
    }

    private void publishItems() {
        view.showItems(items);
    }

    /**
     * The parameter must not be null, because its notification settings are read before buildItems
     * runs its own null check.
     */
    public void load(AlertSettings parameter) {
        this.settings = parameter;
        if (this.settings.getBenachrichtigungsEinstellung() != null) {
            selectedGegenstand = this.settings.getBenachrichtigungsEinstellung().getAbrechnungsVGReferenz();
        }
        buildItems(settings);
        publishItems();
    }

    /**
     * An absent or empty billing list gives an empty but non-null item list, so publishItems never
     * passes null to the view.
     */
    private void buildItems(AlertSettings parameter) {
        items = new LinkedList<>();
        if (parameter != null && parameter.getAbrechnungsVertragsgegenstaende() != null
                && !parameter.getAbrechnungsVertragsgegenstaende().isEmpty()) {
            for (BillingContractItem item : parameter.getAbrechnungsVertragsgegenstaende()) {
                items.add(new AbrechnungsVGAuswahlActivity.SelectableItem(item, isSelected(item)));
            }
        }
    }

    /**
     * Only the VG number is compared, so two items with the same number both show as selected;
     * with no saved reference every item is unselected.
     */
    private boolean isSelected(BillingContractItem item) {
        boolean isSelected = false;
        if (selectedGegenstand != null) {
            return item.getVgNummer().equals(selectedGegenstand.getVgNummer());
        }
        return isSelected;
    }

    /**
     * Tapping the already selected row shows an error and keeps it selected, so the list can never
     * be left without a choice; either way the list is republished and saved.
     */
    public void onItemSelected(AbrechnungsVGAuswahlActivity.SelectableItem item) {
        if (item.isSelected()) {
            view.showError(NativeBridge.a(11764));
        } else {
            for (AbrechnungsVGAuswahlActivity.SelectableItem i : items) {
                i.setSelected(false);
            }
            item.setSelected(true);
            selectedGegenstand = item.getAccount();
        }
        publishItems();
        save();
    }

    /**
     * With nothing chosen only a warning is shown and the settings are left unchanged.
     */
    public void save() {
        if (selectedGegenstand == null) {
            view.showWarning(NativeBridge.a(11763));
        } else {
            if (settings.getBenachrichtigungsEinstellung() != null) {
                settings.getBenachrichtigungsEinstellung().setAbrechnungsVGReferenz(selectedGegenstand);
            }
            view.showSettings(settings);
        }
    }
}
