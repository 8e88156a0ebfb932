/*
 * Fills the six TextView fields of a KKAKartenAnsichtAdapter.ViewHolder from one inflated row and
 * clears them again on unbind. The constructor does every lookup at once, so each listed id must
 * exist in the row layout as a TextView.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class KKAKartenAnsichtAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KKAKartenAnsichtAdapter.ViewHolder boundTarget;

  /**
   * Each Utils.findRequiredViewAsType call throws if the id is absent or the view has another
   * type, and the looked-up string goes into that failure message. The target is kept so that
   * unbind can clear it later.
   */
  public KKAKartenAnsichtAdapter$ViewHolder_ViewBinding(KKAKartenAnsichtAdapter.ViewHolder target, View view) {
    this.boundTarget = target;
    target.txtAutorisiert = Utils.findRequiredViewAsType(view, R.id.txt_autorisiert,
        NativeBridge.lookup(13677), TextView.class);

    target.txtOrt = Utils.findRequiredViewAsType(view, R.id.txt_ort,
        NativeBridge.lookup(13678), TextView.class);

    target.txtBetrag = Utils.findRequiredViewAsType(view, R.id.txt_betrag,
        NativeBridge.lookup(13679), TextView.class);

    target.txtDatum = Utils.findRequiredViewAsType(view, R.id.txt_datum,
        NativeBridge.lookup(13680), TextView.class);

    target.txtOriginalBetrag = Utils.findRequiredViewAsType(view, R.id.txt_orginal_betrag,
        NativeBridge.lookup(13681), TextView.class);

    target.txtName = Utils.findRequiredViewAsType(view, R.id.txt_name,
        NativeBridge.lookup(13682), TextView.class);
  }

  @Override
  public void unbind() {
    KKAKartenAnsichtAdapter.ViewHolder target = this.boundTarget;
    // A second unbind call finds boundTarget already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundTarget = null;
    target.txtAutorisiert = null;
    target.txtOrt = null;
    target.txtBetrag = null;
    target.txtDatum = null;
    target.txtOriginalBetrag = null;
    target.txtName = null;
  }
}
