/*
 * Shows the alert triggers as a tappable list whose rows come from AusloeserSelectionPresenter.
 * onCreate reads AlertSettings from the launch intent, binds the views, installs the adapter and
 * asks the presenter to load those settings. Tapping a row hands the item to the presenter to
 * toggle. Back and the home button call presenter.save instead of finishing, and the screen closes
 * later through showSettings (RESULT_OK with the updated settings) or showWarning
 * (RESULT_CANCELED).
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.sparda.banking.privat.R;

import java.util.List;

import app.strings.NativeBridge;

public class KKASettingsAusloeserAuswahlActivity extends SettingsFlowActivity<AlertSettings, AlertSettings> implements AusloeserSelectionPresenter.AusloeserView {
    /**
     * Assigned by ButterKnife.bind in onCreate through the generated view binding.
     */
    public ListView listView;

    private KKASettingsAusloeserAuswahlAdapter adapter;

    private AusloeserSelectionPresenter presenter;

    private AlertSettings readFeatureFromIntent() {
        return SettingsIntentHelper.readExtra(KKASettingsAusloeserAuswahlActivity.class, getIntent());
    }

    private void setupListView() {
        adapter = new KKASettingsAusloeserAuswahlAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Looks up the item by the clicked position in the adapter's current list,
                        // which replaceItems may have swapped.
                        AusloeserSelectionPresenter.AusloeserItem item = adapter.getItem(position);
                        presenter.onItemToggled(item);
                    }
                }
                                   );
    }

    @Override
    public void showItems(List<AusloeserSelectionPresenter.AusloeserItem> items) {
        adapter.replaceItems(items);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back alone does not close the screen.
        presenter.save();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        launch(readFeatureFromIntent().getFeatureBridge());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_list);
        setTitle(NativeBridge.decode(774));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before setupListView, which uses listView.
        ButterKnife.bind(this);

        setupListView();
        presenter = new AusloeserSelectionPresenter(this);
        presenter.load(readFeatureFromIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        presenter.save();
        return true;
    }

    @Override
    public void showWarning(final String message) {
        // Ends the screen with RESULT_CANCELED and no data.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void showError(String errorTitle) {
        Toast.makeText(this, errorTitle, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSettings(AlertSettings result) {
        // The result intent is built by SettingsIntentHelper from this activity class and the
        // settings.
        setResult(Activity.RESULT_OK, SettingsIntentHelper.createResultIntent(KKASettingsAusloeserAuswahlActivity.class, result));
        finish();
    }
}
