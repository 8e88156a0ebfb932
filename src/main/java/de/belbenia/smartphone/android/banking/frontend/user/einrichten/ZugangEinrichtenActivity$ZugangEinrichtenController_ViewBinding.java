/*
 * Connects the controller's view fields to views looked up by resource id under the given root
 * view, and connects the bank code button to the controller's bank picker. All the work happens in
 * the constructor, so the controller's view fields are set only after it has run. Every lookup is
 * a required one, so the layout must contain each listed id with the expected view type.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public final class ZugangEinrichtenActivity$ZugangEinrichtenController_ViewBinding implements Unbinder {
  public ZugangEinrichtenActivity$ZugangEinrichtenController_ViewBinding(final ZugangEinrichtenActivity.ZugangEinrichtenController controller,
      View view) {
    // Each lookup passes a description string that the binding library puts into its error if the
    // view is missing or has the wrong type.
    controller.lblBankname = Utils.findRequiredViewAsType(view, R.id.lbl_bankname, NativeBridge.decode(4332), TextView.class);
    controller.txtBLZInput = Utils.findRequiredViewAsType(view, R.id.txt_bankleitzahl_input, NativeBridge.decode(4333), EditText.class);
    View view1;
    // The button is fetched as a plain View first, so the same instance can be cast into btnBLZ
    // and also receive the click listener.
    view1 = Utils.findRequiredView(view, R.id.btn_blz, NativeBridge.decode(4334));
    controller.btnBLZ = Utils.castView(view1, R.id.btn_blz, NativeBridge.decode(4335), ImageButton.class);
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens the bank list once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        controller.showBLZPicker();
      }
    });
    controller.pnlZugangsdaten = Utils.findRequiredViewAsType(view, R.id.pnl_zugangsdaten, NativeBridge.decode(4336), LinearLayout.class);
    controller.lblVRNetKey = Utils.findRequiredViewAsType(view, R.id.lbl_vrnetkey, NativeBridge.decode(4337), TextView.class);
    controller.txtVRNetKey = Utils.findRequiredViewAsType(view, R.id.txt_vrnetkey_input, NativeBridge.decode(4338), EditText.class);
    controller.pnlKundenID = Utils.findRequiredViewAsType(view, R.id.pnl_kunden_id, NativeBridge.decode(4339), LinearLayout.class);
    controller.lblKundenID = Utils.findRequiredViewAsType(view, R.id.lbl_kundenid, NativeBridge.decode(4340), TextView.class);
    controller.txtKundenID = Utils.findRequiredViewAsType(view, R.id.txt_kundenid_input, NativeBridge.decode(4341), EditText.class);
    controller.txtPin = Utils.findRequiredViewAsType(view, R.id.txt_pin_input, NativeBridge.decode(4342), EditText.class);
    controller.checkBoxPinSpeichern = Utils.findRequiredViewAsType(view, R.id.checkbox, NativeBridge.decode(4343), Switch.class);
    controller.checkBoxKontorundruf = Utils.findRequiredViewAsType(view, R.id.checkbox_kontorundruf, NativeBridge.decode(4344), Switch.class);
    controller.btnInfoFirst = Utils.findRequiredViewAsType(view, R.id.btn_info_first, NativeBridge.decode(4345), ImageView.class);
    controller.btnInfoSecond = Utils.findRequiredViewAsType(view, R.id.btn_info_second, NativeBridge.decode(4346), ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
