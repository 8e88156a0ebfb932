package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.cyvaren.kmc.kui.uicontrols.CameraInitializationEvent;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationListener;

import app.event.util.ListenerUtils;
import app.base.lib.core.module.scan.AnimationIds;
import app.base.lib.core.module.scan.LayoutIds;
import app.base.lib.core.module.scan.StringIds;
import app.res.StyleIds;
import app.base.lib.core.module.scan.ViewIds;
import h.a.a.a.i.b.payment.PaymentSettings.PaymentType;
import app.bank.transfer.TransferResult;
import h.a.a.a.i.b.session.ScanFlow;
import h.a.a.a.i.b.session.ScanSession;
import de.belbenia.smartphone.android.module.scan_to_bank.ui.capture.ScanCaptureController;
import app.strings.NativeBridge;
import app.activity.BaseTransactionsActivity;

/**
 * Scan-to-bank capture activity.
 *
 */
public class BasisS2BActivity extends BaseTransactionsActivity
        implements ScanTypePresenter.ScanPresenterView, ScanView.ProgressCallback {
    /**
     * Public so BasisS2BActivity_ViewBinding can assign them. They are null until ButterKnife.bind
     * runs in onCreate.
     */
    public ImageButton forcePictureButton;

    public ImageButton leftFeatureButton;
    public ImageButton rightFeatureButton;
    public View switchContainer;
    public View loadScreen;
    public ImageView imgFeature;
    public LinearLayout wrapper;
    /**
     * Gates the three click handlers. It becomes true only when the load screen has faded out, and
     * stopScanning sets it back to false.
     */
    private boolean cameraReady = false;
    private ProgressDialog progressDialog;
    private CyvarenViewHolder viewHolder;
    private ScanTypePresenter presenter;
    private ScanView scanner;
    private PaymentType scanType;
    /**
     * Null until startCameraDelayed first runs. stopScanning dereferences it, so it must not run
     * before that.
     */
    private Handler handler;
    private Runnable initRunnable;

    /**
     * Called before {@link #onCreate(Bundle)} and registers the listeners of the current scan session.
     */
    private void checkScanPermission() {
        // If getSession returns null, this throws NullPointerException before the activity is
        // created.
        ScanSession session = ScanFlow.getSession();
        ListenerUtils.addListeners(this, session.getItems());
    }

    /**
     * Sets up the camera with a delay of 350 milliseconds.
     */
    private void startCameraDelayed() {
        // A new handler replaces the previous one, so stopScanning can only cancel the most
        // recently scheduled runnable.
        handler = new Handler();
        initRunnable = createInitRunnable(createCameraListener(), scanner);
        // stopScanning removes this runnable if the screen stops within the 350 ms.
        handler.postDelayed(initRunnable, 350);
    }

    /**
     * Creates a camera listener instance.
     *
     * @return A new camera listener instance.
     */
    private CameraInitializationListener createCameraListener() {
        return new CameraInitializationListener() {

            @Override
            public void onCameraInitialized(CameraInitializationEvent event) {
                // First initialization only: this starts the scanner and fades out the load
                // screen. Later runs do the same directly in initRunnable.
                viewHolder.detachCamera();
                fadeOutLoadScreen();
            }
        };
    }

    /**
     * Creates a {@link Runnable} to create and initialize the {@link #viewHolder}.
     *
     * @param camListener Camera listener instance to attach the {@link #viewHolder} to.
     * @param scanner     Scanner instance to be attached to the {@link #viewHolder}
     * @return A new {@link Runnable} to create and initialize the {@link #viewHolder}.
     */
    private Runnable createInitRunnable(final CameraInitializationListener camListener, final ScanView scanner) {
        return new Runnable() {

            @Override
            public void run() {
                // create the view holder once, afterwards only swap the scanner
                if (viewHolder == null) {
                    // The holder inflates its layout into wrapper. Scanning then waits for the
                    // camera callback.
                    viewHolder = new CyvarenViewHolder(scanner, getLayoutInflater(), wrapper, camListener);
                } else {
                    // The camera is already initialized, so the new scanner starts at once instead
                    // of waiting for the callback.
                    viewHolder.setScanner(scanner);
                    viewHolder.detachCamera();
                    fadeOutLoadScreen();
                }
            }
        };
    }

    /**
     * Fades the load screen out.
     */
    private void fadeOutLoadScreen() {

        final Animation fade = AnimationUtils.loadAnimation(this, AnimationIds.fade_out);
        fade.setAnimationListener(new AnimationEndForwarder(new AnimationEndForwarder.AnimationEndCallback() {

            @Override
            public void onAnimationEnd(Animation animation) {
                loadScreen.setVisibility(View.GONE);
                // Set only at the end of the fade-out, so the buttons do nothing while the
                // animation runs.
                cameraReady = true;
            }
        }));
        loadScreen.startAnimation(fade);
    }

    /**
     * Fades the load screen in and sets up the camera afterwards.
     */
    private void fadeInLoadScreen() {
        // Made visible before the animation starts so the fade-in is drawn.
        loadScreen.setVisibility(View.VISIBLE);

        final Animation fade = AnimationUtils.loadAnimation(this, AnimationIds.fade_in);
        fade.setAnimationListener(new AnimationEndForwarder(new AnimationEndForwarder.AnimationEndCallback() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Camera setup is scheduled only after the fade-in has finished.
                startCameraDelayed();
            }
        }));
        loadScreen.startAnimation(fade);
    }

    /**
     * Stops the current scan flow.
     */
    private void stopScanning() {
        // If the stop comes before the 350 ms delay ends, the view holder is never created or
        // updated for this run.
        handler.removeCallbacks(initRunnable);
        cameraReady = false;
        if (viewHolder != null) {
            // The holder is kept for reuse. release only unbinds the scanner and clears the
            // preview image.
            viewHolder.release();
        }
        // configureScanner must create a new scanner before the next initialization.
        scanner = null;
    }

    @Override
    public void showProgress() {
        // May be called off the main thread, so the dialog work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any dialog already showing is dismissed first, so at most one is visible.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(BasisS2BActivity.this);
                progressDialog.setMessage(getString(StringIds.scantobank_please_wait));
                progressDialog.setIndeterminate(true);
                // Back and outside touches cannot close it. Only hideProgress or a later
                // showProgress does.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showBarcode(TransferResult result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(NativeBridge.getString(16726), result);
        // The result goes back to the caller with RESULT_OK, and the screen closes right away.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void showErrorMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        BasisS2BActivity.this, StyleIds.Theme_Default_AlertDialog);
                builder.setMessage(message);
                builder.setTitle(StringIds.scantobank_hinweis);
                builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the error clears the presenter's result.
                        presenter.clearResult();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void showFlow(PaymentType paymentType) {
        // Order matters: the old scanner is released first, the new one is configured, and the
        // camera is set up only after the fade-in.
        stopScanning();
        configureScanner(paymentType);
        fadeInLoadScreen();
    }

    @Override
    public void setGiroLabel(int labelId) {
        // labelId must be a drawable resource id.
        final Drawable drawable = ContextCompat.getDrawable(this, labelId);
        imgFeature.setImageDrawable(drawable);
    }

    @Override
    public void setInvoiceLabel(int labelId) {
        rightFeatureButton.setImageResource(labelId);
    }

    @Override
    public void setLeftFeatureLabel(int labelId) {
        leftFeatureButton.setImageResource(labelId);
    }

    /**
     * Click listener for the force picture button.
     */
    public void forcePictureClicked() {
        if (cameraReady) {
            viewHolder.takePicture();
        }
    }

    /**
     * Click listener for the left feature button.
     */
    public void onLeftFeatureClicked() {
        if (cameraReady) {
            presenter.openPrimarySource();
        }
    }

    /**
     * Click listener for the right feature button.
     */
    public void onClickRightFeatureClicked() {
        if (cameraReady) {
            presenter.openSecondarySource();
        }
    }

    /**
     * Configures the scanner for the selected {@link PaymentType}.
     *
     * @param payType The chosen {@link PaymentType} which indicates which type scanner should be set up.
     */
    private void configureScanner(PaymentType payType) {
        scanType = payType;
        // A fresh presenter for each scan type. The casts below throw ClassCastException unless it
        // implements both ScanView listener interfaces.
        presenter = new ScanTypePresenter(this, payType);
        // createScanner returns null for any type other than QR, RECHNUNG or UEBERWEISUNG. The
        // calls below then throw NullPointerException.
        scanner = createScanner(this, scanType);
        scanner.setResultListener((ScanView.ResultListener) presenter);
        scanner.setFlowListener((ScanView.FlowListener) presenter);
        scanner.setProgressListener(this);

        final View additional = findViewById(ViewIds.take_picturebutton_container);
        // show the manual capture controls only if the scanner supports capturing
        if (scanner.canCapture()) {
            additional.setVisibility(View.VISIBLE);
        } else {
            additional.setVisibility(View.GONE);
        }
        presenter.applyScanTypeUi();
    }

    /**
     * Creates a new {@link ScanView} instance for the given {@link PaymentType} and context.
     *
     * @param context Context to be supplied to the created {@link ScanView} instance.
     * @param type    The {@link PaymentType} that should be used to select which {@link ScanView} should be created.
     * @return A new {@link ScanView} instance for the given {@link PaymentType} and context, or null for an unknown type.
     */
    private ScanView createScanner(Context context, PaymentType type) {
        ScanView result = null;

        if (type == PaymentType.QR) {
            result = new QrScanPresenter(context);
        } else {
            // The session is fetched only for the Cyvaren scanners. QR needs none.
            ScanSession session = ScanFlow.getSession();
            if (type == PaymentType.RECHNUNG) {
                // The last argument is true for RECHNUNG and false for UEBERWEISUNG.
                result = new CyvarenScanController(context, session,
                        new ScanCaptureController(type), true);
            } else if (type == PaymentType.UEBERWEISUNG) {
                result = new CyvarenScanController(context, session,
                        new ScanCaptureController(type), false);
            }
        }
        return result;
    }

    /**
     * Creates an intent for this activity which will launch the specified scanner implementation.
     *
     * @param context  This will be used as context object (e.g. activity)
     * @param scanType The scan mode which will be executed when the activity starts.
     * @return An intent to launch the scanner activity.
     */
    public static Intent createIntent(Context context, PaymentType scanType) {
        Intent intent = new Intent(context, BasisS2BActivity.class);
        intent.putExtra(NativeBridge.getString(16725), scanType);
        return intent;
    }

    @Override
    public void closeScreen() {
        // Only changes visibility. The activity stays open.
        switchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetry() {
        switchContainer.setVisibility(View.GONE);
    }

    @Override
    public void showTransferScanner() {
        showFlow(PaymentType.UEBERWEISUNG);
    }

    @Override
    public void showInvoiceScanner() {
        showFlow(PaymentType.RECHNUNG);
    }

    @Override
    public void showQrScanner() {
        showFlow(PaymentType.QR);
    }

    /*
     * These methods are the implementation of Activity.
     * ============================================================================================
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        checkScanPermission();
        // Read before super.onCreate. onStart configures the scanner from it.
        scanType = (PaymentType) getIntent().getSerializableExtra(NativeBridge.getString(16727));
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.s2bscan_main);
        ButterKnife.bind(this);
    }

    @Override
    public void onStart() {
        // Runs on every start, because onStop released the previous scanner and set it to null.
        configureScanner(scanType);
        super.onStart();
        // Camera setup is posted with a delay. cameraReady stays false until the load screen has
        // faded out.
        startCameraDelayed();
    }

    @Override
    public void onStop() {
        // Cancels pending camera setup and releases the scanner each time the screen leaves view.
        stopScanning();
        super.onStop();
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }
}
