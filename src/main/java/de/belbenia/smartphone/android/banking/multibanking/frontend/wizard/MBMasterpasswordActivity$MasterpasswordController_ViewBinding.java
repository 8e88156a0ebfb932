/*
 * Generated ButterKnife binding for MasterpasswordController. Its constructor looks up each
 * required view in the given root view by id and assigns it straight to the controller's matching
 * public field. The NativeBridge string passed with each lookup is the field description that
 * ButterKnife puts in its error if a view is missing or has the wrong type.
 */
package de.belbenia.smartphone.android.banking.multibanking.frontend.wizard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

/**
 * Fills the controller's public view fields when ButterKnife.bind runs in onCreateScreen; the
 * field names here must match the controller.
 */
public final class MBMasterpasswordActivity$MasterpasswordController_ViewBinding implements Unbinder {
  /**
   * Each findRequiredViewAsType call throws if the id is absent from source or the view is not of
   * the given class, so binding fails fast on the first layout mismatch.
   */
  public MBMasterpasswordActivity$MasterpasswordController_ViewBinding(MBMasterpasswordActivity.MasterpasswordController target, View source) {
    target.lblInstructions = Utils.findRequiredViewAsType(source, R.id.lbl_instructions, NativeBridge.getString(8648), TextView.class);
    // The panel with id pnl_old_input becomes pnlFirst. The controller hides this panel in every
    // mode except ALTER_PASSWORD.
    target.pnlFirst = Utils.findRequiredViewAsType(source, R.id.pnl_old_input, NativeBridge.getString(8649), LinearLayout.class);
    target.txtOldInput = Utils.findRequiredViewAsType(source, R.id.txt_old_input, NativeBridge.getString(8650), EditText.class);
    target.txtNewInput = Utils.findRequiredViewAsType(source, R.id.txt_new_input, NativeBridge.getString(8651), EditText.class);
    target.txtNewConfirmation = Utils.findRequiredViewAsType(source, R.id.txt_new_confirmation, NativeBridge.getString(8652), EditText.class);
    target.strenghtImageLogo = Utils.findRequiredViewAsType(source, R.id.img_strength, NativeBridge.getString(8653), ImageView.class);
    target.lblFehlerKennwortNeu = Utils.findRequiredViewAsType(source, R.id.lbl_fehler_new_kennwort, NativeBridge.getString(8654), TextView.class);
    target.lblFehlerKennwortConfirm = Utils.findRequiredViewAsType(source, R.id.lbl_fehler_confirm_kennwort, NativeBridge.getString(8655), TextView.class);
    target.lblFehlerKennwortOld = Utils.findRequiredViewAsType(source, R.id.lbl_fehler_oldkennwort, NativeBridge.getString(8656), TextView.class);
  }

  /**
   * Empty, so the controller's fields stay set after unbinding and nothing is released here.
   */
  @Override
  public void unbind() {
  }
}
