/*
 * Assigns each public field of TANInputViewHolder by resource id from the source view.
 * findRequiredViewAsType also checks the widget class, while findRequiredView returns a plain
 * View. Each lookup passes a description string from NativeBridge, which ButterKnife uses when the
 * view is missing. The lookups run in sequence, so the first failure leaves all later fields
 * unset.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class TANInputViewHolder_ViewBinding implements Unbinder {
  public TANInputViewHolder_ViewBinding(TANInputViewHolder target, View source) {
    // btn_ok and btn_cancel must be Button instances, while btn_show_steps must be an ImageButton.
    target.okButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_ok, NativeBridge.getString(735), Button.class);
    target.cancelButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_cancel, NativeBridge.getString(736), Button.class);
    target.showStepsButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_show_steps, NativeBridge.getString(737), ImageButton.class);
    target.lblTANDisclaimer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lbl_tan_disclaimer, NativeBridge.getString(738), TextView.class);
    target.lblDisclaimer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lbl_disclaimer, NativeBridge.getString(739), TextView.class);
    // The TAN entry field has the id txt_tan, and the scroll container has the id scr_scroll.
    target.tanInputFeld = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_tan, NativeBridge.getString(740), EditText.class);
    target.scrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scr_scroll, NativeBridge.getString(741), ScrollView.class);
    // pnl_itan_prompt may be any View type, because no class is checked.
    target.pnlItanPrompt = butterknife.internal.Utils.findRequiredView(source, R.id.pnl_itan_prompt, NativeBridge.getString(742));
    // lbl_itan_prompt and lbl_itan_index are the label pieces inside that prompt panel.
    target.lblItanPromt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lbl_itan_prompt, NativeBridge.getString(743), TextView.class);
    target.lblItanIndex = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lbl_itan_index, NativeBridge.getString(744), TextView.class);
    // pnl_steps may be any View type, with no class check.
    target.pnlSteps = butterknife.internal.Utils.findRequiredView(source, R.id.pnl_steps, NativeBridge.getString(745));
    // pnl_opttan and pnl_phototan must be ViewGroup subclasses in the layout, or the type check
    // throws.
    target.opttanPanel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pnl_opttan, NativeBridge.getString(746), ViewGroup.class);
    target.pnlPhotoTAN = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pnl_phototan, NativeBridge.getString(747), ViewGroup.class);
    // pnl_summary and pnl_summary_lines are looked up without a type check.
    target.pnlSummary = butterknife.internal.Utils.findRequiredView(source, R.id.pnl_summary, NativeBridge.getString(748));
    target.summaryLines = butterknife.internal.Utils.findRequiredView(source, R.id.pnl_summary_lines, NativeBridge.getString(749));
    target.lblSummaryUsecase = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lbl_summary_usecase, NativeBridge.getString(750), TextView.class);
    target.lblSummaryHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lbl_summary_header, NativeBridge.getString(751), TextView.class);
      // Fills additionalTransactionInformation from the id transaction_additional_information.
      target.additionalTransactionInformation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.transaction_additional_information, NativeBridge.getString(752), TextView.class);
  }

  /**
   * The fields stay assigned after unbind.
   */
  @Override
  public void unbind() {
  }
}
