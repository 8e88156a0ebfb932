/*
 * Lists the order notices of the current StockOrder and lets the user confirm them before the
 * order goes on. The constructor turns each notice into an adapter item; the two notice codes that
 * need an explicit choice become two-option items, which are tracked so they can be reset.
 * onCreateScreen shows the items through OrderHinweisAdapter and, unless they were confirmed
 * earlier, adds a button bar whose confirm button stays disabled until updateAcceptButton finds
 * every item checked. Each item receives this delegate, whose public methods open the fund info
 * screen or a notice document, and confirming sets RESULT_OK.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.dialog.messages.ButtonBar;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.market.model.FundDetails;
import app.market.model.OrderConstants;
import app.market.model.OrderNotice;
import app.order.request.StockOrder;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;

/**
 * Zeigt die {@link app.market.model.OrderNotice}n der aktuellen {@link StockOrder} an, die der Benutzer
 * bestätigen muss.
 *
 * @see app.market.model.OrderNotice
 */
public class NGOrderHinweiseActivity extends BaseActivity<Serializable, Void> {

    @Override
    public OrderHinweiseContent createActivityDelegate() {
        return new OrderHinweiseContent();
    }

    final class OrderHinweiseContent extends ActivityDelegate<Serializable, Void> implements ButtonBar.ButtonBarListener {

        private ButtonBar buttonBar;
        private String baseUri;
        /**
         * True when the order already returns confirmed notice codes. It is handed to every item
         * and to the adapter, and it suppresses the button bar.
         */
        private boolean alreadyConfirmed;
        /**
         * Starts true so that checkPendingNavigation shows its dialog on the first call only.
         */
        private boolean unavailableShown;
        private OrderHinweisAdapter.HinweisItem items[];
        /**
         * The two-option items, kept separately so that cancel can clear their selections.
         */
        private List<OrderHinweisAdapter.TwoOptionItem> checkItems;

        private OrderHinweiseContent() {
            super(NGOrderHinweiseActivity.this, BankingApplication.lifecycleCallbacks);

            unavailableShown = true;

            checkItems = new LinkedList<OrderHinweisAdapter.TwoOptionItem>();

            StockOrder order = StockOrder.getInstance();
            OrderNotice[] notices = order.getOrderNotices();
            items = new OrderHinweisAdapter.HinweisItem[notices.length];

            // Any non-null result counts as already confirmed.
            alreadyConfirmed = order.getBestaetigteHinweisCodes(false) != null;

            // pos advances once per notice in every branch, so items ends up with exactly one
            // entry per notice, in the order's sequence.
            int pos = 0;
            for (OrderNotice notice : notices) {
                if (OrderConstants.HINT_100001.equals(notice.getOrderhinweisCode())) {
                    String gelesen = getContext().getString(R.string.orderhinweis_100001_gelesen);
                    String verzicht = getContext().getString(R.string.orderhinweis_100001_verzicht);
                    OrderHinweisAdapter.TwoOptionItem item = new OrderHinweisAdapter.TwoOptionItem(
                            notice, alreadyConfirmed, gelesen, verzicht,
                            OrderConstants.ACCEPT_HINT_100001, OrderConstants.DECLINE_HINT_100001, this
                    );
                    checkItems.add(item);
                    items[pos++] = item;
                } else if (OrderConstants.HINT_4820.equals(notice.getOrderhinweisCode())) {
                    String gelesen = getContext().getString(R.string.orderhinweis_4820_gelesen);
                    // For this code, the second option's label is the notice's own customer input
                    // text rather than a string resource.
                    String entfernen = notice.getKundeneingabeText();
                    OrderHinweisAdapter.TwoOptionItem item = new OrderHinweisAdapter.TwoOptionItem(
                            notice, alreadyConfirmed, gelesen, entfernen,
                            OrderConstants.ACCEPT_HINT_4820, OrderConstants.DECLINE_HINT_4820, this
                    );
                    checkItems.add(item);
                    items[pos++] = item;
                } else {
                    items[pos++] = new OrderHinweisAdapter.HinweisItem(
                            notice, alreadyConfirmed, this
                    );
                }
            }
        }

        /**
         * Öffnet eine {@link NGFondsinfoActivity} für den angegebenen Fonds
         */
        public void openFondsinfo(FundDetails details) {
            // Passes details as the launch argument, which NGFondsinfoActivity.createModel casts
            // back into its model.
            ActivityNavigator.launchWithArg(getActivity(), NGFondsinfoActivity.class, details);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {

            setLayoutRes(R.layout.ng_ordering_detail_list);

            // bottom: button bar
            View buttonContainer = findViewById(R.id.pnl_buttons);

            // abbrechen and bestätigen button nur, wenn Hinweise noch nicht bestätigt wurden
            if (alreadyConfirmed) {
                // With confirmed notices no button bar is created, so buttonBar remains null.
                buttonContainer.setVisibility(View.GONE);
            } else {
                buttonBar = ButtonBar.create(NGOrderHinweiseActivity.this, this, this);

                // Buttons zunächst nicht klickbar, Bestätigen deaktiviert
                buttonBar.setLeftClickable(false);
                buttonBar.setRightClickable(false);
                buttonBar.setRightEnabled(false);
            }

            // Hinweisdokumente werden relativ zu dieser URL aufgelöst
            baseUri = SessionManager.getInstance().getBaseUrl();

            // list with hint details
            ListView list = (ListView) findViewById(R.id.list);

            // The adapter gets the items built in the constructor, so the list order matches the
            // notice order.
            final OrderHinweisAdapter adapter = new OrderHinweisAdapter(this, items, alreadyConfirmed);
            list.setAdapter(adapter);

            ActionBarTheme.getCurrent().onStyleList(NGOrderHinweiseActivity.this, list);

            super.onCreateScreen(savedInstanceState);
        }

        public void checkPendingNavigation() {
            // Shows the unavailability dialog at most once per delegate; later calls do nothing.
            if (unavailableShown) {
                unavailableShown = false;
                showInfoDialog(getString(R.string.ordering_fondsinfo_unavailable), null);
            }
        }

        /**
         * Solange die Hinweise nicht bestätigt sind, wird wie beim Abbrechen verfahren.
         */
        @Override
        public Boolean handleClearTimers() {
            // Returns true after the cancel-style reset, and false without any action once the
            // notices are confirmed.
            if (!alreadyConfirmed) {
                onLeftClick();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLeftClick() {

            // Löschen aller getroffenen Selektionen
            if (checkItems != null && !checkItems.isEmpty()) {
                for (OrderHinweisAdapter.TwoOptionItem option : checkItems) {
                    option.clearSelection();
                }
            }

            setMasked(false);
        }

        @Override
        public void onRightClick() {
            // Confirmation hands back RESULT_OK with no payload.
            setResult(ResultCode.RESULT_OK, (Serializable) null);
            setMasked(false);
        }

        /**
         * Öffnet das Hinweisdokument zum übergebenen {@link OrderNotice hint}.
         */
        public void openHinweisDocument(OrderNotice notice) {

            String path = notice.getHinweisdokument();

            // A notice without a document path gets an explanatory dialog instead of a download.
            if (path == null) {
                showDialog(getString(R.string.hinweis), getString(R.string.orderhinweis_dokument_nicht_vorhanden), null);

            } else {
                // The path is resolved by java.net.URI rules: a full URL in the path is used
                // unchanged, while a relative path replaces the base's last segment unless the
                // base ends with a slash. baseUri is only set in onCreateScreen, so this must run
                // after it.
                String pdfUrl = URI.create(baseUri).resolve(path).toString();
                AppLogFacade.logDebug(NativeBridge.stringFor(4041), pdfUrl);

                // The file name is the button label plus a suffix from NativeBridge, and no size
                // text is passed to the opener.
                String fileName = getString(R.string.ordering_hinweis_bib_button) + NativeBridge.stringFor(4042);
                PdfOpener.openPdfAttachment(getHostActivity(), pdfUrl, fileName, null);
            }
        }

        /**
         * Aktualisiert den Zustand des Bestätigen-Buttons anhand der Eingaben des Nutzers in der Hinweisliste.
         */
        public void updateAcceptButton(boolean checked) {

            // checked is the state reported by the item that changed. False disables confirm at
            // once; true is kept only if every item reports isChecked. For example, with three
            // items where the second is unchecked, the loop stops there and confirm stays
            // disabled.
            if (checked) {
                // Nur aktiv, wenn alle Hinweise gecheckt wurden
                for (OrderHinweisAdapter.HinweisItem item : items) {
                    if (!item.isChecked()) {
                        checked = false;
                        break;
                    }
                }
            }

            buttonBar.setRightEnabled(checked);
        }
    }

}
