package de.belbenia.smartphone.android.banking.ng.ui.landingpage;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c_2;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

/**
 * Binds the three view fields and routes clicks to the activity's handlers.
 */
public class NGZustimmungActivity_ViewBinding implements Unbinder {
    public NGZustimmungActivity_ViewBinding(final NGZustimmungActivity target, View source) {
        target.radioGroup = c_2.b(source, R.id.ng_zstmmng_radiogroup, NativeBridge.a(18101), RadioGroup.class);
        target.lblErklaerung = c_2.b(source, R.id.lbl_zustimmung, NativeBridge.a(18102), TextView.class);
        View view;
        // The Next view is looked up once and serves both as the btnNext field and as the click
        // target.
        view = c_2.a(source, R.id.zstmmng_btnNext, NativeBridge.a(18103));
        target.btnNext = c_2.a(view, R.id.zstmmng_btnNext, NativeBridge.a(18104), Button.class);
        view.setOnClickListener(new b() {
			@Override
			public void a(View arg0) {
				target.onNextClicked();
			}
        });
        // Both radio buttons call onRadiobuttonClicked, so the Next button's enabled state follows
        // every selection change.
        view = c_2.a(source, R.id.ng_zstmmng_rb_notnow, NativeBridge.a(18105));
        view.setOnClickListener(new b() {
			@Override
			public void a(View arg0) {
				target.onRadiobuttonClicked();
			}
        });
        view = c_2.a(source, R.id.ng_zstmmng_rb_accept, NativeBridge.a(18105));
        view.setOnClickListener(new b() {
			@Override
			public void a(View arg0) {
				target.onRadiobuttonClicked();
			}
        });
        view = c_2.a(source, R.id.ng_zstmmng_lyt_pdf, NativeBridge.a(18106));
        view.setOnClickListener(new b() {
			@Override
			public void a(View arg0) {
				target.showPdfClicked();
			}
        });
    }


}
