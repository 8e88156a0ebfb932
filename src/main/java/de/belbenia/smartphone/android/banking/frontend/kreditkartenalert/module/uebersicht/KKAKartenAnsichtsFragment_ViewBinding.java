/*
 * Looks up the fragment's seven views in the inflated kka_auth_view layout and assigns them to its
 * public fields, then clears those fields on unbind. All lookups happen in the constructor, which
 * ButterKnife.bind in onCreateView triggers.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class KKAKartenAnsichtsFragment_ViewBinding implements Unbinder {
  private KKAKartenAnsichtsFragment boundTarget;

  /**
   * Each required lookup throws if the id is missing or has the wrong type, with the looked-up
   * string in the message, so a layout change fails at bind time.
   */
  public KKAKartenAnsichtsFragment_ViewBinding(KKAKartenAnsichtsFragment target, View view) {
    this.boundTarget = target;
    target.imageCard = Utils.findRequiredViewAsType(view, R.id.img_card,
        NativeBridge.lookup(13552), ImageView.class);

    // emptyView is only shown or hidden, so it is looked up as a plain View with no type check.
    target.emptyView = Utils.findRequiredView(view, R.id.empty_view,
        NativeBridge.lookup(13553));

    target.list = Utils.findRequiredViewAsType(view, R.id.listview,
        NativeBridge.lookup(13554), ListView.class);

    target.otbProgress = Utils.findRequiredViewAsType(view, R.id.otb_progress,
        NativeBridge.lookup(13555), ProgressBar.class);

    target.limit = Utils.findRequiredViewAsType(view, R.id.kka_limit,
        NativeBridge.lookup(13556), TextView.class);

    target.cardName = Utils.findRequiredViewAsType(view, R.id.kka_card_name,
        NativeBridge.lookup(13557), TextView.class);

    target.otb = Utils.findRequiredViewAsType(view, R.id.kka_otb,
        NativeBridge.lookup(13558), TextView.class);
  }

  @Override
  public void unbind() {
    KKAKartenAnsichtsFragment target = this.boundTarget;
    // Calling unbind twice throws; after unbind the fragment no longer holds these views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundTarget = null;
    target.imageCard = null;
    target.emptyView = null;
    target.list = null;
    target.otbProgress = null;
    target.limit = null;
    target.cardName = null;
    target.otb = null;
  }
}
