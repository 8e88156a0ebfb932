/*
 * Fills the two public fields of FlickerHandler.ViewHolder by looking up the zoom control and the
 * flicker panel by resource id in the source view. ButterKnife.bind finds this class through the
 * target's class name. unbind does nothing, so the fields keep their views.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import butterknife.Unbinder;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class FlickerHandler$ViewHolder_ViewBinding implements Unbinder {
  public FlickerHandler$ViewHolder_ViewBinding(FlickerHandler.ViewHolder target, View source) {
    // findRequiredViewAsType throws when the id is absent or the view has another type. The
    // NativeBridge string is the description it uses for that view.
    target.flickerZoom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.zoo_flicker, NativeBridge.getString(12452), ZoomControls.class);
    target.pnlFlicker = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pnl_flicker, NativeBridge.getString(12453), ViewGroup.class);
  }

  @Override
  public void unbind() {
  }
}
