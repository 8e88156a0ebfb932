/*
 * Consent screen for a brokerage session, where the user picks accept or not now and may first
 * open a PDF. The activity is the passive view of ZustimmungPresenter and forwards the radio
 * choice when Next is pressed. The presenter calls back to show progress, errors, portfolio items
 * or the PDF, or to close the screen. Opening the PDF goes through a storage permission request,
 * after which the presenter passes its URL back to openPdf.
 */
package de.belbenia.smartphone.android.banking.ng.ui.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.sparda.banking.privat.R;

import app.activity.BaseTransactionsActivity;

import app.brokerage.session.BrokerageSession;
import app.permission.PermissionManager;
import app.bank.setup.DialogHelper;
import app.log.PermissionCallback;
import app.log.PermissionRequester;
import app.event.util.ListenerUtils;

import app.strings.NativeBridge;

import java.util.List;

public class NGZustimmungActivity extends BaseTransactionsActivity implements ZustimmungPresenter.ZustimmungView {

    /**
     * Builds the intent carrying the PDF URL and the serializable session; onCreate reads both
     * back from the extras.
     */
    public static Intent createIntent(String pdfUrl, BrokerageSession session) {
        Intent intent = new Intent();
        intent.putExtra(NativeBridge.a(11908), pdfUrl);
        intent.putExtra(NativeBridge.a(11909), session);
        return intent;
    }

    public RadioGroup radioGroup;
    public TextView lblErklaerung;
    public Button btnNext;

    private ZustimmungPresenter presenter;
    private DialogHelper dialogs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ng_zustimmung);
        // Binding must follow setContentView so the views it looks up exist; it fills radioGroup,
        // lblErklaerung and btnNext.
        ButterKnife.bind(this);
        dialogs = new DialogHelper(this);

        lblErklaerung.setText(Html.fromHtml(getString(R.string.zustimmungserklaerung)));
        // Next stays disabled until onRadiobuttonClicked sees one of the two choices checked.
        btnNext.setEnabled(false);

        // Created last because its constructor immediately calls showItems on this activity; the
        // session extra must be present, since the presenter reads its portfolios at once.
        presenter = new ZustimmungPresenter(this, (BrokerageSession) getIntent().getSerializableExtra(NativeBridge.a(11910)), getIntent().getStringExtra(NativeBridge.a(11911)));
    }


    public void onNextClicked() {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.ng_zstmmng_rb_accept) {
            presenter.onChoice(ZustimmungPresenter.Choice.ACCEPT);
        } else if (checkedId == R.id.ng_zstmmng_rb_notnow) {
            presenter.onChoice(ZustimmungPresenter.Choice.NOT_NOW);
        } else {
            // With no choice checked the presenter is not called and only a notice is shown.
            dialogs.showNotice(NativeBridge.a(11912),null);
        }

    }

	public void onRadiobuttonClicked() {
		int checkedId = radioGroup.getCheckedRadioButtonId();
		boolean bEnabled = (checkedId == R.id.ng_zstmmng_rb_accept || checkedId == R.id.ng_zstmmng_rb_notnow); 
		btnNext.setEnabled(bEnabled);
	}

    @Override
    public void showError(String message) {
        // Hides the progress dialog opened by showLoading before showing the error, so a failed
        // consent does not leave it on screen.
        dialogs.hideProgress();
        dialogs.showError(message);
    }

    @Override
    public void showLoading(int messageId) {
        dialogs.showProgress(messageId);
    }

    @Override
    public void showItems(List<app.activity.ActivityProxy> items) {
        ListenerUtils.addListeners(this, items);
    }

    @Override
    public void finish() {
        // Closes any progress dialog before finishing, which covers both NOT_NOW and a successful
        // consent.
        dialogs.hideProgress();
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arguments are not inspected; control goes back to PermissionManager to
        // continue its pending request.
        PermissionManager.getInstance().requestPending();
    }

    public void showPdfClicked() {
        PermissionManager.ActivityHost host = new PermissionManager.ActivityHost() {
			@Override
			public Activity getActivity() {
				return NGZustimmungActivity.this;
			}

			@Override
			public void onAccepted() {
				presenter.openPdf();
			}

			@Override
			public void onRejected() {
				dialogs.showNoticeResource(R.string.permission_denied_storage, null);
			}};
        // When permission is granted, the presenter passes its PDF URL back into openPdf; when it
        // is denied, a storage notice is shown.
        PermissionManager.getInstance().requestStorage(host);
    }

    @Override
    public void openPdf(final String filename) {


        PermissionRequester.Host permissionRequesterHost = new PermissionRequester.Host() {
			@Override
			public Activity getActivity() {
				return NGZustimmungActivity.this;
			}

			@Override
			public void registerCallback(PermissionCallback callback) {
				// No callbacks needed here.
			}
        	
        };
        
        // Posted to the UI thread so opening the PDF works whichever thread calls this; the host
        // only supplies the activity, as no permission callbacks are registered.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PdfOpener.openPdfAttachment(permissionRequesterHost, filename, NativeBridge.a(4279), null);
            }
        });
    }
}
