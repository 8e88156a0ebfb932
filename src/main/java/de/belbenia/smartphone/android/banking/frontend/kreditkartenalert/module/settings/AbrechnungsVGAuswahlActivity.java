/*
 * Screen that lists billing contracts as selectable items. onCreate reads the AlertSettings from
 * the launch intent, binds the ListView and gives the settings to a presenter, and showItems fills
 * the adapter. Selections coming from the adapter are passed on to the presenter. Both back and
 * the up button call presenter.save. The screen closes either through showSettings, with RESULT_OK
 * and the updated settings, or through showWarning, with RESULT_CANCELED.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.BillingContractItem;
import de.sparda.banking.privat.R;

import java.util.List;

public class AbrechnungsVGAuswahlActivity extends SettingsFlowActivity<AlertSettings, AlertSettings>
        implements AbrechnungsVGSelectionPresenter.AbrechnungsVGView {

    /**
     * Public and non-final so the view binding can assign it during ButterKnife.bind and clear it
     * again in unbind.
     */
    public ListView listView;

    private AbrechnungsVGSelectionPresenter presenter;
    private AbrechnungsVGAuswahlAdapter adapter;

    /**
     * Reads the extra again on every call; onCreate calls it twice, once for the feature bridge
     * and once for the presenter.
     */
    private AlertSettings readSelection() {
        return SettingsIntentHelper.readExtra(AbrechnungsVGAuswahlActivity.class, getIntent());
    }

    private void setupAdapter() {
        adapter = new AbrechnungsVGAuswahlAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Von der View zu der Presenter gerufen wird
     */
    public void onItemSelected(SelectableItem selectableItem) {
        presenter.onItemSelected(selectableItem);
    }

    @Override
    public void showItems(final List<SelectableItem> items) {
        adapter.setItems(items);
    }

    /**
     * Back does not finish the activity directly but goes to presenter.save; in this class only
     * showSettings and showWarning call finish.
     */
    @Override
    public void onBackPressed() {
        presenter.save();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so launch gets the feature bridge from the intent before the
        // base activity initialises.
        launch(readSelection().getFeatureBridge());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.default_list);
        setTitle(getString(R.string.abrechnungs_activity_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come before setupAdapter, which uses listView and would hit null without this
        // binding.
        ButterKnife.bind(this);

        setupAdapter();

        // The presenter is created after the adapter, so any showItems call made during load finds
        // an adapter to fill.
        presenter = new AbrechnungsVGSelectionPresenter(this);
        presenter.load(readSelection());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            presenter.save();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A warning ends the screen with RESULT_CANCELED and no data, while showError leaves the
     * screen open.
     */
    @Override
    public void showWarning(String theMsg) {
        Toast.makeText(this, theMsg, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void showError(String theMsg) {
        Toast.makeText(this, theMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the updated settings back to the caller in a result intent built for this activity
     * class, then closes the screen.
     */
    @Override
    public void showSettings(AlertSettings alertSettings) {

        setResult(RESULT_OK, SettingsIntentHelper.createResultIntent(AbrechnungsVGAuswahlActivity.class,
                alertSettings));
        finish();
    }

    /**
     * Selektierbares Element.
     */
    public static class SelectableItem {

        private BillingContractItem account;
        private boolean selected;

        public SelectableItem(BillingContractItem account,
                              boolean selected) {
            this.account = account;
            this.selected = selected;
        }

        public BillingContractItem getAccount() {
            return account;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selectet) {
            this.selected = selectet;
        }
    }
}
