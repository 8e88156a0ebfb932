/*
 * Connects NGZustimmungActivity's layout to its fields and click handlers. It stores the found
 * views in the activity's public fields and sets debounced listeners that call onNextClicked for
 * the Next button, onRadiobuttonClicked for both radio buttons and showPdfClicked for the PDF
 * area. Required lookups throw if a view is absent, so the layout must contain all these ids.
 */
package de.belbenia.smartphone.android.banking.ng.ui.landingpage;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class NGZustimmungActivity_ViewBinding implements Unbinder {
    private NGZustimmungActivity target;

    public NGZustimmungActivity_ViewBinding(final NGZustimmungActivity target, View source) {
        this.target = target;
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.ng_zstmmng_radiogroup, NativeBridge.a(18101), RadioGroup.class);
        target.lblErklaerung = Utils.findRequiredViewAsType(source, R.id.lbl_zustimmung, NativeBridge.a(18102), TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.zstmmng_btnNext, NativeBridge.a(18103));
        // The view found above is cast and kept as btnNext, so the field and the listener refer to
        // the same button.
        target.btnNext = Utils.castView(view, R.id.zstmmng_btnNext, NativeBridge.a(18104), Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View arg0) {
				target.onNextClicked();
			}
        });
        // Both radio buttons share one handler, which re-reads the group's checked id to enable
        // Next.
        view = Utils.findRequiredView(source, R.id.ng_zstmmng_rb_notnow, NativeBridge.a(18105));
        view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View arg0) {
				target.onRadiobuttonClicked();
			}
        });
        view = Utils.findRequiredView(source, R.id.ng_zstmmng_rb_accept, NativeBridge.a(18105));
        view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View arg0) {
				target.onRadiobuttonClicked();
			}
        });
        view = Utils.findRequiredView(source, R.id.ng_zstmmng_lyt_pdf, NativeBridge.a(18106));
        view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View arg0) {
				target.showPdfClicked();
			}
        });
    }

    /**
     * Drops the bound views from the target; a second call fails.
     */
    @Override
    public void unbind() {
        NGZustimmungActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the field references are cleared; the click listeners stay on the views.
        target.radioGroup = null;
        target.lblErklaerung = null;
        target.btnNext = null;
    }
}
