/*
 * Runs a consent onboarding screen on top of BaseActivity, whose screen logic lives in the inner
 * controller returned by createActivityDelegate. ConsentArgs tells the controller whether to show
 * the consent variant (accepted true) or the notice variant, and which persons are covered.
 * onCreateScreen fills the headline, text and buttons from those arguments. Tapping the document
 * row fetches a link once through DsgvoConsentController and PdfLoadCallback, caches the name and
 * URL, then opens the document. Accept or decline sends a MessageStatus through the same helper,
 * together with whether the document was loaded, and finishes the activity.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.common.DsgvoConsentController;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.banking.model.ConsentType;
import de.belbenia.smartphone.android.banking.model.MessageStatus;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;
import app.banking.order.DocumentLinkResponse;
import app.banking.request.ConsentHintRequest;
import app.dialog.task.AbstractTaskHandler;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.main.BankingApplication;
import app.session.SessionManager;

import app.strings.NativeBridge;

import java.io.Serializable;
import java.net.URI;
import java.util.List;

public class DsgvoEinwilligungOnBoardingActivity extends BaseActivity<DsgvoEinwilligungOnBoardingActivity.ConsentArgs, Void> {

    /**
     * BaseActivity gets its screen behaviour from this delegate; each call creates a new
     * controller instance.
     */
    @Override
    public ActivityDelegate<ConsentArgs, Void> createActivityDelegate() {
        return new DsgvoEinwilligungOnBoardingController();
    }

    /**
     * Extra wrapper class for the activity parameters.
     */
    public static class ConsentArgs implements Serializable {

        /**
         * True selects the consent variant, with accept and decline buttons and AKZEPTIERT on
         * accept. False selects the notice variant, where accept sends GELESEN.
         */
        @SuppressWarnings("FieldCanBeLocal")
        private boolean accepted;

        /**
         * The persons considered by this consent
         */
        @SuppressWarnings("FieldCanBeLocal")
        private List<String> personNames;

        /**
         * Only accepted and personNames are stored; the list is kept by reference. A null list is
         * allowed because onCreateScreen checks for it.
         */
        public ConsentArgs(final boolean isTrufinSetup, final boolean accepted, final List<String> personNames) {
            this.accepted = accepted;
            this.personNames = personNames;
        }
        public boolean getAccepted() {
            return accepted;
        }
    }

    /**
     * Controller class for the DSGVO-Einwilligung onboarding screen
     */
    public class DsgvoEinwilligungOnBoardingController extends ActivityDelegate<ConsentArgs, Void> {

        // Views
        public ImageView iconFeature;
        /**
         * These fields are assigned by the generated binding during onCreateScreen and stay null
         * until then.
         */
        public TextView txtDateschutzHeadline;
        public TextView txtInfo;
        public TextView txtEinwilligungPersonen;
        public LinearLayout pdfDsgvoLayout;
        public ImageView pdfIcon;
        public TextView pdfDsgvoName;
        public Button btnAccept;
        public Button btnDecline;


        // Datenschutz Consent
        private ConsentArgs args;

        /**
         * The controller calls this helper both to request the document link and to send the
         * consent result.
         */
        private DsgvoConsentController pdfHelper = new DsgvoConsentController(this);
        private MessageStatus consent;
        /**
         * A null pdfUrl means no link has been fetched yet; showPdf uses this to choose between
         * requesting and opening.
         */
        private String pdfUrl;
        private String pdfName;
        /**
         * Becomes true only after a successful link response; it is passed to sendConsent along
         * with the status.
         */
        private boolean pdfLoaded = false;

        public DsgvoEinwilligungOnBoardingController() {
            // The delegate is tied to the enclosing activity and to the application's lifecycle
            // callbacks.
            super(DsgvoEinwilligungOnBoardingActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Called from the link callback. Fields and views change inside a UI-thread runnable
         * because views may only be touched there. The row is enabled, and its label changes from
         * the local title to the server's display name.
         */
        private void setPdfInfoOnUi(final String name, final String url) {
            DsgvoEinwilligungOnBoardingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pdfName = name;
                    pdfUrl = url;

                    pdfDsgvoLayout.setEnabled(true);
                    pdfDsgvoName.setText(name);
                }
            });
        }

        /**
         * Shows the document loading error on the UI thread. Its action hides the progress
         * indicator of the same DialogHelper.
         */
        private void checkPendingNavigation() {
            final DialogHelper dialogHelper = new DialogHelper(DsgvoEinwilligungOnBoardingActivity.this);
            final Runnable dismissDialogAction = new Runnable() {
                @Override
                public void run() {
                    dialogHelper.hideProgress();
                }
            };
            DsgvoEinwilligungOnBoardingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogHelper.showErrorWithAction(getString(R.string.dsgvoEinwilligungHinweis_pdf_loading_error), dismissDialogAction);
                }
            });
        }

        /**
         * In the consent variant accept sends AKZEPTIERT; in the notice variant it sends GELESEN.
         * For example, accepted=false after the document was opened sends GELESEN with
         * pdfLoaded=true.
         */
        public void onClick() {
            if (getParams().getAccepted()) {
                consent = MessageStatus.AKZEPTIERT;
            } else {
                consent = MessageStatus.GELESEN;
            }
            pdfHelper.sendConsent(consent, pdfLoaded);

            DsgvoEinwilligungOnBoardingActivity.this.finish();
        }

        /**
         * The decline button is made visible only in the consent variant, and it sends ABGELEHNT
         * whether or not the document was opened.
         */
        public void onDecline() {
            // user declined the consent
            consent = MessageStatus.ABGELEHNT;
            pdfHelper.sendConsent(consent, pdfLoaded);

            DsgvoEinwilligungOnBoardingActivity.this.finish();
        }

        /**
         * On the first tap pdfUrl is null, so the link is requested with args.accepted, and the
         * callback stores it and calls showPdf again. Later taps open the cached link directly
         * without another request.
         */
        public void showPdf() {
            DsgvoEinwilligungOnBoardingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pdfUrl == null) {
                        // fetch consent PDF if not already available
                        pdfHelper.loadConsentPdf(DsgvoEinwilligungOnBoardingController.this, args.accepted,
                                new PdfLoadCallback(DsgvoEinwilligungOnBoardingController.this));
                    } else {
                        // show PDF from the already loaded URL
                        final String fileUrl = URI.create(SessionManager.getInstance().getBaseUrl()).resolve(pdfUrl).toString();
                        PdfOpener.openPdfAttachment(DsgvoEinwilligungOnBoardingActivity.this, fileUrl, pdfName, null);
                    }
                }
            });

        }

        @Override
        public void onCreateScreen(final Bundle savedInstanceState) {
            // The layout is set, views are bound and args are read before the views are filled.
            // super.onCreateScreen runs only at the end.
            setLayoutRes(R.layout.dsgvo_einwilligung_onboarding_screen);
            ButterKnife.bind(this, DsgvoEinwilligungOnBoardingActivity.this.getWindow().getDecorView());

            // setup screen
            args = getParams();

            // This is the row label until a link is loaded; setPdfInfoOnUi then replaces it with
            // the server's display name.
            if (args.accepted) {
                String consentTitle = getString(R.string.dsgvoEinwilligungHinweis_einwilligung);
                pdfDsgvoName.setText(consentTitle);
            } else {
                String pdfTitle = getString(R.string.dsgvoEinwilligungHinweis_hinweis);
                pdfDsgvoName.setText(pdfTitle);
            }

            iconFeature.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.onboarding_datenschutz));

            // The consent variant also reveals decline and relabels both buttons. The notice
            // variant changes only the headline and info text and leaves the buttons as the layout
            // defines them.
            if (args.getAccepted()) {
                txtDateschutzHeadline.setText(ConsentType.EINWILLIGUNG.getDisplayName(getContext()));

                btnDecline.setVisibility(View.VISIBLE);
                final String abbrechen = getString(R.string.settings_save_vrnetkey_dialog_button_decline);
                btnDecline.setText(abbrechen);

                final String akzeptieren = getString(R.string.dsgvo_button_accept);
                btnAccept.setText(akzeptieren);

                txtInfo.setText(getString(R.string.datenschutz_einwilligung_text));
                // only show persons if we have several
                if (args.personNames != null && args.personNames.size() > 1) {
                    String txtPersons = buildPersonsText(args.personNames);
                    txtEinwilligungPersonen.setText(txtPersons);
                }
            } else {
                txtDateschutzHeadline.setText(ConsentType.HINWEIS.getDisplayName(getContext()));
                txtInfo.setText(getString(R.string.datenschutz_hinweis_text));
            }


            super.onCreateScreen(savedInstanceState);
        }

        /**
         * The HTML source is built as prefix, each name preceded by a fixed marker, then suffix,
         * with the same separator after every piece. Names [A, B] give pre+sep, marker+A+sep,
         * marker+B+sep, post+sep. Html.fromHtml resolves any markup in these pieces, and the
         * result is returned as plain text.
         */
        private String buildPersonsText(List<String> names) {
            StringBuilder str = new StringBuilder();
            final String pre = getString(R.string.datenschutz_pdf_pre_text);
            final String separator = NativeBridge.get(6314);
            str.append(pre + separator);
            for (final String personName : names) {
                str.append(NativeBridge.get(6315) + personName + separator);
            }
            final String post = getString(R.string.datenschutz_pdf_post_text);
            str.append(post + separator);
            return Html.fromHtml(str.toString()).toString();
        }

        /**
         * Handles the link request's outcome. It keeps the controller so a successful response can
         * call showPdf again.
         */
        public final class PdfLoadCallback extends AbstractTaskHandler<ConsentHintRequest, DocumentLinkResponse, Void> {

            private DsgvoEinwilligungOnBoardingController controller;

            public PdfLoadCallback(final DsgvoEinwilligungOnBoardingController controller) {
                super(controller, false);
                this.controller = controller;
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void processSuccess(final Request<ConsentHintRequest, Void> request, final DocumentLinkResponse response) {
                // Only a non-null, successful response is used. Any other response does nothing
                // here, so pdfUrl stays null and the next tap requests the link again.
                if ((response != null) && response.isSuccessful()) {
                    setPdfInfoOnUi(response.getAnzeigeName(), response.getDokumentUrl());
                    pdfLoaded = true;
                    // showPdf queues its runnable after the one queued by setPdfInfoOnUi, or runs
                    // immediately when already on the UI thread. Either way pdfUrl is set by then,
                    // so this second call opens the document instead of fetching again.
                    controller.showPdf();
                }
            }

            @Override
            public void processFailure(final Request<ConsentHintRequest, Void> request, final DocumentLinkResponse response) {
                // The superclass handles the failure first; then the loading error dialog is
                // shown.
                super.processFailure(request, response);
                checkPendingNavigation();
            }

            @Override
            public void processError(final Request<ConsentHintRequest, Void> request, final ServiceException error) {
                super.processError(request, error);
                checkPendingNavigation();
            }
        }
    }
}
