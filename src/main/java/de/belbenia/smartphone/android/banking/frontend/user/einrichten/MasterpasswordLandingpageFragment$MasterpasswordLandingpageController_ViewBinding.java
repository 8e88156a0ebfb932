/*
 * Binds the fragment controller's button, text and icon fields to views found by id in the source
 * view, and each lookup requires the view to exist with the given type. No click listener is set
 * here; the controller attaches its own in onCreateScreen. unbind clears nothing.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public final class MasterpasswordLandingpageFragment$MasterpasswordLandingpageController_ViewBinding implements Unbinder {
  public MasterpasswordLandingpageFragment$MasterpasswordLandingpageController_ViewBinding(MasterpasswordLandingpageFragment.MasterpasswordLandingpageController target, View source) {
    target.btnWeiter = Utils.findRequiredViewAsType(source, R.id.landingpageAction, NativeBridge.get(10534), Button.class);
    target.landingText = Utils.findRequiredViewAsType(source, R.id.landingpageText, NativeBridge.get(10535), TextView.class);
    target.landingIcon = Utils.findRequiredViewAsType(source, R.id.icon_landingpage, NativeBridge.get(10536), ImageView.class);;
  }

  @Override
  public void unbind() {
  }
}
