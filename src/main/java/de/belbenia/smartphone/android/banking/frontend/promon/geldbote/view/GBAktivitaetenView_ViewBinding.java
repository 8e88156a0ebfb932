/*
 * Binds the list, the empty-state view and the swipe-refresh container of the activities screen
 * from its inflated root, and nulls those fields on unbind; GBAktivitaetenView.setInflater
 * triggers this binding.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.n_2;

public class GBAktivitaetenView_ViewBinding implements Unbinder {
  private GBAktivitaetenView boundTarget;

  public GBAktivitaetenView_ViewBinding(GBAktivitaetenView target, View source) {
    this.boundTarget = target;
    target.listActivities = Utils.findRequiredViewAsType(source, R.id.list_refreshable, n_2.a(19298), ListView.class);
    // Looked up as a plain View, so the empty-state element may be any view type.
    target.keineAktivitaeten = Utils.findRequiredView(source, R.id.gb_aktivitaeten_lyt_keine_vorgaenge, n_2.a(19299));
    target.swipeView = Utils.findRequiredViewAsType(source, R.id.gb_aktivitaeten_list, n_2.a(19300), SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GBAktivitaetenView target = this.boundTarget;
    // A second unbind finds boundTarget null and throws, so each binding is released once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundTarget = null;
    target.listActivities = null;
    target.keineAktivitaeten = null;
    target.swipeView = null;
  }
}
