/*
 * Binds the onboarding controller's icon, info text and button from a root view. Each view is
 * required, so a missing or wrongly typed one throws with its description. The button is first
 * found and then cast, because the same view also gets the click listener. Debounced taps call the
 * controller's onClick, which takes no view. unbind leaves the fields set.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.NativeBridge;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

public class KKAOnBoardingActivity$KKAOnBoardingController_ViewBinding implements Unbinder {
  public KKAOnBoardingActivity$KKAOnBoardingController_ViewBinding(final KKAOnBoardingActivity.KKAOnBoardingController controller,
    View view) {
    controller.iconFeature = Utils.findRequiredViewAsType(view, R.id.icon_feature, NativeBridge.a(14257), ImageView.class);

    controller.txtInfo = Utils.findRequiredViewAsType(view, R.id.txt_info, NativeBridge.a(14258), TextView.class);

    view = Utils.findRequiredView(view, R.id.btn_feature_option, NativeBridge.a(14259));
    controller.btnFeatureOption = Utils.castView(view, R.id.btn_feature_option, NativeBridge.a(14260), Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        controller.onClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
