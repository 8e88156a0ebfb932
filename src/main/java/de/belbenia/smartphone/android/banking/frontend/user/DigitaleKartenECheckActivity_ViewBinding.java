/*
 * Fills the six public view fields of DigitaleKartenECheckActivity by looking up each id in the
 * given root view and casting it to the expected widget type. Utils.findRequiredViewAsType throws
 * when an id is missing or has the wrong type, so the layout must contain all six views. unbind
 * does nothing, so the fields keep their view references.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class DigitaleKartenECheckActivity_ViewBinding implements Unbinder {
    public DigitaleKartenECheckActivity_ViewBinding(DigitaleKartenECheckActivity target, View source) {
        // The third argument is the description ButterKnife puts into its error message when the
        // view cannot be found.
        target.imageAndroidVersion = Utils.findRequiredViewAsType(source, R.id.imageAndroidVersion, NativeBridge.get(20651), ImageView.class);
        target.imageNFC = Utils.findRequiredViewAsType(source, R.id.imageNFC, NativeBridge.get(20652), ImageView.class);
        target.imageTanVerfahren = Utils.findRequiredViewAsType(source, R.id.imageTanVerfahren, NativeBridge.get(20653), ImageView.class);
        target.layoutAndroidVersion = Utils.findRequiredViewAsType(source, R.id.layoutAndroidVersion, NativeBridge.get(20654), LinearLayout.class);
        target.buttonFortfahren = Utils.findRequiredViewAsType(source, R.id.buttonFortfahren, NativeBridge.get(20655), Button.class);
        target.textInfoFortfahren = Utils.findRequiredViewAsType(source, R.id.textInfoFortfahren, NativeBridge.get(20656), TextView.class);
    }

    @Override
    public void unbind() {
    }
}
