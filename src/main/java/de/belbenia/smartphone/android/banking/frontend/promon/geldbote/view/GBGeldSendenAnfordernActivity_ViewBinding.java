/*
 * Binds the send/request screen's views into GBGeldSendenAnfordernActivity's public fields and
 * wires their clicks, as that activity's ButterKnife binding. Each view is looked up by id with
 * findRequiredView, which fails if the layout lacks it. The send, image, delete and take-picture
 * views get debounced click listeners that call the matching activity handler, and the image also
 * gets a long-click listener. unbind is empty, so calling it clears no field or listener.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBGeldSendenAnfordernActivity_ViewBinding implements Unbinder {

	public GBGeldSendenAnfordernActivity_ViewBinding(final GBGeldSendenAnfordernActivity target, View source) {
		target.root = Utils.findRequiredView(source, R.id.gb_geldsenden_root, NativeBridge.a(19456));
		target.lytHeader = Utils.findRequiredView(source, R.id.gb_geldsenden_lyt_header, NativeBridge.a(19457));
		target.lytKontaktDaten = Utils.findRequiredViewAsType(source, R.id.gb_geldsenden_lyt_paymentheader, NativeBridge.a(19458), RelativeLayout.class);
		target.lbl_EmpfName = Utils.findRequiredViewAsType(source, R.id.gb_geldsenden_txt_empfname, NativeBridge.a(19459), TextView.class);
		target.lbl_EmpfIban = Utils.findRequiredViewAsType(source, R.id.gb_geldsenden_txt_empfiban, NativeBridge.a(19460), TextView.class);
		target.txtBetrag = Utils.findRequiredViewAsType(source, R.id.gb_geldsenden_txt_betrag, NativeBridge.a(19461), EditText.class);
		// The same view object gets both the field and the listener; castView only checks the type
		// of the view already found.
		View view = Utils.findRequiredView(source, R.id.gb_geldsenden_btn_send, NativeBridge.a(19462));
		target.btnSend = Utils.castView(view, R.id.gb_geldsenden_btn_send, NativeBridge.a(19463), Button.class);
		// DebouncingOnClickListener drops a click that arrives right after another one, so a quick
		// double tap does not call sendClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.sendClicked();
			}

		});
		view = Utils.findRequiredView(source, R.id.gb_geldsenden_img_image, NativeBridge.a(19464));
		target.imgImage = Utils.castView(view, R.id.gb_geldsenden_img_image, NativeBridge.a(19465), ImageView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.imageClicked();
			}

		});

		// The result comes from imageLongClicked, which returns true, so a long press is not also
		// handled as a tap by imageClicked.
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return target.imageLongClicked();
			}

		});
		view = Utils.findRequiredView(source, R.id.gb_geldsenden_btn_deletepicture, NativeBridge.a(19466));
		target.btnDeletePhoto = Utils.castView(view, R.id.gb_geldsenden_btn_deletepicture, NativeBridge.a(19467), ImageButton.class);
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.deletePhotoClicked();
			}

		});
		// The take-picture view is not stored in any field; only its click is wired.
		view = Utils.findRequiredView(source, R.id.gb_geldsenden_btn_takepicture, NativeBridge.a(19468));
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.pickPhotoClicked();
			}

		});
	}

	@Override
	public void unbind() {
	}

}
