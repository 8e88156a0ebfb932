/*
 * Binds the detail activity to its layout. It assigns ten view fields by id and connects three
 * buttons to the activity's click handlers. The attachment, edit and send buttons call
 * onAnhangButtonClicked, onAntwortBearbeitenClicked and onAntwortSendenClicked. Each handler is
 * wrapped in DebouncingOnClickListener, which drops repeat clicks that arrive before the first one
 * has been handled. unbind sets the fields to null but leaves the click listeners in place.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class PFKorrespondenzDetailActivity_ViewBinding implements Unbinder {
	private PFKorrespondenzDetailActivity boundTarget;

	public PFKorrespondenzDetailActivity_ViewBinding(final PFKorrespondenzDetailActivity target, View view) {
		this.boundTarget = target;
		// The attachment button is looked up as a plain View first, because the listener is set on
		// that reference; castView then stores it typed in btnAnhang.
		View anhangButton = butterknife.internal.Utils.findRequiredView(view, R.id.pf_krrspndzdtl_btn_anhang, NativeBridge.get(14275));
		target.btnAnhang = butterknife.internal.Utils.castView(anhangButton, R.id.pf_krrspndzdtl_btn_anhang, NativeBridge.get(14276), Button.class);
		// The listener keeps a reference to the activity through the captured target, independent
		// of the fields that unbind clears.
		anhangButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onAnhangButtonClicked();
			}
		});
		// A missing id or a view of the wrong type throws here, so a layout without any of these
		// views fails when the binding is created.
		target.lblDeleteDate = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_lbl_deletdate, NativeBridge.get(14277), TextView.class);
		target.lblFrom = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_lbl_from, NativeBridge.get(14278), TextView.class);
		target.lblTo = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_lbl_to, NativeBridge.get(14279), TextView.class);
		target.lblErhaltenAm = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_lbl_indat, NativeBridge.get(14280), TextView.class);
		target.lblKundenNr = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_lbl_kndnr, NativeBridge.get(14281), TextView.class);
		target.lblBetreff = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_lbl_betreff, NativeBridge.get(14282), TextView.class);
		target.lblVerlauf = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_lbl_verlauf, NativeBridge.get(14283), TextView.class);
		target.pnlAntwort = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_pnl_antwort, NativeBridge.get(14284), LinearLayout.class);
		target.txtAntwort = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.pf_krrspndzdtl_txt_antwort, NativeBridge.get(14285), TextView.class);
		// The edit button is kept only in a local variable. Only its listener refers to the
		// activity, so unbind has no field to clear for it.
		View editButton = butterknife.internal.Utils.findRequiredView(view, R.id.pf_krrspndzdtl_btn_antwort_bearbeiten, NativeBridge.get(14286));
		editButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onAntwortBearbeitenClicked();
			}
		});
		// The send button is handled the same way as the edit button: a local reference with a
		// listener and no field.
		View sendButton = butterknife.internal.Utils.findRequiredView(view, R.id.pf_krrspndzdtl_btn_antwort_senden, NativeBridge.get(14287));
		sendButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onAntwortSendenClicked();
			}
		});
	}

	@Override
	public void unbind() {
		PFKorrespondenzDetailActivity target = this.boundTarget;
		// A second unbind throws, because the first call cleared boundTarget.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.boundTarget = null;
		// Only the fields are cleared. The three listeners still call the activity if their
		// buttons are clicked.
		target.btnAnhang = null;
		target.lblDeleteDate = null;
		target.lblFrom = null;
		target.lblTo = null;
		target.lblErhaltenAm = null;
		target.lblKundenNr = null;
		target.lblBetreff = null;
		target.lblVerlauf = null;
		target.pnlAntwort = null;
		target.txtAntwort = null;
	}
}
