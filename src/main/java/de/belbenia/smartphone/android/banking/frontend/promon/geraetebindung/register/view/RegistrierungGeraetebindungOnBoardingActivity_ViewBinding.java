/*
 * Connects the onboarding activity's icon, info text and feature button to the layout by resource
 * id, as ButterKnife does with its generated binding classes. Each click on the button runs the
 * activity's onClick, which starts registration.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geraetebindung.register.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class RegistrierungGeraetebindungOnBoardingActivity_ViewBinding
    implements Unbinder {
  public RegistrierungGeraetebindungOnBoardingActivity_ViewBinding(
      final RegistrierungGeraetebindungOnBoardingActivity target,
      View source) {
    target.iconFeature = Utils.findRequiredViewAsType(source, R.id.icon_feature, NativeBridge.decode(
        6465), ImageView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, NativeBridge.decode(
        6466), TextView.class);
    // The button is looked up once as a View; that same instance is cast to Button for the field
    // and then receives the click listener.
    View view = Utils.findRequiredView(source, R.id.btn_feature_option, NativeBridge.decode(6467));
    target.btnFeatureOption =
        Utils.castView(view, R.id.btn_feature_option, NativeBridge.decode(6468),
            Button.class);
    // DebouncingOnClickListener ignores repeat clicks until the current one is handled, so one tap
    // starts registration once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
