/*
 * Shows the terms step of registration: the admin layout with an intro text, a cost line and a
 * list of documents that open as PDFs. onCreate builds the layout, binds the views and attaches an
 * empty adapter. onPostCreate then reads the Session, phone number, IBAN and KostenInfo from the
 * intent and gives them to a TermsPresenter, which fills the screen through setButtonText,
 * showPrices and showDocuments. Because onPostCreate runs after onCreate, the adapter and bound
 * views exist before the presenter first calls back. Tapping a list entry requests storage
 * permission and then opens that document.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.DocumentInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.KostenInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.PresenterActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AdminViewHolder;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.PermissionHelper;
import de.sparda.banking.privat.R;

import app.session.SessionManager;
import app.bank.setup.DialogHelper;
import app.log.PermissionRequester;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

import java.util.List;

public class GBTermsActivity extends PresenterActivity implements TermsPresenter.TermsView {
    private TermsPresenter termsPresenter;

    private GBTermsDocumentsAdapter adapter;


    /**
     * These public fields are filled by GBTermsActivity_ViewBinding during ButterKnife.bind and
     * stay null before that.
     */
    public ListView doclist;

    public TextView lblCosts;

    public TextView regTermsIntroText;

    private AdminViewHolder viewHolder;


    /**
     * Static accessors used from the runnables and callbacks below.
     */
    public static GBTermsDocumentsAdapter getAdapter(GBTermsActivity target) {
        return target.adapter;
    }

    public static TermsPresenter getPresenter(GBTermsActivity target) {
        return target.termsPresenter;
    }

    public static AdminViewHolder getViewHolder(GBTermsActivity target) {
        return target.viewHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gb_adminlayout);
        // The terms content is inflated without a parent and placed into the admin layout's
        // content area. Only abort text and visibility are set here; the next label comes later
        // from setButtonText.
        View layoutToAdd = LayoutInflater.from(this).inflate(R.layout.gb_reg_terms, null, false);
        AdminViewHolder holder = AdminViewHolder.create(this);
        holder.addContent(layoutToAdd);
        holder.setAbortVisible(true);
        holder.setAbortText(R.string.gb_abort_btn);
        holder.setNextVisible(true);
        viewHolder = holder;
        // Fills doclist, lblCosts and regTermsIntroText and wires the buttons; the lines below use
        // those fields right away.
        ButterKnife.bind(this);

        setTitle(SessionManager.getInstance().getSessionId());

        // The intro string is formatted with the session id.
        regTermsIntroText.setText(getString(R.string.gb_register_terms_intro, SessionManager.getInstance().getSessionId()));
        // The adapter starts empty; documents arrive through showDocuments.
        adapter = new GBTermsDocumentsAdapter(this);
        doclist.setAdapter(adapter);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Each extra is null when absent, and the values reach the presenter unchecked.
        Session customer = (Session) getIntent().getSerializableExtra(NativeBridge.getString(11572));
        String mobnr = getIntent().getStringExtra(NativeBridge.getString(11573));
        String iban  = getIntent().getStringExtra(NativeBridge.getString(11574));

        termsPresenter = new TermsPresenter(this, customer, mobnr, iban);
        KostenInfo result = (KostenInfo) getIntent().getSerializableExtra(NativeBridge.getString(11575));
        // The presenter takes the KostenInfo from here and drives the callbacks below.
        termsPresenter.showTerms(result);
    }

    public static Intent createIntent(Session customer, KostenInfo regInfo, String mobnr, String iban) {
        Intent intent = new Intent();
        intent.putExtra(NativeBridge.getString(11568), customer)
                .putExtra(NativeBridge.getString(11569), regInfo)
                .putExtra(NativeBridge.getString(11570), mobnr)
                .putExtra(NativeBridge.getString(11571), iban);

        return intent;
    }

    @Override
    public void setButtonText(@StringRes final int res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // The presenter supplies the next button label as a string resource; it is set on the
            // UI thread.
            GBTermsActivity.getViewHolder(GBTermsActivity.this).setNextText(res);
            }
        });
    }

    @Override
    public  void showPrices(final String betrag, final String waehrung) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The costs text is used only when both betrag and waehrung pass the StringUtils.isEmpty check;
                // otherwise the no-costs text is shown. Example: betrag "2,50" and waehrung "EUR"
                // are formatted into gb_register_costs and rendered as HTML.
                if(!StringUtils.isEmpty(betrag) && !StringUtils.isEmpty(waehrung)) {
                    // The resource's placeholders are filled in order, amount then currency;
                    // Html.fromHtml lets the resource text carry markup.
                    String name = String.format(getString(R.string.gb_register_costs), betrag, waehrung);
                    lblCosts.setText(Html.fromHtml(name));
                } else {
                    lblCosts.setText(R.string.gb_register_no_costs);
                }
            }
        });
    }

    @Override
    public void showDocuments(final List<DocumentInfo> documents) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // addAll appends, so a second showDocuments call adds the documents again after
                // the first set.
                getAdapter(GBTermsActivity.this).addAll(documents);
                getAdapter(GBTermsActivity.this).notifyDataSetChanged();
            }
        });
    }

    public void showPdf(int position) {
        // position comes from a list tap; a null item ends the method without asking for
        // permission.
        final DocumentInfo document = adapter.getItem(position);
        if(document == null) {
            return;
        }

        // When the permission is granted, the document opens on the UI thread; when it is denied,
        // the storage-denied message is shown.
        PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // Host gives PdfOpener this activity to open the file from.
                PermissionRequester.Host host = new PermissionRequester.Host() {
                    @Override
                    public void registerCallback(app.log.PermissionCallback callback) {
                    }

                    @Override
                    public Activity getActivity() {
                        return GBTermsActivity.this;
                    }
                };
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the document's file path with its long name; the last argument is
                        // passed as null.
                        PdfOpener.openPdfAttachment(host, document.getFilePath(), document.getBezeichnungLang(), null);
                    }
                });

            }

            @Override
            public void onPermissionDenied() {
                showMessage(getString(R.string.permission_denied_storage), (Runnable) null);
            }

            @Override
            public Activity getActivity() {
                return GBTermsActivity.this;
            }
        };

        // Requesting storage permission through the PermissionHelper singleton is what leads to
        // one of the two callbacks above.
        de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.PermissionHelper.getInstance().requestStorage(permissionCallback);
    }

    @Override
    public void hideProgress() {
        // Shows an OK/back choice dialog. Only confirming calls onAccept on the terms presenter;
        // cancelling does nothing.
        presenter.showHinweisChoice(R.string.gbreg_abort_defaultquestion, R.string.ok, R.string.zurueck,
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        getPresenter(GBTermsActivity.this).onAccept();
                    }

                    @Override
                    public void cancel() {
                    }
                }

        );
    }


    /**
     * The view binding attaches this to the abort button.
     */
    public void onAbortClicked() {
    termsPresenter.dismissProgress();
    }

    /**
     * The view binding attaches this to the next button, so next places the order through onOrder.
     */
    public void onAcceptClicked() {
    termsPresenter.onOrder();
    }
}
