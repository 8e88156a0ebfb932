/*
 * Connects GBChangeMobNrActivity to its views. The current-number label and the input field become
 * lblCurrentNr and txtInput. The admin abort and next buttons call onAbortClicked and
 * onVerifyClicked. Every view is required, so the constructor throws if the layout lacks one.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBChangeMobNrActivity_ViewBinding implements Unbinder {
	private GBChangeMobNrActivity boundTarget;

	public GBChangeMobNrActivity_ViewBinding(final GBChangeMobNrActivity activity, View source) {
		this.boundTarget = activity;
		activity.lblCurrentNr = Utils.findRequiredViewAsType(source, R.id.gb_admin_changemobnr_lbl_current_mobnr_desc, NativeBridge.a(3677), TextView.class);
		// The field is typed as TextView, so an EditText in the layout also satisfies this lookup.
		activity.txtInput = Utils.findRequiredViewAsType(source, R.id.gb_admin_changemobnr_etxt_gb_mobnr, NativeBridge.a(3678), TextView.class);
		Utils.findRequiredView(source, R.id.gb_adminlyt_btnAbort, NativeBridge.a(3679)).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				activity.onAbortClicked();
			}
		});
		// Both buttons use debounced listeners, so a quick second tap does not reach the activity
		// twice.
		Utils.findRequiredView(source, R.id.gb_adminlyt_btnNext, NativeBridge.a(3680)).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				activity.onVerifyClicked();
			}
		});
	}

	@Override
	public void unbind() {
		GBChangeMobNrActivity target = this.boundTarget;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.boundTarget = null;
		// Only the two text fields are cleared; the button listeners stay attached.
		target.lblCurrentNr = null;
		target.txtInput = null;
	}
}
