/*
 * Fills the two TextView fields of a PFCounterViewHolder by looking up view ids under the given
 * root, and clears them again in unbind.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class PFCounterViewHolder_ViewBinding implements Unbinder {
	private PFCounterViewHolder boundTarget;

	public PFCounterViewHolder_ViewBinding(PFCounterViewHolder holder, View view) {
		this.boundTarget = holder;
		// If either id is missing or the view has the wrong type, ButterKnife throws during
		// construction instead of leaving a field null.
		holder.lblName = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.lbl_countername, NativeBridge.get(7839), TextView.class);
		holder.txtCounter = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.lbl_msgcounter, NativeBridge.get(7840), TextView.class);
	}

	@Override
	public void unbind() {
		PFCounterViewHolder target = this.boundTarget;
		// boundTarget is cleared on the first unbind, so a second call throws instead of clearing
		// twice.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.boundTarget = null;
		target.lblName = null;
		target.txtCounter = null;
	}
}
