/*
 * Wires the onboarding controller to its layout. The feature icon and the feature option button
 * are looked up as required views and stored on the controller. The option button and the
 * don't-show-again button get debounced click listeners that call the controller's onClick and
 * onClickDontShowAgain. unbind does nothing, so the fields and listeners stay in place.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.strings.NativeBridge;
import de.sparda.banking.privat.R;

public class WalletOnBoardingActivity$WalletOnBoardingController_ViewBinding implements Unbinder {
  public WalletOnBoardingActivity$WalletOnBoardingController_ViewBinding(final WalletOnBoardingActivity.WalletOnBoardingController target,
      View source) {
    target.iconFeature = Utils.findRequiredViewAsType(source, R.id.icon_feature, NativeBridge.getString(763), ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_feature_option, NativeBridge.getString(764));
    target.btnFeatureOption = Utils.castView(view, R.id.btn_feature_option, NativeBridge.getString(765), Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The don't-show-again button is not kept in a field; only its listener holds a link back to
    // the controller.
    view = Utils.findRequiredView(source, R.id.btn_dont_show_again, NativeBridge.getString(766));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDontShowAgain();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
