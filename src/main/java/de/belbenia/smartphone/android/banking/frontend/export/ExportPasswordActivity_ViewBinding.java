/*
 * Connects the export password layout to the activity's public view fields. It attaches a text
 * watcher to each password field; the first watcher calls passwordChanged and the second calls
 * passwordConfirmationChanged on every change. Required lookups fail during binding if a view is
 * missing or has the wrong type. unbind does nothing, so the watchers and fields stay in place for
 * the life of the views.
 */
package de.belbenia.smartphone.android.banking.frontend.export;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class ExportPasswordActivity_ViewBinding implements Unbinder {
    private TextWatcher passwordWatcher;
    private TextWatcher confirmationWatcher;

    /**
     * Binds the views of the password activity and registers the text watchers.
     * 
     * @param target
     *            The activity class containing the bound fields.
     * @param view
     *            the source view.
     */
    public ExportPasswordActivity_ViewBinding(final ExportPasswordActivity target, final View view) {
        // Each looked-up text is the description Butter Knife puts into its error when a required
        // view is missing or of the wrong type.
        target.lblInstructions = Utils.findRequiredViewAsType(view, R.id.lbl_instructions,
                NativeBridge.lookup(1369), TextView.class);

        // The input is fetched as a plain view first, so the same instance can be cast for the
        // field and also receive the text watcher.
        View fieldNewInput = Utils.findRequiredView(view, R.id.txt_new_input,
                NativeBridge.lookup(1370));
        target.txtNewInput = Utils.castView(fieldNewInput, R.id.txt_new_input,
                NativeBridge.lookup(1371), EditText.class);
        // The watcher calls passwordChanged, which reads txtNewConfirmation and the error labels.
        // Those fields are assigned further down, so no text change may reach it before this
        // constructor ends.
        this.passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including deletions and text set from code, and rechecks
                // the state with isConfirmation false.
                target.passwordChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        ((TextView)fieldNewInput).addTextChangedListener(this.passwordWatcher);

        View fieldConfirmationInput = Utils.findRequiredView(view, R.id.txt_new_confirmation,
                NativeBridge.lookup(1372));
        target.txtNewConfirmation = Utils.castView(fieldConfirmationInput, R.id.txt_new_confirmation,
                NativeBridge.lookup(1373), EditText.class);
        this.confirmationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecks with isConfirmation true, so only edits in this field can show the
                // mismatch label.
                target.passwordConfirmationChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        ((TextView)fieldConfirmationInput).addTextChangedListener(this.confirmationWatcher);

        target.strenghtImageLogo = Utils.findRequiredViewAsType(view, R.id.img_strength,
                NativeBridge.lookup(1374), ImageView.class);

        target.lblFehlerKennwortNeu = Utils.findRequiredViewAsType(view, R.id.lbl_fehler_new_kennwort,
                NativeBridge.lookup(1375), TextView.class);

        target.lblFehlerKennwortConfirm = Utils.findRequiredViewAsType(view, R.id.lbl_fehler_confirm_kennwort,
                NativeBridge.lookup(1376), TextView.class);
    }

    @Override
    public void unbind() {}
}
