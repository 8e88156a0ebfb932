/*
 * Builds a chooser offering every activity that can handle either the image-content intent or the
 * intent set up in cameraIntents. getImageResult later turns the chooser's result into an image
 * URI. The camera side writes into one fixed file under the app's files directory, which both
 * methods reach through getImageFile.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.dialog.messages.ResultCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePickerIntents {
  public static Intent createImagePickerIntent(Context context) {
    List<Intent> intents = new ArrayList<>();
    Intent[] galleryIntents = new Intent[]{new Intent(pssssqh.n_2.a(16618), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)};
    Intent[] cameraIntents = new Intent[]{new Intent(pssssqh.n_2.a(16619))};
    Intent intent = null;
    cameraIntents[0].putExtra(pssssqh.n_2.a(16620), true);
    // getUriForFile uses the package name as the authority, so a FileProvider with that authority
    // must cover this file, or the call throws.
    Uri outputFileURI = FileProvider.getUriForFile(context, context.getPackageName(), getImageFile(context));
    cameraIntents[0].putExtra(pssssqh.n_2.a(16621), outputFileURI);
    // setFlags replaces any flags already on the intent rather than adding to them.
    cameraIntents[0].setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    addResolvedIntents(context, intents, galleryIntents[0]);
    addResolvedIntents(context, intents, cameraIntents[0]);
    // Returns null when no activity resolves at all. The last resolved copy becomes the chooser's
    // target; it is one from cameraIntents if any handler resolved that intent. The remaining
    // copies go into the extra.
    if(intents.size() > 0) {
      intent = Intent.createChooser(intents.remove(intents.size() - 1), pssssqh.n_2.a(16622));
      intent.putExtra(pssssqh.n_2.a(16623), intents.toArray(new Parcelable[0]));
    }

    return intent;
  }

  /**
   * Always returns the same path, so each capture overwrites the previous one; parent directories
   * are created on every call and the mkdirs result is ignored.
   */
  private static File getImageFile(Context context) {
    File imagePath = new File(context.getFilesDir(), pssssqh.n_2.a(16627));
    imagePath.getParentFile().mkdirs();
    return imagePath;
  }

  /**
   * Adds one copy per resolving activity, each restricted to that activity's package; the copy
   * constructor carries over the extras and flags set earlier. Returns the list it was given.
   */
  private static List<Intent> addResolvedIntents(Context context, List<Intent> result, Intent intent) {
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> resolvers = packageManager.queryIntentActivities(intent, 0);
    Iterator<ResolveInfo> iterator = resolvers.iterator();

    while(iterator.hasNext()) {
      ResolveInfo resolveInfo = iterator.next();
      String packageName = resolveInfo.activityInfo.packageName;
      Intent newIntent = new Intent(intent);
      newIntent.setPackage(packageName);
      result.add(newIntent);
      String details = pssssqh.n_2.a(16624) + intent.getAction() + pssssqh.n_2.a(16625) + packageName;
      Log.d(pssssqh.n_2.a(16626), details);
    }

    return result;
  }

  /**
   * Returns null unless the result code is RESULT_OK; otherwise it returns the URI from the result
   * data or the fixed file's URI.
   */
  public static Uri getImageResult(Context context, ResultCode extra, Intent data) {
    boolean isImage = false;
    File imageFile = getImageFile(context);
    Uri selectedImage = null;
    if(extra == ResultCode.RESULT_OK) {
      // Without a returned URI (or with our own output file) the camera wrote into the image file
      isImage = data == null || data.getData() == null || data.getData().toString().contains(imageFile.toString());
      if(isImage) {
        selectedImage = Uri.fromFile(imageFile);
      } else {
        selectedImage = data.getData();
      }
    }

    return selectedImage;
  }
}
