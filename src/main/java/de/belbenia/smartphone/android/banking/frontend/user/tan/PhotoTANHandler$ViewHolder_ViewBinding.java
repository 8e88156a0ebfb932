/*
 * Fills the zoom control and the photo ImageView of PhotoTANHandler.ViewHolder by resource id. The
 * lookups throw if either view is missing or has the wrong type. unbind leaves both fields set.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import butterknife.Unbinder;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

/**
 * ButterKnife.bind(this, activity) in PhotoTANHandler.ViewHolder reaches this constructor through
 * the nested class name.
 */
public class PhotoTANHandler$ViewHolder_ViewBinding implements Unbinder {
  public PhotoTANHandler$ViewHolder_ViewBinding(PhotoTANHandler.ViewHolder target, View source) {
    target.zoomPhoto = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.zoom_photo, NativeBridge.getString(4052), ZoomControls.class);
    target.imgPhototan = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_phototan, NativeBridge.getString(4053), ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
