/*
 * Fetches an image over HTTP and decodes it into a Bitmap, optionally downsampled toward an
 * ImageView's current size. display, loadWithCallback and loadWithView each start a new Thread for
 * the fetch. They hand the result to an ImageView or a BitmapCallback through
 * Activity.runOnUiThread, or straight on the worker thread when loadWithView gets runOnUiThread
 * false. fetchBitmap opens the connection, decodeSampled buffers the body with readAll and decodes
 * it twice, and calculateInSampleSize picks a power-of-two reduction. loadFromCache adds a
 * per-request in-progress flag and an attempt limit on top of loadWithCallback. Failures are
 * logged and surface as a null bitmap.
 */
package app.dialog.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.http.caller.ClientConfig;
import app.log.AppLogFacade;
import app.net.ConnectionOpener;
import app.strings.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads any URL into a bitmap.
 */
public class UrlImageLoader extends ImageLoader {
    /**
     * Shared instance handed out by getInstance.
     */
    private static volatile UrlImageLoader instance = null;

    public UrlImageLoader(boolean register) {
        super(register);
    }

    /**
     * Only the first call constructs the instance and passes register to it. Later calls keep that
     * instance and call register only when the flag is true.
     */
    public static UrlImageLoader getInstance(boolean register) {
        if (instance == null)
            instance = new UrlImageLoader(register);
        else if (register)
            instance.register();

        return instance;
    }

    /**
     * Logs a failed close and swallows it, so cleanup never masks the load's own result.
     */
    private static void closeQuietly(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            AppLogFacade.logErrorWithCause(
                    NativeBridge.decode(6602),
                    NativeBridge.decode(6603),
                    e);
        }
    }

    /**
     * Loads the bitmap in a new thread and then places the loaded bitmap into the view in the UI thread.
     */
    @Override // ImageLoader
    public void display(final Activity activity, final ImageView imageView, final String imageUrl, final ClientConfig clientConfig) {
        // The fetch runs off the UI thread. The result, possibly null, is then posted back because
        // ImageView must be touched on the UI thread.
        new Thread() {
            @Override // Thread
            public void run() {
                final Bitmap bitmap = loadBitmap(imageUrl, activity, clientConfig);
                activity.runOnUiThread(new Runnable() {
                    @Override // Runnable
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }.start();
    }

    /**
     * Passes a null view, so the image is decoded at full size.
     */
    public void loadWithCallback(final Activity activity, final String url, final ClientConfig clientConfig, final BitmapCallback callback, final boolean runOnUiThread) {
        loadWithView(activity, url, clientConfig, callback, runOnUiThread, null);
    }

    @Override
    public void loadWithView(final Activity activity, final String url, final ClientConfig clientConfig, final BitmapCallback callback, final boolean runOnUiThread, final ImageView imageView) {
        new Thread() {
            @Override // Thread
            public void run() {
                final Bitmap bitmap = fetchBitmap(url, activity, clientConfig, imageView);
                // With runOnUiThread false, the callback runs on the worker thread.
                if (runOnUiThread)
                    activity.runOnUiThread(new Runnable() {
                        @Override // Runnable
                        public void run() {
                            callback.onBitmapLoaded(bitmap);
                        }
                    });
                else
                    callback.onBitmapLoaded(bitmap);
            }
        }.start();
    }

    @Override
    public void loadFromCache(final Activity activity, ImageRequest request, final BitmapCallback callback, ClientConfig clientConfig) {
        final Bitmap cachedBitmap = request.getBitmap();
        // A bitmap already held by the request is delivered on the UI thread without any network
        // access.
        if (cachedBitmap != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onBitmapLoaded(cachedBitmap);
                }
            });
            return;
        }

        String cacheKey = request.getCacheKey();
        // Without a cache key nothing is loaded and the callback is not called.
        if (cacheKey == null)
            return;

        // Make sure it has not been already loaded or already in progress.
        if (!request.isInProgress() && cachedBitmap == null) {
            // Marks the request so that later calls skip it while this load is running.
            request.setInProgress(true);
            // When attempts have reached getMaxRetries, nothing is started and the callback is not
            // called.
            if (request.getAttempts() < request.getMaxRetries()) {
                request.incrementAttempts();
                // The cache key is the URL that gets fetched. The caller's callback is wrapped in
                // a UiBitmapCallback together with the request.
                loadWithCallback(activity, cacheKey, clientConfig, new UiBitmapCallback(activity, callback, request, clientConfig), true);

                AppLogFacade.logDebug(NativeBridge.decode(6610),
                        NativeBridge.decode(6608) + request.getUrl() +
                                NativeBridge.decode(6609) +
                                request.getAttempts());
            }
        } else {
            AppLogFacade.logDebug(NativeBridge.decode(6612),
                    NativeBridge.decode(6608) + request.getUrl() +
                            NativeBridge.decode(6611));
        }
    }

    @Override
    public Bitmap loadBitmap(String imageUrl, Context context, ClientConfig clientConfig) {
        return fetchBitmap(imageUrl, context, clientConfig, null);
    }

    public Bitmap fetchBitmap(String imageUrl, Context context, ClientConfig clientConfig, ImageView view) {
        String errorMessage = NativeBridge.decode(6604);
        String info = NativeBridge.decode(6605) + imageUrl;
        String tag = NativeBridge.decode(6606);

        AppLogFacade.logInfo(tag, info);
        URL url;
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            AppLogFacade.logErrorWithCause(tag, errorMessage, e);
            return null;
        }

        HttpURLConnection connection = null;
        try {
            // The cookie manager is taken from clientConfig when one is given, and is null
            // otherwise.
            connection = ConnectionOpener.openConnection(url,
                    clientConfig != null ? clientConfig.getCookieManager() : null,
                    5000,
                    60000
            );
            InputStream inputStream = connection.getInputStream();
            try {
                // A null from decoding means the bytes were not a decodable image. It is logged
                // and the method falls through to return null.
                Bitmap bitmap = decodeSampled(inputStream, view);
                if (bitmap == null)
                    AppLogFacade.logError(getClass().toString(), NativeBridge.decode(6607));
                else
                    return bitmap;
            } finally {
                // The stream is closed before the finally below disconnects the connection.
                closeQuietly(inputStream);
            }
        } catch (IOException e) {
            AppLogFacade.logErrorWithCause(tag, errorMessage, e);
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        return null;
    }

    private Bitmap decodeSampled(InputStream plainStream, ImageView imageView) {
        try {
            // The whole body is buffered because it is decoded twice and a network stream can only
            // be read once.
            byte[] imageBytes = readAll(plainStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeByteArray returns null and only fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            // decodes only the image bounds, used to compute the sample size
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // Without a view the sample size keeps its default, so the second pass decodes at full
            // size.
            if (imageView != null)
                decodeOptions.inSampleSize = calculateInSampleSize(options, imageView.getWidth(), imageView.getHeight());

            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, decodeOptions);
            return bitmap;
        } catch (IOException e) {
            AppLogFacade.logErrorWithCause(
                    UrlImageLoader.class.toString(),
                    NativeBridge.decode(6601),
                    e);
            return null;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. The stream is not closed here.
     */
    public byte[] readAll(InputStream plainStream) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] reading = new byte[1024];

        int bytesCount;
        while ((bytesCount = plainStream.read(reading)) != -1)
            os.write(reading, 0, bytesCount);

        return os.toByteArray();
    }

    /**
     * Doubles the factor while both halved sides, divided by it, stay above the target. For
     * example, for a 1000x800 image and a 200x200 target, the halves are 500x400; factor 2 gives
     * 250x200, and 200 is not above 200, so the result is 2.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int inSampleSize = 1;
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        // An image that already fits in both dimensions keeps factor 1.
        if (actualHeight > targetHeight || actualWidth > targetWidth) {
            int halfHeight = actualHeight / 2;
            int halfWidth = actualWidth / 2;
            while (halfHeight / inSampleSize > targetHeight && halfWidth / inSampleSize > targetWidth)
                inSampleSize *= 2;
        }

        return inSampleSize;
    }
}
