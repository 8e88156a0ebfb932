/*
 * Looks up the eight views of one chat row for GBChateintragAdapter.ViewHolder, which calls this
 * from its constructor, and nulls them on unbind.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.n_2;

public class GBChateintragAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Only reference to the holder; cleared by unbind.
   */
  private GBChateintragAdapter.ViewHolder boundTarget;

  public GBChateintragAdapter$ViewHolder_ViewBinding(GBChateintragAdapter.ViewHolder target, View source) {
    this.boundTarget = target;
    // Each lookup checks both presence and type, so a row layout that lacks any of these ids or
    // uses another view type fails when the holder is created, not later in getView.
    target.lytContactInfo = Utils.findRequiredViewAsType(source, R.id.gb_chateintrag_lyt_contact, n_2.a(16683), RelativeLayout.class);
    target.lytChat = Utils.findRequiredViewAsType(source, R.id.gb_chateintrag_lyt_chat, n_2.a(16684), RelativeLayout.class);
    target.imgContact = Utils.findRequiredViewAsType(source, R.id.gb_chateintrag_img_contact, n_2.a(16685), ImageView.class);
    target.lblContactInitials = Utils.findRequiredViewAsType(source, R.id.gb_chateintrag_lbl_contact, n_2.a(16686), TextView.class);
    target.lytChatImage = Utils.findRequiredViewAsType(source, R.id.gb_chateintrag_lyt_chatimg, n_2.a(16687), FrameLayout.class);
    target.lblChatImageLoading = Utils.findRequiredViewAsType(source, R.id.gb_chateintrag_lbl_chatimglaoding, n_2.a(16688), TextView.class);
    target.imgChat = Utils.findRequiredViewAsType(source, R.id.gb_chateintrag_img_chatimg, n_2.a(16689), ImageView.class);
    target.lblChatText = Utils.findRequiredViewAsType(source, R.id.gb_chateintrag_lbl_chattext, n_2.a(16690), TextView.class);
  }

  @Override
  public void unbind() {
    GBChateintragAdapter.ViewHolder target = this.boundTarget;
    if (target == null) {
      // boundTarget is null after the first unbind, so repeated unbinds throw.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundTarget = null;
    target.lytContactInfo = null;
    target.lytChat = null;
    target.imgContact = null;
    target.lblContactInitials = null;
    target.lytChatImage = null;
    target.lblChatImageLoading = null;
    target.imgChat = null;
    target.lblChatText = null;
  }
}
