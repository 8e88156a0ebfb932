/*
 * Runs a full-screen camera preview in a SurfaceView, feeds its frames to a barcode detector and
 * sets the raw value of a detected barcode as the activity result. Each resume checks Play
 * services and makes sure a detector exists. It then restarts the current camera source or builds
 * a new one, which is started once surfaceCreated fires. previewStopped is set by onCreateScreen
 * and surfaceDestroyed and cleared by createCameraSource. Pausing and losing the surface stop the
 * source, and destroy releases it.
 */
package de.belbenia.smartphone.android.banking.frontend.scanner;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import app.log.CrashReporter;
import app.dialog.messages.ResultCode;
import app.main.BankingApplication;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import strings.WindowUtils;

import java.io.IOException;
import java.io.Serializable;

public class ScannerActivity extends BaseActivity<Serializable, Void> {

    @Override
    public ActivityDelegate<Serializable, Void> createActivityDelegate() {
        return new ScannerFragment();
    }

    /**
     * One object serves as the activity's delegate, as the surface callback for the preview and as
     * the processor that receives the detector's results.
     */
    class ScannerFragment extends ActivityDelegate<Serializable, Void> implements SurfaceHolder.Callback, Detector.Processor<Barcode> {


        private SurfaceView      surfaceView;

        private BarcodeDetector  barcodeDetector;
        private CameraSource     cameraSource;
        private boolean          previewStopped;

        public ScannerFragment() {
            super(ScannerActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onResumeHook() {
            checkPendingNavigation();
            super.onResumeHook();
        }

        private void checkPendingNavigation() {
            // Play services availability is checked on every resume. The dialog is only shown, and
            // the camera setup below runs regardless.
            int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ScannerActivity.this.getApplicationContext());
            // any non-zero result is reported to the user with an error dialog
            if(code != 0) {
                GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, 9001).show();
            }

            takePendingNavigation();
            // An existing source is restarted only while its preview is still live. Otherwise a
            // new one is built and started from surfaceCreated. onCreateScreen sets
            // previewStopped, so the first resume always builds.
            if (cameraSource != null && !previewStopped)
                startCameraSource();
            else
                createCameraSource();
        }

        private void takePendingNavigation() {
            // Built once and then reused on later resumes until its camera source is released.
            if(barcodeDetector == null) {
                BarcodeDetector.Builder builder = new BarcodeDetector.Builder(getActivity());
                builder.setBarcodeFormats(256);
                barcodeDetector = builder.build();
                // With this delegate as the processor, detection results arrive in
                // receiveDetections.
                barcodeDetector.setProcessor(this);
            }
        }

        private void createCameraSource() {
            if (cameraSource != null) {
                // Releasing the old source also frees its detector, so a new detector is built.
                cameraSource.release();
                barcodeDetector = null;
                takePendingNavigation();
            }
            // barcodeDetector is non-null here because takePendingNavigation runs before this
            // point on both paths into this method.
            CameraSource.Builder builder = new CameraSource.Builder(getActivity(), barcodeDetector);
            builder.setAutoFocusEnabled(true);
            cameraSource = builder.build();
            // The new source is not started here; registering this callback lets surfaceCreated
            // start it once the surface exists.
            surfaceView.getHolder().addCallback(this);
            previewStopped = false;
        }

        @SuppressLint("MissingPermission")
        private void startCameraSource() {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                CrashReporter.getInstance().recordException(e);
                showInfoDialog(getString(R.string.camera_source_start_error), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setMasked(false);
                    }
                });
            }
        }

        @Override
        public void receiveDetections(Detector.Detections<Barcode> detections) {
            // Only the entry at the array's first key is used. Each callback that carries at least
            // one barcode sets the result again.
            if (detections != null && detections.getDetectedItems().size() > 0) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                Barcode code = barcodes.get(barcodes.keyAt(0));
                setResult(ResultCode.RESULT_OK, code.rawValue);
                setMasked(false);
            }
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            // The action bar is hidden and the window made full screen before the base setup runs.
            if(ScannerActivity.this.getSupportActionBar() != null)
                ScannerActivity.this.getSupportActionBar().hide();

            WindowUtils.setWindowFlags(ScannerActivity.this.getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreateScreen(savedInstanceState);

            previewStopped = true;
            setLayoutRes(R.layout.scanner);
            // surfaceView has to be found here, before the first resume, because
            // createCameraSource registers the callback on its holder.
            surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            startCameraSource();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Losing the surface stops the preview and marks it as stopped, so the next resume
            // builds a fresh source.
            cameraSource.stop();
            previewStopped = true;
        }

        @Override
        public void release() {

        }

        @Override
        public void notifyDestroy() {
            // The camera source is released before the base teardown runs.
            cameraSource.release();
            super.notifyDestroy();

        }

        @Override
        public void onPauseHook() {

            // Pausing stops the camera but leaves previewStopped unchanged. If the surface
            // survives the pause, previewStopped is still false and the resume restarts this same
            // source.
            cameraSource.stop();
            super.onPauseHook();
        }

        @Override
        public boolean isRootActivity() {
            return false;
        }
    }

}
