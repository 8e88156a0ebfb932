/*
 * Assigns the reply input activity's edit field by id lookup under the root view, and clears it in
 * unbind.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class PFKorrespondenzAntwortInputActivity_ViewBinding implements Unbinder {
	private PFKorrespondenzAntwortInputActivity boundTarget;

	public PFKorrespondenzAntwortInputActivity_ViewBinding(PFKorrespondenzAntwortInputActivity activity, View view) {
		this.boundTarget = activity;
		// ButterKnife throws if the id is missing or the view is not an EditText.
		activity.txtAntwort = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_mitteilung, NativeBridge.get(13521), EditText.class);
	}

	@Override
	public void unbind() {
		PFKorrespondenzAntwortInputActivity target = this.boundTarget;
		if (target == null) {
			// A second unbind throws, because the first one cleared boundTarget.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.boundTarget = null;
		target.txtAntwort = null;
	}
}
