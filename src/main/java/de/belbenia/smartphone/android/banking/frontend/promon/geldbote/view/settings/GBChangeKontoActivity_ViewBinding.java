/*
 * Wires GBChangeKontoActivity to its views. The account spinner goes into spinnerVerkto, and the
 * admin next button calls onChangeClicked. Both views are required, so a layout missing either one
 * makes the constructor throw.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBChangeKontoActivity_ViewBinding implements Unbinder {
	private GBChangeKontoActivity boundTarget;

	public GBChangeKontoActivity_ViewBinding(final GBChangeKontoActivity activity, View source) {
		this.boundTarget = activity;
		activity.spinnerVerkto = Utils.findRequiredViewAsType(source, R.id.spinner_account, NativeBridge.a(18473), Spinner.class);
		// The debounced listener drops a click that follows another debounced click before the
		// main thread moves on, so a double tap does not call onChangeClicked twice. The button is
		// not stored, so unbind leaves this listener in place.
		Utils.findRequiredView(source, R.id.gb_adminlyt_btnNext, NativeBridge.a(18474)).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				activity.onChangeClicked();
			}
		});
	}

	@Override
	public void unbind() {
		GBChangeKontoActivity target = this.boundTarget;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.boundTarget = null;
		target.spinnerVerkto = null;
	}
}
