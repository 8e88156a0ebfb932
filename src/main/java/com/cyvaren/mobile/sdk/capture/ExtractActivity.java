package com.cyvaren.mobile.sdk.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.impl.view.ProgressShadeView;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk._internal.view.ICaptureMenuListener;
import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

/**
 * Base of the SDK's extraction screens: it shows the stored image (given by its storage id,
 * {@link #IMAGE_ID}) under a progress shade, hands it to the screen's extractor once the screen is
 * started, and returns the extractor's response ({@link #RESULT_RESPONSE}) as the result. The
 * subclass injects its fields, reads its parameters and sets its extractor with
 * {@link #setExtract(Extractor)}; a subclass that extracts more than the one image overrides
 * {@link #extract(Image)}.
 */
public abstract class ExtractActivity<R extends ExtractorResponse<?>> extends WorkflowActivity {
    /** Intent extra holding the storage id of the image to extract from. */
    public static final String IMAGE_ID = CaptureActivity.RESULT_IMAGE_ID;
    /** Result extra holding the extractor's response. */
    public static final String RESULT_RESPONSE = "response";

    public IImageStorage imageStore;
    public ButtonsBarView buttonsBarView;
    public ImageParamsStore imageParamsStore;

    private IParameters parameters;
    private String imageId;
    private boolean started;
    private Extractor<?> activeExtractor;

    /** Extracts the data from the image (as a front side without back) with the screen's extractor. */
    public void extract(Image image) {
        activeExtractor.extract(image, null);
    }

    /** The screen's parameters, read from the saved state or the starting intent. */
    public IParameters getParameters(Bundle savedInstanceState) {
        if (parameters == null) {
            parameters = WorkflowActivity.readParameters(savedInstanceState, getIntent(), CaptureActivity.PARAMETERS);
        }
        return parameters;
    }

    /**
     * The stored image of that id with the settings stored for it (resolution, type, colour,
     * crop frame).
     */
    public Image getImageByBitmapId(final String key) {
        final Image image = new Image(imageStore.getImage(key));
        image.setImageDPI(imageParamsStore.getDpi(key));
        image.setImageMimeType(imageParamsStore.getMimeType(key));
        image.setImageOutputColor(imageParamsStore.getOutputColor(key));
        image.setTargetFrame(imageParamsStore.getCropRect(key));
        return image;
    }

    /** The extractor whose responses end this screen. */
    public <D> void setExtract(final Extractor<D> extractor) {
        activeExtractor = extractor;
        extractor.setExtractionListener(new Extractor.ExtractionListener<D>() {
            @Override
            public void onExtractionComplete(final ExtractorResponse<D> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Intent result = new Intent();
                        result.putExtra(RESULT_RESPONSE, response);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParameters(savedInstanceState);
        imageId = getIntent().getStringExtra(IMAGE_ID);

        final LinearLayout topLayout = new LinearLayout(this);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        final RelativeLayout imagePanel = new RelativeLayout(this);
        final ImageView imageView = new ImageView(this);
        final Bitmap bitmap = imageId == null ? null : imageStore.getImage(imageId);
        imageView.setImageBitmap(bitmap);
        imagePanel.addView(imageView);
        imagePanel.addView(new ProgressShadeView(this));
        topLayout.addView(imagePanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        if (parameters != null && parameters.getLookAndFeelParameters() != null) {
            buttonsBarView.setExitButtonEnabled(parameters.getLookAndFeelParameters().exitEnabled);
        }
        buttonsBarView.setTorchButtonEnabled(false);
        buttonsBarView.setForceCaptureButtonEnabled(false);
        buttonsBarView.setGalleryButtonEnabled(false);
        buttonsBarView.setListener(new ICaptureMenuListener() {
            @Override
            public void onTorchChange(boolean newState) {
                // the button is hidden on extraction screens
            }

            @Override
            public void onForceCaptureButtonClick() {
                // the button is hidden on extraction screens
            }

            @Override
            public void onGalleryButtonClick() {
                // the button is hidden on extraction screens
            }

            @Override
            public void onExitButtonClick() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        topLayout.addView(buttonsBarView.getView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(topLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One extraction per screen; with no image to extract from, the screen ends at once.
        if (!started) {
            started = true;
            if (imageId == null || imageStore.getImage(imageId) == null) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                extract(getImageByBitmapId(imageId));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (parameters != null) {
            outState.putSerializable(CaptureActivity.PARAMETERS, parameters);
        }
    }
}
