/*
 * Assigns the IBAN and account-name TextViews of one spinner row to a KontoViewHolder, reached
 * through ButterKnife.bind in the holder's constructor. Both ids are required in
 * gb_registration_data_kto rows. unbind nulls the fields and the target, so a second call throws
 * IllegalStateException.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBKontoAdapter$KontoViewHolder_ViewBinding implements Unbinder {
	private GBKontoAdapter.KontoViewHolder boundTarget;

	public GBKontoAdapter$KontoViewHolder_ViewBinding(GBKontoAdapter.KontoViewHolder paramKontoViewHolder, View paramView) {
		this.boundTarget = paramKontoViewHolder;
		paramKontoViewHolder.iban = Utils.findRequiredViewAsType(paramView, R.id.txt_iban, NativeBridge.a(17936), TextView.class);
		paramKontoViewHolder.ktoname = Utils.findRequiredViewAsType(paramView, R.id.txt_ktoname, NativeBridge.a(17937), TextView.class);
	}

	@Override
	public void unbind() {
		GBKontoAdapter.KontoViewHolder target = this.boundTarget;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.boundTarget = null;
		target.iban = null;
		target.ktoname = null;
	}
}
