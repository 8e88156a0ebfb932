/*
 * Wires the activity's public view fields to views found by id in the source view. Each lookup
 * fails on a missing or wrongly typed view and includes the given description text in the error.
 * The action button also gets a debouncing click listener that forwards to the activity's onClick,
 * so rapid repeated taps are dropped. unbind does nothing, so the fields keep their references.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class MasterpasswordLandingpageActivity_ViewBinding implements Unbinder {
  public MasterpasswordLandingpageActivity_ViewBinding(final MasterpasswordLandingpageActivity target, View source) {
    View view;
    // The found view is kept in a local so that the same instance gets the click listener after it
    // is cast into the button field.
    view = Utils.findRequiredView(source, R.id.landingpageAction, NativeBridge.get(12521));
    target.button = Utils.castView(view, R.id.landingpageAction, NativeBridge.get(12522), Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.landingText = Utils.findRequiredViewAsType(source, R.id.landingpageText, NativeBridge.get(12523), TextView.class);
    target.landingIcon = Utils.findRequiredViewAsType(source, R.id.icon_landingpage, NativeBridge.get(12524), ImageView.class);;
  }

  @Override
  public void unbind() {
  }
}
