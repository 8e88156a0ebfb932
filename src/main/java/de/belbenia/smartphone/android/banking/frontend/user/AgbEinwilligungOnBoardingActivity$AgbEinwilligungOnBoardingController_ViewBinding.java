/*
 * Connects the controller's consent-screen views to their handlers: it looks up the link text view
 * and three clickable views in the inflated layout and forwards each click to the matching
 * controller method.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

public class AgbEinwilligungOnBoardingActivity$AgbEinwilligungOnBoardingController_ViewBinding implements Unbinder {
  public AgbEinwilligungOnBoardingActivity$AgbEinwilligungOnBoardingController_ViewBinding(final AgbEinwilligungOnBoardingActivity.AgbEinwilligungOnBoardingController controller,
      View view) {
    // Each lookup throws if the id is absent, and the NativeBridge string is the description that
    // goes into that exception's message.
    controller.textWithLink = Utils.findRequiredViewAsType(view, R.id.txt_info_clickable, NativeBridge.get(6385), TextView.class);
    View view2 = Utils.findRequiredView(view, R.id.btn_accept, NativeBridge.get(6386));
    // The debouncing listener drops rapid repeated taps, so one double tap starts a single accept
    // request.
    view2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
            controller.onAccept();
        }
    });
    View view3 = Utils.findRequiredView(view, R.id.btn_decline, NativeBridge.get(6387));
    view3.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
            controller.onDecline();
        }
    });
    View view4 = Utils.findRequiredView(view, R.id.pdf_agb_einwilligung_layout, NativeBridge.get(6388));
    view4.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
            controller.showPdf();
        }
    });
  }

  /**
   * Nothing is cleared here, so the controller keeps its view reference and the listeners stay
   * attached.
   */
  @Override
  public void unbind() {
  }
}
