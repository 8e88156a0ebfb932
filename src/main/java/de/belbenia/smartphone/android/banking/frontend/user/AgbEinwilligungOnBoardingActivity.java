/*
 * Shows the onboarding screen where the user accepts or postpones the terms, with a link that
 * opens the terms PDF. Accept, decline and the PDF link each need the document URL first; while it
 * is null they start a fetch through the helper, and the DocumentLoadCallback stores the URL and
 * display name and then calls the same action again. On that second call the URL is set, so the
 * choice is submitted or the PDF opened. The fields documentUrl, displayName and wasDeclineClicked
 * are shared between the controller and the callback and decide which action resumes.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.common.AgbEinwilligungHelper;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;
import app.main.BankingApplication;
import app.bank.setup.DialogHelper;
import app.banking.order.DocumentInfo;
import app.dialog.task.AbstractTaskHandler;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.strings.NativeBridge;

import java.io.Serializable;

public class AgbEinwilligungOnBoardingActivity extends BaseActivity<AgbEinwilligungOnBoardingActivity.AgbOnBoardingArgs, Void> {

    @Override
    public ActivityDelegate<AgbEinwilligungOnBoardingActivity.AgbOnBoardingArgs, Void> createActivityDelegate() {
        return new AgbEinwilligungOnBoardingController();
    }

    public class AgbEinwilligungOnBoardingController extends ActivityDelegate<AgbOnBoardingArgs, Void> {

        public TextView textWithLink;

        private final AgbEinwilligungHelper agbEinwilligungHelper;
        /**
         * Set only by onDecline and never reset, so once true every later non-PDF load resumes as
         * a decline and a failed load closes the screen.
         */
        private boolean wasDeclineClicked;
        /**
         * Null until a load succeeds; null is the signal for each action to fetch before acting.
         */
        private String documentUrl;
        private String displayName;

        public AgbEinwilligungOnBoardingController() {
            super(AgbEinwilligungOnBoardingActivity.this, BankingApplication.lifecycleCallbacks);
            this.agbEinwilligungHelper = new AgbEinwilligungHelper(this);
            this.wasDeclineClicked = false;
        }

        @Override
        public Boolean handleClearTimers() {
            // Clearing timers counts as a decline, so it submits LATER and closes the screen, or
            // first fetches the document if the URL is missing.
            this.onDecline();
            return super.handleClearTimers();
        }


        @Override
        public void onCreateScreen(Bundle instanceState) {
            setLayoutRes(R.layout.agb_einwilligung_onboarding_screen);

            // Binding must run after the layout is set and before textWithLink is used below, or
            // the field is still null.
            ButterKnife.bind(this, AgbEinwilligungOnBoardingActivity.this.getWindow().getDecorView());

            AgbOnBoardingArgs agbOnBoardingArgs = getParams();

            String agb = getString(R.string.agb_text_clickable);
            ClickableSpan clickableSpanAgb = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showPdf();
                }
            };

            SpannableString spannableString = linkify(agb, NativeBridge.get(18614), clickableSpanAgb);
            textWithLink.setText(spannableString);
            textWithLink.setMovementMethod(LinkMovementMethod.getInstance());

            super.onCreateScreen(instanceState);
        }

        /**
         * Marks the first occurrence of clickable in text as a link. For text "Accept the AGB now"
         * and clickable "AGB", indexOf gives 11 and the span covers 11 to 14. If clickable is
         * missing, indexOf returns -1 and setSpan throws.
         */
        private SpannableString linkify(String text, String clickable, ClickableSpan link) {
            SpannableString spanErklaerung = new SpannableString(text);
            final int indexAgb = text.indexOf(clickable);
            spanErklaerung.setSpan(link, indexAgb, indexAgb + clickable.length(), 0);

            return spanErklaerung;
        }


        public void onAccept() {
            if (this.documentUrl == null) {
                // The callback is created with showPdfOnLoad false, so after a successful load it
                // calls onAccept again, which then takes the else branch.
                agbEinwilligungHelper.fetchDocument(this, new DocumentLoadCallback(this, false), getString(R.string.progress_load_data));
            } else {
                agbEinwilligungHelper.submitChoice(AgbEinwilligungHelper.AgbChoice.ACCEPTED);
                AgbEinwilligungOnBoardingActivity.this.finish();
            }
        }

        public void onDecline() {
            if (this.documentUrl == null) {
                this.wasDeclineClicked = true;
                agbEinwilligungHelper.fetchDocument(this, new DocumentLoadCallback(this, false), getString(R.string.progress_load_data));
            } else {
                // Declining submits LATER rather than a refusal, then closes the screen.
                agbEinwilligungHelper.submitChoice(AgbEinwilligungHelper.AgbChoice.LATER);
                AgbEinwilligungOnBoardingActivity.this.finish();
            }
        }

        public void showPdf() {
            // Runs on the UI thread because the load callback re-enters showPdf after a fetch, and
            // both the fetch and PdfOpener need the UI thread.
            AgbEinwilligungOnBoardingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AgbEinwilligungOnBoardingController.this.documentUrl == null) {
                        agbEinwilligungHelper.fetchDocument(AgbEinwilligungOnBoardingController.this, new DocumentLoadCallback(AgbEinwilligungOnBoardingController.this, true), getString(R.string.pdf_is_loading));
                    } else {
                        PdfOpener.openPdfAttachment(
                                getOuterActivity(),
                                AgbEinwilligungOnBoardingController.this.documentUrl,
                                AgbEinwilligungOnBoardingController.this.displayName,
                                null);
                    }
                }
            });
        }

        /**
         * Used only when a PDF load fails: it shows an error whose action hides the progress
         * dialog.
         */
        private void checkPendingNavigation() {
            final DialogHelper dialogHelper = new DialogHelper(AgbEinwilligungOnBoardingActivity.this);
            final Runnable onClick = new Runnable() {
                @Override
                public void run() {
                    dialogHelper.hideProgress();
                }
            };
            AgbEinwilligungOnBoardingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogHelper.showErrorWithAction(getString(R.string.pdf_error_loading), onClick);
                }
            });
        }

        final AgbEinwilligungOnBoardingActivity getOuterActivity() {
            return AgbEinwilligungOnBoardingActivity.this;
        }

        /**
         * Loads the document link and then resumes the action that triggered the load.
         */
        public final class DocumentLoadCallback extends AbstractTaskHandler<Void, DocumentInfo, Void> {
            private boolean showPdfOnLoad;
            private AgbEinwilligungOnBoardingController controller;

            public DocumentLoadCallback(AgbEinwilligungOnBoardingController controller, boolean showPdfOnLoad) {
                super(controller, false);
                this.controller = controller;
                this.showPdfOnLoad = showPdfOnLoad;
            }

            @Override
            public void onSuccessHook(Request<Void, Void> request, DocumentInfo result) {
                // A null or unsuccessful result stores nothing, resumes no action and shows no
                // error.
                if (result != null && result.isSuccessful()) {
                    AgbEinwilligungOnBoardingController.this.documentUrl = result.getDokumentUrl();
                    AgbEinwilligungOnBoardingController.this.displayName = result.getAnzeigeName();

                    // A PDF-triggered load reopens the PDF. Otherwise the decline flag chooses
                    // between decline and accept.
                    if (showPdfOnLoad) {
                        controller.showPdf();
                    } else {
                        if (wasDeclineClicked) {
                            controller.onDecline();
                        } else {
                            controller.onAccept();
                        }
                    }
                }
            }

            @Override
            public void onFailureHook(Request<Void, Void> request, DocumentInfo result) {
                super.onFailureHook(request, result);

                // After a decline click, a failed load closes the screen without submitting any
                // choice.
                if (wasDeclineClicked) {
                    AgbEinwilligungOnBoardingActivity.this.finish();
                    return;
                }

                if (showPdfOnLoad) {
                    AgbEinwilligungOnBoardingController.this.checkPendingNavigation();
                } else {
                    // The user stays on the screen and can tap accept again to retry the load.
                    controller.showErrorDialog(R.string.agb_loading_error, (DialogInterface.OnClickListener) null);
                }

            }

            @Override
            public void onErrorHook(Request<Void, Void> request, ServiceException e) {
                super.onErrorHook(request, e);

                // Same handling as a failed result: close after a decline, otherwise report the
                // PDF or load error.
                if (wasDeclineClicked) {
                    AgbEinwilligungOnBoardingActivity.this.finish();
                    return;
                }

                if (showPdfOnLoad) {
                    AgbEinwilligungOnBoardingController.this.checkPendingNavigation();
                } else {
                    controller.showErrorDialog(R.string.agb_loading_error, (DialogInterface.OnClickListener) null);
                }
            }
        }
    }


    public static class AgbOnBoardingArgs implements Serializable {

        /**
         * The flag is ignored, so these arguments carry no data to the screen.
         */
        public AgbOnBoardingArgs(boolean result) {
        }
    }

}
