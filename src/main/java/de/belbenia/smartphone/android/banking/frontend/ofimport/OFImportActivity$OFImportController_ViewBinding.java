package de.belbenia.smartphone.android.banking.frontend.ofimport;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import app.strings.NativeBridge;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

/**
 * Binds the five controller fields by view id. This has to happen through ButterKnife.bind in
 * onCreateScreen before any view setter runs. The fields must stay non-private so this class can
 * assign them.
 */
public class OFImportActivity$OFImportController_ViewBinding implements Unbinder {
  public OFImportActivity$OFImportController_ViewBinding(OFImportActivity.OFImportController target, View source) {
    target.blzField = Utils.findRequiredViewAsType(source, R.id.tv_blz, NativeBridge.a(3047),
        TextView.class);
    target.userIdField = Utils.findRequiredViewAsType(source, R.id.tv_userid, NativeBridge.a(3048),
        TextView.class);
    target.bankField = Utils.findRequiredViewAsType(source, R.id.tv_institutsname, NativeBridge.a(3049),
        TextView.class);
    target.pinEdit = Utils.findRequiredViewAsType(source, R.id.etxt_pin, NativeBridge.a(3050),
        EditText.class);
    target.savePinSwitch = Utils.findRequiredViewAsType(source, R.id.switch_pin, NativeBridge.a(3051),
        Switch.class);
  }

  @Override
  public void unbind() {
  }
}
