/*
 * Binds and unbinds the ListView of AbrechnungsVGAuswahlActivity. The constructor looks up
 * R.id.list in the given view and stores it in the activity's public listView field; binding fails
 * if that view is missing or is not a ListView. unbind clears the field and may run only once; a
 * second call throws IllegalStateException.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class AbrechnungsVGAuswahlActivity_ViewBinding implements Unbinder {

    private AbrechnungsVGAuswahlActivity boundTarget;

    public AbrechnungsVGAuswahlActivity_ViewBinding(AbrechnungsVGAuswahlActivity activity, View view) {
        this.boundTarget = activity;
        activity.listView = Utils.findRequiredViewAsType(view, R.id.list, NativeBridge.getString(5400), ListView.class);
    }

    @Override
    public void unbind() {
        AbrechnungsVGAuswahlActivity target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundTarget = null;
        target.listView = null;
    }

}
