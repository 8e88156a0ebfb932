/*
 * Runs the injected image processor on a stored image and returns the processed result under a new
 * storage key. onCreate injects dependencies, reads the parameters and the source key, shows the
 * source image under a progress shade beside a button bar, and gives the processor its processing
 * parameters. Each onResume registers this activity as listener and starts processing with the
 * stored crop rect, and onPause cancels it. On completion, the output bitmap and its dpi, MIME
 * type and output color are stored under a generated key, which is returned with RESULT_OK. The
 * activity's monitor guards the processing flag shared by back press, resume and the callback.
 */
package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.StringIdGenerator;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.impl.view.ProgressShadeView;
import com.cyvaren.mobile.sdk._internal.view.ICaptureMenuListener;
import com.cyvaren.mobile.sdk._internal.view.ButtonsBarView;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessorListener;

import javax.inject.Inject;

import app.strings.NativeBridge;

/**
 * Process activity class activates image processor and
 * shows review image progress.
 */
public class ProcessActivity extends Activity implements IImageProcessorListener {
   /**
    * onCreate overwrites this with the intent extra, or with null if the extra is missing.
    */
   private String imageKey = NativeBridge.getString(15477);
   /**
    * Set at the end of onResume and cleared in onImageProcessed; onPause cancels without clearing
    * it.
    */
   private boolean processing;
   private IParameters parameters;

   // injected fields
   @Inject
   public IImageProcessor imageProcessor;
   @Inject
   public IImageStorage imageStorage;
   @Inject
   public StringIdGenerator keyGenerator;
   @Inject
   public ButtonsBarView captureMenu;
   @Inject
   public ImageParamsStore imageMetadata;

   private void buildLayout(final IParameters captureParameters) {
      // Create the top layout, looks like below:
      //
      // Linear Layout
      // --> Relative Layout - Image panel that takes almost all available space
      //   --> Image View - shows the stored image
      //   --> ProgressShadeView - overlay drawn above the image
      // --> Capture Menu -- capture menu bar

      final LinearLayout topLayout = new LinearLayout(this);
      // Horizontal orientation places the image panel on the left and the button bar on the right.
      topLayout.setOrientation(LinearLayout.HORIZONTAL);

      // Width 0 with weight 1 lets the panel take whatever width the wrap-content menu leaves.
      final LinearLayout.LayoutParams imagePanelLayout =
         new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 /* weight */);

      // The source bitmap is read synchronously on the UI thread for display only; processing
      // reads it again in onResume.
      final Bitmap image = imageStorage.getImage(imageKey);
      final ImgReviewEditCntrl imageView = new ImgReviewEditCntrl(this);
      try {
         imageView.setImage(new Image(image));
      } catch (KmcException e) {
         Logger.error(e);
      }

      final RelativeLayout imagePanel = new RelativeLayout(this);
      imagePanel.addView(imageView);
      // Added after the image view, so the shade is drawn on top of it.
      imagePanel.addView(new ProgressShadeView(this));

      topLayout.addView(imagePanel, imagePanelLayout);

      final LinearLayout.LayoutParams captureMenuLayoutParams =
         new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      captureMenu.getView().setLayoutParams(captureMenuLayoutParams);
      topLayout.addView(captureMenu.getView(), captureMenuLayoutParams);

      captureMenu.setExitButtonEnabled(captureParameters.getLookAndFeelParameters().exitEnabled);

      // Only exit is handled here; finish without setResult gives the caller the default
      // RESULT_CANCELED.
      captureMenu.setListener(new ICaptureMenuListener() {
         @Override
         public void onTorchChange(boolean newState) {
            // not handled on this screen
         }

         @Override
         public void onForceCaptureButtonClick() {
            // not handled on this screen
         }

         @Override
         public void onGalleryButtonClick() {
            // not handled on this screen
         }

         @Override
         public void onExitButtonClick() {
            // simply finish the action
            finish();
         }
      });

      setContentView(topLayout);
   }

   public <T extends IParameters> T getParameters(final Bundle savedInstanceState) {
      return WorkflowActivity.readParameters(savedInstanceState, getIntent(), NativeBridge.getString(15478));
   }

   @Override
   public void onBackPressed() {
      // Uses the same monitor as onImageProcessed, onPause and onResume, so cancelling cannot
      // interleave with result delivery.
      synchronized (this) {
         if (processing) {
            imageProcessor.cancel();
         }
         super.onBackPressed();
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   @SuppressWarnings ("unchecked")
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Must run before buildLayout and setParameters, which use imageStorage, captureMenu and
      // imageProcessor.
      Injector.getInjector(this).inject(this);

      parameters = getParameters(savedInstanceState);

      final Intent intent = getIntent();
      imageKey = intent.getStringExtra(NativeBridge.getString(15479));

      buildLayout(parameters);
      // onCreate precedes onResume, so the processor has its parameters before process is first
      // called.
      imageProcessor.setParameters(parameters.getProcessingParameters());
   }

   @Override
   public void onImageProcessed(final Image image) {
      synchronized (this) {
         // A fresh key keeps the processed image separate from the source image, which stays under
         // imageKey.
         final String imageKey = keyGenerator.nextId();
         imageStorage.setImage(image.getImageBitmap(), imageKey);
         // The boxed DPI value is unboxed here, so the processor must supply a non-null DPI.
         imageMetadata.setDpi(imageKey, image.getImageDPI().intValue());
         imageMetadata.setMimeType(imageKey, image.getImageMimeType());
         imageMetadata.setOutputColor(imageKey, image.getImageOutputColor());

         final Intent intent = new Intent();
         intent.putExtra(NativeBridge.getString(15480), imageKey);
         setResult(RESULT_OK, intent);

         // Cleared before finish so a later back press does not cancel a processor that has
         // already delivered.
         processing = false;
         finish();
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public synchronized void onPause() {
      super.onPause();

      imageProcessor.cancel();
   }

   @Override
   public void onResume() {
      synchronized (this) {
         synchronized (this) {
            super.onResume();
            // The listener is registered before process starts, so onImageProcessed can reach this
            // activity.
            imageProcessor.setImageOutListener(this);
            final Image image = new Image(imageStorage.getImage(imageKey));
            // The crop rectangle stored for the source key becomes the processor's target frame.
            image.setTargetFrame(imageMetadata.getCropRect(imageKey));
            // Processing restarts from scratch on every resume, because onPause cancels any run in
            // progress.
            imageProcessor.process(image);
            processing = true;
         }
      }
   }

   @Override
   public void onSaveInstanceState(final Bundle outState) {
      super.onSaveInstanceState(outState);
      // The current parameters and source key are written to the saved state under their own key
      // strings.
      outState.putSerializable(NativeBridge.getString(15481), parameters);
      outState.putString(NativeBridge.getString(15482), imageKey);
   }
}
