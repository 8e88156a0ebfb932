/*
 * Generated view binding for GBEnterVericodeActivity: it assigns the change-number and
 * current-number labels and the code field, and attaches debounced click handlers. Taps on the
 * change-number label, the send-new-code label, abort and the admin next button call onChangeNr,
 * onSendNewCode, onAbortClicked and onVerifyClicked. Every lookup is required, so construction
 * fails if an id is missing from the activity's view tree.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.strings.NativeBridge;

import de.sparda.banking.privat.R;

public class GBEnterVericodeActivity_ViewBinding
  implements Unbinder
{
  public GBEnterVericodeActivity_ViewBinding(final GBEnterVericodeActivity target, View source)
  {
    View view;
    // The label is fetched once as a plain View so the same instance is both cast into the field
    // and given a click listener.
    view = Utils.findRequiredView(source, R.id.gb_reg_vericode_lbl_change_number, NativeBridge.a(15483));
    target.lblChangeNr = Utils.castView(view, R.id.gb_reg_vericode_lbl_change_number, NativeBridge.a(15484), TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNr();
      }
    });
    target.lblCurrentNr = Utils.findRequiredViewAsType(source, R.id.gb_reg_vericode_lbl_currentmobnr, NativeBridge.a(15485), TextView.class);
    target.txtInput = Utils.findRequiredViewAsType(source, R.id.gb_reg_vericode_txt_code, NativeBridge.a(15486), TextView.class);
    Utils.findRequiredView(source, R.id.gb_adminlyt_btnAbort, NativeBridge.a(15487)).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onAbortClicked();
      }
    });

    Utils.findRequiredView(source, R.id.gb_adminlyt_btnNext, NativeBridge.a(15488)).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onVerifyClicked();
      }
    });
    // The send-new-code label gets a listener but no field, since the activity never reads it.
    Utils.findRequiredView(source, R.id.gb_reg_vericode_lbl_send_new_code, NativeBridge.a(15489)).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onSendNewCode();
      }
    });
  }

  /**
   * Does nothing: no field is cleared and listeners stay attached.
   */
  public void unbind() {}
}
