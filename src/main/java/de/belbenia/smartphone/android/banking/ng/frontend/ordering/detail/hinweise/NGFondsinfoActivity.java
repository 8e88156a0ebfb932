/*
 * Shows fund master data for the FundDetails passed in at launch, either as a list built by
 * FondsinfoAdapter or as a single info text in place of that list. The delegate reads its model
 * through createModel and builds the screen in onCreateScreen. Only when the adapter contains
 * document rows does it attach a click handler, which opens the tapped PDF through PdfOpener.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.dialog.messages.EmptyViewHelper;
import app.main.BankingApplication;
import app.market.model.FundDetails;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfFileInfo;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;
import ui.actionbar.ActionBarTheme;

/**
 * Activity mit den Fondsstammdaten
 */
public class NGFondsinfoActivity extends BaseActivity<FundDetails, FundDetails> {

    @Override
    public FondsinfoContent createActivityDelegate() {
        return new FondsinfoContent();
    }

    final class FondsinfoContent extends ActivityDelegate<FundDetails, FundDetails> {

        private FondsinfoContent() {
            super(NGFondsinfoActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {

            setLayoutRes(R.layout.default_list_wrapped);

            ListView list = (ListView) findViewById(R.id.list);
            FundDetails details = getModel();

            // An incomplete model only triggers a dialog; the screen is still built below from
            // whatever data is present.
            if (!details.isComplete()) {
                showInfoDialog(getString(R.string.ordering_fondsinfo_incomplete), null);
            }

            String infoText = details.getInfoText();
            // A non-null info text replaces the whole list content: no adapter is created and no
            // click handler is set.
            if (infoText != null) {
                EmptyViewHelper.attach(NGFondsinfoActivity.this, list, -2, infoText);
            } else {
                FondsinfoAdapter adapter = new FondsinfoAdapter(NGFondsinfoActivity.this, details);
                list.setAdapter(adapter);
                if (adapter.hasDocuments()) {
                    list.setOnItemClickListener(new ItemClickHandler());
                }
            }

            ActionBarTheme.getCurrent().onStyleList(NGFondsinfoActivity.this, list);

            super.onCreateScreen(savedInstanceState);
        }

        @Override
        public FundDetails createModel() {
            // The launch argument must be a FundDetails; any other type makes this cast throw a
            // ClassCastException.
            return (FundDetails) getParams();
        }

        /**
         * Öffnet das angeklickte PDF-Dokument.
         */
        private final class ItemClickHandler implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = parent.getItemAtPosition(position);
                // Only document rows resolve to a PdfFileInfo; taps on any other row yield a
                // different object or null and are ignored.
                if (row instanceof PdfFileInfo) {
                    PdfFileInfo pdfFileModel = (PdfFileInfo)row;
                    PdfOpener.openPdfAttachment(getHostActivity(), pdfFileModel.getUrl(), pdfFileModel.getFileName(), pdfFileModel.getSizeText());
                }
            }
        }
    }
}
