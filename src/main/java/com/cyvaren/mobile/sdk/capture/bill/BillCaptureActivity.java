/*
 * Bill capture screen: on creation it injects its overlay view and detector adapter, pushes a
 * default DocumentDetectionSettings into the adapter, then passes both to the inherited
 * initController.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.capture.CaptureActivity;
import com.cyvaren.mobile.sdk.detection.DocumentDetectorAdapter;

/**
 * The implementation class of {@link CaptureActivity} for detecting and
 * capturing images of a bill.
 */
public class BillCaptureActivity extends CaptureActivity {

    public IOverlayView frameView;

    public DocumentDetectorAdapter adapter;

    private final DocumentDetectionSettings detectionSettings = new DocumentDetectionSettings();

    @Override
    public void onCreate(Bundle data) {
        // Injection must come before the calls below; otherwise adapter and frameView would still
        // be null when they are used.
        Injector.getInjector(this).inject(this);
        super.onCreate(data);

        adapter.updateSettings(detectionSettings);

        initController(frameView, adapter);
    }
}
