/*
 * Binds the two views of one activity-list row holder, the contact info layout and the counter
 * label, from the row view, and clears them again on unbind.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.n_2;

public class GBAktivitaetenView$GBAktivitaetViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, so a second unbind call throws.
   */
  private GBAktivitaetenView.GBAktivitaetViewHolder boundTarget;

  public GBAktivitaetenView$GBAktivitaetViewHolder_ViewBinding(GBAktivitaetenView.GBAktivitaetViewHolder target,
      View source) {
    this.boundTarget = target;
    // Each lookup throws if source has no view with this id or the view has another type.
    target.lytKontaktinfo = Utils.findRequiredViewAsType(source, R.id.gb_aktivitaet_kontaktinfo, n_2.a(10052), RelativeLayout.class);
    target.txtCounter = Utils.findRequiredViewAsType(source, R.id.gb_aktivitaet_lbl_counter, n_2.a(10053), TextView.class);
  }

  @Override
  public void unbind() {
    GBAktivitaetenView.GBAktivitaetViewHolder target = this.boundTarget;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundTarget = null;
    target.lytKontaktinfo = null;
    target.txtCounter = null;
  }
}
