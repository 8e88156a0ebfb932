/*
 * Connects MobileCodeActivity's four text fields and its next button to the inflated layout by
 * resource id, as ButterKnife does with its generated binding classes. Tapping next calls
 * onNextClicked.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geraetebindung.register.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class MobileCodeActivity_ViewBinding implements Unbinder {
  /**
   * findRequiredViewAsType throws if a view is missing or has the wrong type; the string argument
   * is the description ButterKnife puts in that error.
   */
  public MobileCodeActivity_ViewBinding(final MobileCodeActivity target, View source) {
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.lblMtaninputdesc, NativeBridge.decode(
        3336), TextView.class);
    target.txtInput = Utils.findRequiredViewAsType(source, R.id.edit_mtancode, NativeBridge.decode(3337), TextView.class);
    target.txtResVarKey1 = Utils.findRequiredViewAsType(source, R.id.lblResVarKey1, NativeBridge.decode(3338), TextView.class);
    target.txtResVarValue1 = Utils.findRequiredViewAsType(source, R.id.lblResVarValue1, NativeBridge.decode(
        3339), TextView.class);
    View view = Utils.findRequiredView(source, R.id.btnNext, NativeBridge.decode(3340));
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps do not submit the code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
