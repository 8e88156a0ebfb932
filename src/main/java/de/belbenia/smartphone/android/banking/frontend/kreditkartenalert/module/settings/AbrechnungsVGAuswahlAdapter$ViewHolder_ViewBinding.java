/*
 * Fills the three public view fields of an AbrechnungsVGAuswahlAdapter.ViewHolder from a list-item
 * view and clears them again in unbind. Every lookup is required, so a missing view, or one of the
 * wrong type, fails at binding time rather than later in getView. unbind nulls its target first,
 * so calling it a second time throws IllegalStateException.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.strings.NativeBridge;

public class AbrechnungsVGAuswahlAdapter$ViewHolder_ViewBinding implements Unbinder {

    private AbrechnungsVGAuswahlAdapter.ViewHolder boundTarget;

    public AbrechnungsVGAuswahlAdapter$ViewHolder_ViewBinding(AbrechnungsVGAuswahlAdapter.ViewHolder holder,
                                                              View view) {
        this.boundTarget = holder;
        // The title id comes from the R class imported from butterknife, while description and
        // selected use the app's fully qualified R.
        holder.title = Utils.findRequiredViewAsType(view, R.id.title,
                NativeBridge.getString(20507), TextView.class);
        holder.description = Utils.findRequiredViewAsType(view, de.sparda.banking.privat.R.id.description,
                NativeBridge.getString(20508), TextView.class);
        holder.selected = Utils.findRequiredViewAsType(view, de.sparda.banking.privat.R.id.selected, NativeBridge.getString(20509),
                ImageView.class);
    }

    @Override
    public void unbind() {
        AbrechnungsVGAuswahlAdapter.ViewHolder target = this.boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundTarget = null;
        target.title = null;
        target.description = null;
        target.selected = null;
    }
}
