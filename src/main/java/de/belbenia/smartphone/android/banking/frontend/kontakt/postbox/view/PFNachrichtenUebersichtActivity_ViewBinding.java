/*
 * Binds the activity's list and floating action button fields from its view by id. unbind clears
 * both fields and drops the activity reference, and a second unbind throws.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.sparda.banking.privat.R;

public class PFNachrichtenUebersichtActivity_ViewBinding implements Unbinder {
  private PFNachrichtenUebersichtActivity boundTarget;

  public PFNachrichtenUebersichtActivity_ViewBinding(PFNachrichtenUebersichtActivity activity, View view) {
    super();
    this.boundTarget = activity;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // bound fields are never left null by a failed lookup.
    activity.list = Utils.findRequiredViewAsType(view, R.id.list, app.strings.NativeBridge.a(7352), ListView.class);
    activity.fabNewMessage = Utils.findRequiredViewAsType(view, R.id.fb_lyt_floating_action_button, app.strings.NativeBridge.a(7353), FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    PFNachrichtenUebersichtActivity target = this.boundTarget;
    // A second call finds the reference already cleared and throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundTarget = null;
    target.list = null;
    target.fabNewMessage = null;
  }
}
