/*
 * Binds the contact-transactions screen's views into GBKontaktVorgaengeActivity's public fields
 * and wires its two buttons, as that activity's ButterKnife binding. Each lookup by id requires
 * the view to exist in the layout. The request button calls anfordernButton and the send button
 * calls sendenClicked, both through debounced listeners. Neither button is kept in a field, and
 * unbind is empty.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBKontaktVorgaengeActivity_ViewBinding implements Unbinder {

	public GBKontaktVorgaengeActivity_ViewBinding(final GBKontaktVorgaengeActivity target,
			View source) {
		target.root = Utils.findRequiredView(source, R.id.gb_kontaktvorgaenge_root, NativeBridge.a(11820));
		target.listVorgaenge = Utils.findRequiredViewAsType(source, R.id.gb_kontaktvorgaenge_list_vorgaenge, NativeBridge.a(11821),
				ListView.class);
		target.swipeView = Utils.findRequiredViewAsType(source, R.id.gb_kontaktvorgaenge_refresh_list_vorgaenge, NativeBridge.a(11822),
				SwipeRefreshLayout.class);
		target.lytNew = Utils.findRequiredViewAsType(source, R.id.gb_kontaktvorgaenge_lyt_new, NativeBridge.a(11823),
				ViewGroup.class);
		target.lblNewMsg = Utils.findRequiredViewAsType(source, R.id.gb_kontaktvorgaenge_lbl_newmsg, NativeBridge.a(11824),
				TextView.class);
		target.buttonbar = Utils.findRequiredViewAsType(source, R.id.gb_kontaktvorgaenge_buttonbar, NativeBridge.a(11825),
				LinearLayout.class);
		// The local view is reused for both buttons, since each one only needs a listener attached
		// and is not stored.
		View view = Utils.findRequiredView(source, R.id.gb_kontaktvorgaenge_btn_request, NativeBridge.a(11826));
		// The debouncing listener drops a click that follows right after another, so a quick
		// double tap starts the action once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.anfordernButton();
			}
		});

		view = Utils.findRequiredView(source, R.id.gb_kontaktvorgaenge_btn_send, NativeBridge.a(11827));
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.sendenClicked();
			}
		});
	}

	@Override
	public void unbind() {
	}

}
