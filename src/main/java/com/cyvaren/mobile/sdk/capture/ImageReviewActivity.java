/*
 * Full-screen Android screen that shows a stored bitmap so the user can accept it or ask for a
 * retake. onCreate sets up the window, injects the review menu and image storage, reads the image
 * key from the launching intent and builds a vertical layout with the image control above the
 * menu. The bitmap is read from storage and rotated on an AsyncTask, then handed to the control on
 * the UI thread. Accept finishes with RESULT_OK and retake finishes with RESULT_CANCELED; neither
 * attaches result data.
 */
package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.service.ImageService;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.view.IReviewImageMenuListener;
import com.cyvaren.mobile.sdk._internal.view.ReviewImageMenu;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import javax.inject.Inject;

import app.strings.NativeBridge;
import strings.WindowUtils;

/**
 * ImageReviewActivity class provides a user interface for image verification.
 */
public class ImageReviewActivity extends Activity {
   private static final int BLACK_ARGB = 0xff000000;

   /**
    * onCreate replaces this with the intent extra, and getStringExtra returns null when that extra
    * is absent, so this initial value is never used by the loader.
    */
   private String imageKey = NativeBridge.getString(759);

   // fields injected by dagger
   @Inject
   public ReviewImageMenu reviewMenu;
   @Inject
   public IImageStorage imageStorage;

   /**
    * Static entry point that the menu listener's anonymous class uses to close this activity with
    * a result code.
    */
   public static void finishWithResult(final ImageReviewActivity activity, final int resultCode) {
      activity.setResultAndFinish(resultCode);
   }

   /**
    * Remove the title bar and put the image to full screen.
    */
   private void configureWindow() {
      // requestWindowFeature has to run before any content is set; onCreate calls configureWindow
      // before buildLayout reaches setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      WindowUtils.setWindowFlags(this.getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // Ensure screen brightness is at a maximum
      final WindowManager.LayoutParams attr = getWindow().getAttributes();
      // A value of 1.0f is full brightness for this window only, overriding the system setting
      // while the screen is shown.
      attr.screenBrightness = 1.0f;
      getWindow().setAttributes(attr);
   }

   private void setResultAndFinish(final int result) {
      setResult(result);
      finish();
   }

   /**
    * Delegates to WorkflowActivity.readParameters with the saved state, the launch intent and a
    * key string; the caller's assignment target fixes T.
    */
   public <T extends IParameters> T getParameters(final Bundle savedInstanceState) {
      return WorkflowActivity.readParameters(savedInstanceState, getIntent(), NativeBridge.getString(760));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   @SuppressWarnings ("unchecked")
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      configureWindow();
      // Injection has to come before buildLayout, which uses reviewMenu directly and imageStorage
      // through the load task.
      Injector.getInjector(this).inject(this);

      final Intent intent = getIntent();
      imageKey = intent.getStringExtra(NativeBridge.getString(761));
      final IParameters parameters = getParameters(savedInstanceState);

      buildLayout(parameters);
   }

   private void buildLayout(final IParameters captureContract) {
      final LinearLayout topLayout = new LinearLayout(this);
      topLayout.setOrientation(LinearLayout.VERTICAL);

      final ImgReviewEditCntrl imageView = new ImgReviewEditCntrl(this);
      imageView.setBackgroundColor(BLACK_ARGB);
      // Loading starts before the view is attached; the bitmap is only set after the background
      // read completes, so the control first shows its black background.
      new LoadImageTask(imageView).execute(imageKey);

      final RelativeLayout imageLayout = new RelativeLayout(this);
      imageLayout.addView(imageView, new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.MATCH_PARENT));

      // A weight of 1 gives the image area all vertical space left over after the wrap-content
      // menu.
      topLayout.addView(imageLayout, new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.WRAP_CONTENT,
         LinearLayout.LayoutParams.WRAP_CONTENT,
         1));

      setupMenu(topLayout);
      setContentView(topLayout);
   }

   private void setupMenu(final LinearLayout topLayout) {
      reviewMenu.setListener(new IReviewImageMenuListener() {
         @Override
         public void onAcceptButtonClick() {
            finishWithResult(ImageReviewActivity.this, RESULT_OK);
         }

         @Override
         public void onRetakeButtonClick() {
            finishWithResult(ImageReviewActivity.this, RESULT_CANCELED);
         }
      });

      final LinearLayout.LayoutParams layoutParams =
         new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The cast requires the injected menu to be a LinearLayout; any other view type would throw
      // ClassCastException here.
      topLayout.addView((LinearLayout) reviewMenu, layoutParams);
   }

   /**
    * Reads and rotates the bitmap off the UI thread, then sets it on the control it was
    * constructed with.
    */
   private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
      private final ImgReviewEditCntrl imageView;

      public LoadImageTask(final ImgReviewEditCntrl imageView) {
         this.imageView = imageView;
      }

      @Override
      protected Bitmap doInBackground(final String... imageKeys) {
         final String imageKey = imageKeys[0];
         // Only the first key is used; the three boolean flags are passed to the rotation
         // unchanged.
         return ImageService.rotateBitmap(imageStorage.getImage(imageKey), true, false, false);
      }

      @Override
      protected void onPostExecute(final Bitmap bitmap) {
         super.onPostExecute(bitmap);
         try {
            // If wrapping the bitmap fails with KmcException, the error is logged and the control
            // stays empty while the menu keeps working.
            imageView.setImage(new Image(bitmap));
         } catch (final KmcException e) {
            Logger.error(e);
         }
      }
   }
}
