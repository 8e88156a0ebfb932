/*
 * Fills the four view fields of the trigger list row holder from its inflated row, and nulls them
 * on unbind. ButterKnife.bind in the holder's constructor creates this class. Each lookup fails if
 * its view is missing or has the wrong type.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.strings.NativeBridge;

public class KKASettingsAusloeserAuswahlAdapter$ViewHolder_ViewBinding implements Unbinder {
    private KKASettingsAusloeserAuswahlAdapter.ViewHolder target;

    public KKASettingsAusloeserAuswahlAdapter$ViewHolder_ViewBinding(final KKASettingsAusloeserAuswahlAdapter.ViewHolder viewHolder, final View container) {
        target = viewHolder;
        // The title id comes from the imported butterknife.R, while the other three lookups use
        // the app's R by full name.
        viewHolder.title = Utils.findRequiredViewAsType(container, R.id.title, NativeBridge.decode(9720), TextView.class);
        viewHolder.description = Utils.findRequiredViewAsType(container, de.sparda.banking.privat.R.id.description, NativeBridge.decode(9721), TextView.class);
        viewHolder.selected = Utils.findRequiredViewAsType(container, de.sparda.banking.privat.R.id.selected, NativeBridge.decode(9722), ImageView.class);
        // The karten field is bound to the view with the staffel id.
        viewHolder.karten = Utils.findRequiredViewAsType(container, de.sparda.banking.privat.R.id.staffel, NativeBridge.decode(9723), TextView.class);
    }

    @Override
    public void unbind() {
        KKASettingsAusloeserAuswahlAdapter.ViewHolder viewHolder = target;
        // A second unbind returns at once, because the first one cleared target.
        if (viewHolder == null) {
            return;
        }
        target = null;
        viewHolder.title = null;
        viewHolder.description = null;
        viewHolder.selected = null;
        viewHolder.karten = null;
    }
}
