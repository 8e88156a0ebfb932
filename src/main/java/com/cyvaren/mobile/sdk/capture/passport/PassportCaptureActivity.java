/*
 * Starts a passport capture screen. onCreate injects frameView and adapter, runs the base
 * activity's setup, passes both fields to initController, and then applies a default
 * PassportDetectionSettings to the adapter.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.view.IOverlayView;
import com.cyvaren.mobile.sdk.capture.CaptureActivity;
import com.cyvaren.mobile.sdk.detection.PassportDetectorAdapter;

public class PassportCaptureActivity extends CaptureActivity {
    private final PassportDetectionSettings detectionSettings = new PassportDetectionSettings();

    public IOverlayView frameView;
    public PassportDetectorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first so that initController below receives non-null frameView and
        // adapter fields.
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);

        initController(frameView, adapter);
        // The settings object is created with the activity and left at its defaults before it is
        // handed to the adapter.
        adapter.updateSettings(detectionSettings);
    }

}
