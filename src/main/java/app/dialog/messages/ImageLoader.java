/*
 * Holds one process-wide ImageLoader that subclasses supply, plus the request and callback types
 * they share. A subclass built with autoRegister true, or one that calls register, becomes the
 * instance returned by getInstance and replaces any earlier one. UiBitmapCallback records each
 * result on its ImageRequest. When the bitmap is null, it also asks the registered loader's cache.
 * It then hands the result to the delegate on the activity's UI thread.
 */
package app.dialog.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.http.caller.ClientConfig;

import java.io.Serializable;

public abstract class ImageLoader {
   /**
    * Null until some loader registers, so getInstance returns null before that.
    */
   private static ImageLoader instance;

   public ImageLoader(boolean autoRegister) {
      if(autoRegister) {
         this.register();
      }

   }

   private static void setInstance(ImageLoader imageReproducer) {
      instance = imageReproducer;
   }

   public static ImageLoader getInstance() {
      return instance;
   }

   public abstract void display(Activity activity, ImageView imageView, String url, ClientConfig config);

   public abstract void loadWithView(Activity activity, String url, ClientConfig config, ImageLoader.BitmapCallback callback, boolean flag, ImageView imageView);

   public abstract Bitmap loadBitmap(String url, Context context, ClientConfig config);

   public void register() {
      if(instance != this) {
         setInstance(this);
      }

   }

   public abstract void loadFromCache(Activity activity, ImageLoader.ImageRequest request, ImageLoader.BitmapCallback callback, ClientConfig config);

   /**
    * Wraps a caller's callback so the delivery runs on the given activity's UI thread.
    */
   static class UiBitmapCallback implements ImageLoader.BitmapCallback {
      private ImageLoader.BitmapCallback delegate;
      private Activity activity;
      private ImageLoader.ImageRequest request;
      private ClientConfig displayOptions;

      public UiBitmapCallback(Activity activity, ImageLoader.BitmapCallback delegate, ImageLoader.ImageRequest request, ClientConfig displayOptions) {
         this.delegate = delegate;
         this.activity = activity;
         this.request = request;
         this.displayOptions = displayOptions;
      }

      @Override
      public void onBitmapLoaded(final Bitmap bitmap) {
         // Stored first, so the request is no longer in progress when the cache fallback below
         // asks for a retry, nor by the time the delegate runs.
         this.request.setBitmap(bitmap);
         if(bitmap == null) {
            // The cache fallback receives the raw delegate. The null result is still delivered
            // below, so the delegate can be called more than once.
            ImageLoader.getInstance().loadFromCache(this.activity, this.request, this.delegate, this.displayOptions);
         }

         this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               UiBitmapCallback.this.delegate.onBitmapLoaded(bitmap);
            }
         });
      }
   }

   public interface BitmapCallback {
      void onBitmapLoaded(Bitmap bitmap);
   }

   /**
    * Tracks one image fetch: attempts against maxRetries (5 by default), an in-progress flag and
    * the loaded bitmap. The bitmap is transient, so a serialized request keeps its keys and
    * counters but comes back without a bitmap.
    */
   public static class ImageRequest implements Serializable {
      private int attempts;
      private boolean inProgress;
      private String url;
      private String cacheKey;
      private int maxRetries;
      private transient Bitmap bitmap;

      public ImageRequest(String url, String cacheKey) {
         this(url, cacheKey, 5);
      }

      public ImageRequest(String url, String cacheKey, int maxRetries) {
         this.attempts = 0;
         this.inProgress = false;
         this.url = url;
         this.cacheKey = cacheKey;
         this.maxRetries = maxRetries;
      }

      public void incrementAttempts() {
         ++this.attempts;
      }

      public String getCacheKey() {
         return this.cacheKey;
      }

      public String getUrl() {
         return this.url;
      }

      public int getAttempts() {
         return this.attempts;
      }

      public int getMaxRetries() {
         return this.maxRetries;
      }

      public boolean isInProgress() {
         return this.inProgress;
      }

      public void setInProgress(boolean inProgress) {
         this.inProgress = inProgress;
      }

      public Bitmap getBitmap() {
         return this.bitmap;
      }

      public void setAttempts(int attempts) {
         this.attempts = attempts;
      }

      /**
       * Any result ends the in-progress state, but only a non-null bitmap resets attempts. So 3
       * attempts stay 3 after a null result and drop to 0 after a success.
       */
      public void setBitmap(Bitmap bitmap) {
         this.bitmap = bitmap;
         this.inProgress = false;
         if(this.bitmap != null) {
            this.attempts = 0;
         }

      }
   }
}
