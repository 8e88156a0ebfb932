/*
 * Generated view binding for GBEnterDataActivity: it assigns the spinner, marker label and number
 * field from the given view tree and wires the admin layout's abort and continue buttons to
 * onAbortClicked and onNextClicked. Each lookup is required, so a missing id fails construction,
 * and clicks are debounced so a quick double tap triggers the handler once.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.strings.NativeBridge;

import de.sparda.banking.privat.R;

public class GBEnterDataActivity_ViewBinding
  implements Unbinder
{
  public GBEnterDataActivity_ViewBinding(final GBEnterDataActivity target, View source)
  {
    // The source is the activity's whole view tree, so ids from both the inflated content and the
    // surrounding admin layout resolve here.
    target.spKonten = Utils.findRequiredViewAsType(source, R.id.gb_reg_data_spinner_account, NativeBridge.a(434), Spinner.class);
    target.lblMTANMarker = Utils.findRequiredViewAsType(source, R.id.gb_reg_data_lbl_marker_mtan, NativeBridge.a(435), TextView.class);
    target.txtMobilNrInput = Utils.findRequiredViewAsType(source, R.id.gb_reg_data_txt_mobilnr, NativeBridge.a(436), TextView.class);
    Utils.findRequiredView(source, R.id.gb_adminlyt_btnAbort, NativeBridge.a(437)).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onAbortClicked();
      }
    });
    Utils.findRequiredView(source, R.id.gb_adminlyt_btnNext, NativeBridge.a(438)).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onNextClicked();
      }
    });
  }

  /**
   * Does nothing: fields stay assigned and click listeners stay attached.
   */
  public void unbind() {}
}
