/*
 * Generated view binding for GBMobileCodeInputActivity: it assigns the description, code input,
 * first result key and value, and function labels, and attaches debounced handlers that send abort
 * and continue taps to onAbortClicked and onNextClicked. Every lookup is required, so a missing id
 * in the activity's view tree fails construction.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.strings.NativeBridge;

import de.sparda.banking.privat.R;

public class GBMobileCodeInputActivity_ViewBinding
  implements Unbinder
{
  public GBMobileCodeInputActivity_ViewBinding(final GBMobileCodeInputActivity target, View source)
  {
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.lblMtaninputdesc, NativeBridge.a(10763), TextView.class);
    target.txtInput = Utils.findRequiredViewAsType(source, R.id.edit_mtancode, NativeBridge.a(10764), TextView.class);
    target.txtResVarKey1 = Utils.findRequiredViewAsType(source, R.id.lblResVarKey1, NativeBridge.a(10765), TextView.class);
    target.txtResVarValue1 = Utils.findRequiredViewAsType(source, R.id.lblResVarValue1, NativeBridge.a(10766), TextView.class);
    target.lblFunction = Utils.findRequiredViewAsType(source, R.id.lblFunction, NativeBridge.a(10767), TextView.class);
    // Abort and next come from the surrounding admin layout, not the inflated content, and resolve
    // because the lookup covers the whole tree.
    Utils.findRequiredView(source, R.id.gb_adminlyt_btnAbort, NativeBridge.a(10768)).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onAbortClicked();
      }
    });
    Utils.findRequiredView(source, R.id.gb_adminlyt_btnNext, NativeBridge.a(10769)).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onNextClicked();
      }
    });
  }

  /**
   * Does nothing; fields and listeners stay in place.
   */
  public void unbind() {}
}
