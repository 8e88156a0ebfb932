/*
 * Drives the screen for sending money to, or requesting money from, a phone contact, acting as the
 * MoneyView of a MoneyPresenter that it creates in onCreate. onCreate reads a mode from the
 * launching intent and starts the presenter in request or send mode. The presenter then calls back
 * through the view methods to show the contact, set the button text, enable sending and open other
 * screens. An optional photo is picked after a camera permission check, held in the photo field,
 * downscaled, and passed to the presenter on send along with the amount and purpose text. Notices
 * go through the base class's own presenter field, not through the MoneyPresenter.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import app.log.FormatUtils;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.TechnicalError;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.text.SimpleTextWatcher;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TransferMessage;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.LayoutVisibilityHelper;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.PermissionHelper;

public class GBGeldSendenAnfordernActivity extends BaseActivity implements MoneyPresenter.MoneyView {

	/**
	 * Created in onCreate; the click handlers and the amount watcher call into it, so it is null
	 * until onCreate has run.
	 */
	private MoneyPresenter presenter;
	/**
	 * The bitmap that sendClicked hands to the presenter; set in showImage, replaced by a scaled
	 * copy in downscalePhoto and set back to null in refreshImage.
	 */
	private Bitmap photo;

	/**
	 * These public view fields are filled by GBGeldSendenAnfordernActivity_ViewBinding when
	 * ButterKnife.bind runs in onCreate.
	 */
	public View root;
	public EditText txtBetrag;
	/**
	 * Not bound by ButterKnife; onCreate takes it from AvatarLoader.setupMessageField, so it is
	 * null before then.
	 */
	private EditText purposeText;
	public ImageButton btnDeletePhoto;
	public ImageView imgImage;
	public Button btnSend;
	public RelativeLayout lytKontaktDaten;
	public TextView lbl_EmpfName;
	public TextView lbl_EmpfIban;
	public View lytHeader;

	/**
	 * The intent carries only extras and no target class, so a class has to be set on it before it
	 * can be started.
	 */
	public static Intent createRequestIntent(String telefonnumer) {
		Intent intent = new Intent();
		intent.putExtra(NativeBridge.a(930), MoneyPresenter.Mode.MODE_ANFORDERN);
		intent.putExtra(NativeBridge.a(931), telefonnumer);
		return intent;
	}

	/**
	 * Like createRequestIntent, but with the send mode and a TransferMessage extra, which onCreate
	 * reads back with getSerializableExtra.
	 */
	public static Intent createSendIntent(String phone, TransferMessage message) {
		Intent intent = new Intent();
		intent.putExtra(NativeBridge.a(932), MoneyPresenter.Mode.MODE_SENDEN);
		intent.putExtra(NativeBridge.a(933), phone);
		intent.putExtra(NativeBridge.a(934), message);
		return intent;
	}

	/**
	 * Leaves the delete mode set by imageLongClicked: it hides the delete button and restores full
	 * opacity, 255, from the dimmed 64.
	 */
	private void resetPhotoView() {
		btnDeletePhoto.setVisibility(View.GONE);
		imgImage.setImageAlpha(255);
	}

	/**
	 * The presenter starts picking an image only in the granted callback; a denial shows a hint
	 * instead. Either way the image view is already visible.
	 */
	public void pickPhotoClicked() {
		resetPhotoView();
		imgImage.setVisibility(View.VISIBLE);

		PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {

			@Override
			public void onPermissionGranted() {
				presenter.pickImage();
			}

			@Override
			public Activity getActivity() {
				return GBGeldSendenAnfordernActivity.this;
			}

			@Override
			public void onPermissionDenied() {
				showHint(R.string.permission_denied_camera);
			}

		};
		PermissionHelper.getInstance().requestCamera(callback);
	}
	/**
	 * Enters delete mode by showing the delete button and dimming the image to alpha 64 of 255.
	 * Returning true consumes the long press, so Android does not also deliver an ordinary click
	 * to imageClicked.
	 */
	public boolean imageLongClicked() {
		btnDeletePhoto.setVisibility(View.VISIBLE);
		btnDeletePhoto.requestFocus();
		imgImage.setImageAlpha(64);
		return true;
	}

	/**
	 * A tap while the delete button is showing only leaves delete mode; otherwise the presenter is
	 * asked to show the image.
	 */
	public void imageClicked() {
		if (btnDeletePhoto.getVisibility() == View.VISIBLE) {
			resetPhotoView();
		}
		else {
			presenter.showImage();
		}
	}

	public void deletePhotoClicked() {
		presenter.removeImage();
	}

	/**
	 * Both fields are passed as raw strings, so any parsing of the amount happens in the
	 * presenter.
	 */
	public void sendClicked() {
		// atm kann photo auch null sein, ist aber im Moment ok
		presenter.submitMoney(txtBetrag.getText().toString(),
				purposeText.getText().toString(), photo);
	}

	/**
	 * Scales down to fit 1024x768 and keeps the aspect ratio. For example, 2048x1536 gives a ratio
	 * of 0.5 and becomes 1024x768. Photos that already fit within 1024x768 are left as they are.
	 */
	public void downscalePhoto() {
		// 1024 Breite, 768 Höhe (Seitenverhältnis 4:3)
		if(photo == null) {
			return;
		}

		// The check is per side, so a portrait 768x1024 photo is scaled as well: ratioX is 1.333
		// and ratioY is 0.75, the smaller wins, and it becomes 576x768.
		if(photo.getWidth() > 1024 || photo.getHeight() > 768) {

			float ratioX = 1024f / photo.getWidth();
			float ratioY = 768f / photo.getHeight();
			// Taking the smaller ratio keeps both sides within bounds. For example, 1200x700 gives
			// ratioX 0.853 and ratioY 1.097, so 0.853 is used and the result is 1024x597.
			float ratio = Math.min(ratioX, ratioY);

			int newWidth = Math.round (ratio * photo.getWidth());
			int newHeight = Math.round (ratio * photo.getHeight());

			// True turns on filtering while scaling, and the field now refers to the new, smaller
			// bitmap.
			photo = Bitmap.createScaledBitmap (photo, newWidth, newHeight, true);
		}
	}

	/**
	 * setContentView has to come before ButterKnife.bind, so the views exist to be bound. The
	 * presenter must also be created before the mode switch starts it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gb_geldsenden);

		ButterKnife.bind(this);
		setTitle(SessionManager.getInstance().getSessionId());

		// Each edit sends the full current text, not just the change, to the presenter for
		// validation.
		txtBetrag.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				presenter.validateAmount(txtBetrag.getText().toString());
			}
		});

		purposeText = AvatarLoader.setupMessageField(this);
		// The header is hidden while LayoutVisibilityHelper reports something shown on root, and
		// comes back when it reports it hidden; the size argument is ignored.
		new LayoutVisibilityHelper(root).addListener(new LayoutVisibilityHelper.HeaderVisibilityListener() {
			@Override
			public void onShown(int size) {
				lytHeader.setVisibility(View.GONE);
			}

			@Override
			public void onHidden() {
				lytHeader.setVisibility(View.VISIBLE);
			}
		});

		presenter = new MoneyPresenter(this);

		// The mode selects which presenter start method runs, and the phone number is read with
		// the same key in both cases.
		MoneyPresenter.Mode mode = (MoneyPresenter.Mode) getIntent().getSerializableExtra(NativeBridge.a(935));
		String key = NativeBridge.a(936);
		switch (mode) {
		case MODE_ANFORDERN:
			presenter.startRequest(getIntent().getStringExtra(key));
			break;

		case MODE_SENDEN:
			presenter.startSend(getIntent().getStringExtra(key),
					(TransferMessage) getIntent().getSerializableExtra(NativeBridge.a(937)));
			break;

		// Reached for a mode other than the two handled; confirming the notice closes the screen.
		default:
			// sollte nie passieren
			super.presenter.showNotice(TechnicalError.WRONG_MODE.getMessage(), new Runnable() {
				@Override public void run() {
					finish();
				}
			});
		}
	}

	/**
	 * Every permission result is forwarded to the PermissionHelper singleton, where
	 * pickPhotoClicked registered its callback.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionHelper.getInstance().onPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The parameter named resultCode is passed on as the request code of startActivityForResult.
	 */
	@Override
	public void startForResult(Intent intent, int resultCode) {
		startActivityForResult(intent, resultCode);
	}

	@Override
	public void showContact(String name, Bitmap avatar, String initials, int color) {
		AvatarLoader.bindAvatar(root, avatar, color, initials, name);

	}

	/**
	 * The phone number goes into the name label. The IBAN is first masked by AvatarUtils and then
	 * grouped in fours by FormatUtils before it is shown.
	 */
	@Override
	public void showContactInfo(String phoneNumber, String iban) {
		lytKontaktDaten.setVisibility(View.VISIBLE);
		lbl_EmpfName.setText(phoneNumber);
		lbl_EmpfIban.setText(FormatUtils.groupByFour(AvatarUtils.maskNumber(iban)));
	}

	/**
	 * The bitmap is read back from the ImageView after setImageURI, and the cast assumes it
	 * decoded to a BitmapDrawable. A photo larger than 1024x768 is scaled down and shown in place
	 * of the decoded one.
	 */
	@Override
	public void showImage(Uri file) {
		imgImage.setImageURI(file);
		photo = ((BitmapDrawable) imgImage.getDrawable()).getBitmap();

		if (photo != null) {
			downscalePhoto();
			btnDeletePhoto.setVisibility(View.GONE);
			imgImage.setVisibility(View.VISIBLE);
			imgImage.setImageBitmap(photo);
		}
	}

	@Override
	public void refreshImage() {
		resetPhotoView();
		photo = null;
		imgImage.setImageBitmap(null);
		imgImage.setVisibility(View.GONE);
	}

	@Override
	public void startScreen(Intent intent) {
		startActivity(intent);
	}


	/**
	 * Besides toggling the enabled state, the text colour switches between white and the
	 * button_disabled colour, which is resolved through getContext.
	 */
	@Override
	public void setSendEnabled(boolean value) {
		if (value) {
			btnSend.setEnabled(true);
			btnSend.setTextColor(Color.WHITE);
		}
		else {
			btnSend.setEnabled(false);
			btnSend.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.button_disabled));
		}
	}

	/**
	 * Both notice methods hide any progress indicator first and then go through the base class's
	 * presenter; this one passes null as the action for dismissal.
	 */
	@Override
	public void showHint(int resId) {
		super.presenter.hideProgress();
		super.presenter.showNoticeResource(resId, null);
	}

	@Override
	public void showDialog(String message, Runnable onOkPressed) {
		super.presenter.hideProgress();
		super.presenter.showNotice(message, onOkPressed);
	}

	/**
	 * Returns the activity itself; setSendEnabled uses it to resolve the disabled colour.
	 */
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void setButtonText(int resId) {
		btnSend.setText(resId);
	}

}
