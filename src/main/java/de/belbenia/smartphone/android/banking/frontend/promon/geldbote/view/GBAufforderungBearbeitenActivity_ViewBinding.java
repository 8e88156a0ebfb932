/*
 * Binds the header layout, recipient name and IBAN labels, root, contact header and chat list of
 * GBAufforderungBearbeitenActivity, and connects the reject and accept buttons to rejectClicked
 * and acceptClicked. unbind clears the six fields and throws if called twice.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.n_2;

public class GBAufforderungBearbeitenActivity_ViewBinding implements Unbinder {
  private GBAufforderungBearbeitenActivity boundTarget;

  /**
   * target is final because the click listeners capture it and call its methods later.
   */
  public GBAufforderungBearbeitenActivity_ViewBinding(final GBAufforderungBearbeitenActivity target,
      View source) {
    this.boundTarget = target;
    target.lytKontaktDaten = Utils.findRequiredViewAsType(source, R.id.gb_zabearbeiten_lyt_paymentheader, n_2.a(18599), RelativeLayout.class);
    target.lbl_EmpfName = Utils.findRequiredViewAsType(source, R.id.gb_geldsenden_txt_empfname, n_2.a(18600), TextView.class);
    target.lbl_EmpfIban = Utils.findRequiredViewAsType(source, R.id.gb_geldsenden_txt_empfiban, n_2.a(18601), TextView.class);
    target.root = Utils.findRequiredView(source, R.id.gb_zabearbeiten_root, n_2.a(18602));
    target.lytHeader = Utils.findRequiredView(source, R.id.gb_zabearbeiten_header_kontakt, n_2.a(18603));
    target.chatlist = Utils.findRequiredViewAsType(source, R.id.gb_zabearbeiten_chatlist, n_2.a(18604), ListView.class);
    // The buttons get no field; DebouncingOnClickListener drops taps that follow too soon after
    // one it has handled, so a quick double tap triggers one reject or accept.
    Utils.findRequiredView(source, R.id.gb_zabearbeiten_btn_reject, n_2.a(18605)).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rejectClicked();
      }
    });
    Utils.findRequiredView(source, R.id.gb_zabearbeiten_btn_accept, n_2.a(18606)).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GBAufforderungBearbeitenActivity target = this.boundTarget;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Only the fields are set to null; the button listeners stay on their views.
    this.boundTarget = null;
    target.lytKontaktDaten = null;
    target.lbl_EmpfName = null;
    target.lbl_EmpfIban = null;
    target.root = null;
    target.lytHeader = null;
    target.chatlist = null;
  }
}
