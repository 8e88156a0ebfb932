/*
 * Downloads one image from a URL on an AsyncTask worker thread and, back on the main thread, shows
 * it in the held container if that container is an ImageView.
 */
package app.dialog.messages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import app.strings.NativeBridge;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
  public Object imageContainer;

  public BitmapDownloadTask(Object imageContainer) {
    this.imageContainer = imageContainer;
  }

  private Bitmap downloadBitmap(String url) {
    // The log tag uses the enclosing class's name when this task is nested, and its own class name
    // otherwise.
    Class enclosingClass = getClass().getEnclosingClass();
    String logTag = enclosingClass != null ? enclosingClass.getName() : getClass().getName();

    Bitmap bitmap = null;
    // try-with-resources closes the stream. On an IOException the bitmap stays null and the error
    // is only logged.
    try (InputStream in = new URL(url).openConnection().getInputStream()) {
      bitmap = BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      String errorInfo = NativeBridge.decode(7420) + url + NativeBridge.decode(7421);
      Log.e(logTag, errorInfo + e);
    }

    return bitmap;
  }

  @Override
  public Bitmap doInBackground(String... params) {
    // Only the first URL passed to execute is used. A call with no arguments throws.
    return downloadBitmap(params[0]);
  }

  @Override // AsyncTask<String, Void, Bitmap>
  public void onPostExecute(Bitmap result) {
    // A null result still reaches setImageBitmap, which clears the image. Containers that are not
    // ImageViews are left untouched.
    if (imageContainer instanceof ImageView)
      ((ImageView) imageContainer).setImageBitmap(result);
  }
}
