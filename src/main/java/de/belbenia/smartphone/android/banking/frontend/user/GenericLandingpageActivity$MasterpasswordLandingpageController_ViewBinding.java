/*
 * Binds the landing page controller's text, icon and action button from a root view. Each lookup
 * is required, so a missing view throws with the given description. Taps on the action button go
 * through a debounced listener to the controller's onClick. unbind leaves the fields set.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.NativeBridge;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

public final class GenericLandingpageActivity$MasterpasswordLandingpageController_ViewBinding implements Unbinder {
  public GenericLandingpageActivity$MasterpasswordLandingpageController_ViewBinding(final GenericLandingpageActivity.MasterpasswordLandingpageController controller, View view) {
    controller.landingText = Utils.findRequiredViewAsType(view, R.id.landingpageText, NativeBridge.a(8934), TextView.class);

    controller.landingIcon = Utils.findRequiredViewAsType(view, R.id.icon_landingpage, NativeBridge.a(8935), ImageView.class);

    view = Utils.findRequiredView(view, R.id.landingpageAction, NativeBridge.a(8936));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        controller.onClick(p);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
