/*
 * Presenter for the send-money and request-money form. startRequest or startSend sets the mode,
 * shows the contact and leaves sending disabled until validateAmount sees a positive amount. In
 * request mode submitMoney calls TransferActions.createPaymentRequest. In send mode it fills the
 * TransferMessage and starts TanPresenter's pre-TAN step; showTanScreen then opens TAN input, and
 * onActivityResult sends the entered TAN back through submitNachtan. The same result handler runs
 * image selection, from picker through MIME check and crop to showImage, and a successful finish
 * sets result 99 and closes the screen.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TanRequest;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TransferMessage;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.TransferActions;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.ImagePickerIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.TanPresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.TechnicalError;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BasePresenter;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BaseView;
import de.sparda.banking.privat.R;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.strings.n_2;

import java.math.BigDecimal;

public class MoneyPresenter extends BasePresenter implements ActionView.PaymentView, TanPresenter.TanView, ActivityResultListener {

  /**
   * Request codes for image picking and cropping; TAN input uses TanInputConstants.TAN_INPUT_VALUE
   * instead.
   */
  private static final int REQUEST_SELECT_IMAGE = 198;
  private static final int REQUEST_CROP_IMAGE = 199;

  private MoneyView view;
  /**
   * Null means no image; first holds the picked image, then the cropped one.
   */
  private Uri imageUri;
  /**
   * Any value other than MODE_ANFORDERN takes the send branch in submitMoney.
   */
  private Mode mode;

  private String kontaktId;
  /**
   * Set only by startSend, and filled with amount, image and message in submitMoney.
   */
  private TransferMessage transfer;

  /**
   * Created anew on each send-mode submit; the TAN result in onActivityResult continues this same
   * instance.
   */
  private TanPresenter sendTask;

  interface MoneyView extends BaseView {
    void setButtonText(int stringId);

    void startForResult(Intent intent, int requestCode);

    void addListener(ActivityResultListener listener);

    void setTitle(int title);

    void showHint(int nogifsallowed);

    void finish();

    void showDialog(String msg, Runnable action);

    void setResult(int resultCode);

    void showContactInfo(String kontaktName, String kontaktIban);

    void setSendEnabled(boolean enabled);

    void showImage(Uri imageUri);

    void refreshImage();

    void showContact(String kontaktName, Bitmap kontaktImage, String kontaktInitials, int kontaktHashCode);

    void startScreen(Intent intent);
  }

  enum Mode {MODE_SENDEN, MODE_ANFORDERN}

  public MoneyPresenter(MoneyView view) {
    super(view);
    this.view = view;
  }

  private void loadKontakt(String id) {
    kontaktId = id;
    GeldboteKontaktItem kontakt = GeldboteDataProvider.getInstance().findKontakt(id);

    view.showContact(
        kontakt.getName(),
        kontakt.getImage(getContext()),
        kontakt.getInitials(),
        AvatarUtils.getContactColor(view.getContext(), kontakt.hashCode())
    );

    // Sending stays off until validateAmount accepts an amount.
    view.setSendEnabled(false);
    // Registers for results so picker, crop and TAN screens report back here.
    view.addListener(this);
  }

  public void startRequest(String id) {
    mode = Mode.MODE_ANFORDERN;
    loadKontakt(id);

    view.setTitle(R.string.geldbote_geld_anfordern);
    view.setButtonText(R.string.gb_request);
  }

  public void startSend(String id, TransferMessage transfer) {
    mode = Mode.MODE_SENDEN;
    loadKontakt(id);
    // Stored after loadKontakt; the contact name and IBAN shown come from the transfer, not from
    // the looked-up contact.
    this.transfer = transfer;

    view.setButtonText(R.string.gb_send);
    view.showContactInfo(transfer.getKontaktName(), transfer.getKontaktIban());
    view.setTitle(R.string.geldbote_geld_senden);
  }

  public void showImage() {
    // Without an image nothing opens.
    if(imageUri != null){
      view.startScreen(
        GeldboteIntents.createFullScreenImageIntent(view.getContext(), imageUri)
      );
    }
  }

  public void pickImage() {
    view.startForResult(
        ImagePickerIntents.createImagePickerIntent(view.getContext()),
        REQUEST_SELECT_IMAGE
    );
  }

  public void removeImage() {
    // Only the URI is cleared; the view redraws from it.
    imageUri = null;
    view.refreshImage();
  }

  public void validateAmount(String amount) {
    // Starts at zero so input that fails to parse leaves sending disabled.
    BigDecimal amountValue = BigDecimal.valueOf(0);
    try {
      // The input is rewritten with a fixed replacement before BigDecimal parses it.
      String amountString = amount.replace(n_2.a(8572), n_2.a(8573));
      amountValue = new BigDecimal(amountString);
    } catch (NumberFormatException e) {
      // A parse failure is only logged; amountValue stays zero.
      AppLogFacade.logErrorWithCause(n_2.a(8574), n_2.a(8575), e);
    }

    // Only amounts above zero enable sending, e.g. "0" and "-5" disable it and "12.50" enables it.
    view.setSendEnabled(amountValue.doubleValue() > 0);
  }

  public void submitMoney(String amount, String transferText, Bitmap chatbild) {
    // Same kind of rewrite as validateAmount, but here a NumberFormatException is not caught.
    String amountString = amount.replace(n_2.a(8570), n_2.a(8571));
    BigDecimal geldwert = new BigDecimal(amountString);
    if (mode == Mode.MODE_ANFORDERN) {
      // Request mode goes through TransferActions and reports back via showRequestLoading and
      // showPaymentSent.
      TransferActions.createPaymentRequest(this, kontaktId, geldwert, transferText, chatbild);
    } else {
      // The stored transfer gets its amount, image and message before it is handed to
      // TanPresenter.
      transfer.setBetrag(geldwert);
      transfer.setBild(chatbild);
      transfer.setNachricht(transferText);
      view.showLoading(R.string.gb_loadmsg_sendmoney);
      sendTask = new TanPresenter(this, transfer);
      sendTask.sendVorTan();
    }
  }

  @Override public void showRequestLoading() {
    view.showLoading(R.string.gb_loadmsg_requestmoney);
  }

  @Override public void showPaymentSent() {
    view.hideLoading();
    // 99 makes the contact screen reload when it receives this result.
    view.setResult(99);
    view.finish();
  }

  @Override public void finishStep() {
    view.hideLoading();
    view.setResult(99);
    view.finish();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
      // The picked URI is stored before the MIME check, so a rejected type still stays in
      // imageUri.
      imageUri = ImagePickerIntents.getImageResult(view.getContext(), ResultCode.RESULT_OK, data);
      if (imageUri != null) {
        ContentResolver cr = view.getContext().getContentResolver();
        String mimeType = cr.getType(imageUri);
        // A MIME type equal to the fixed string only shows a hint; a null type goes on to
        // cropping.
        if(mimeType != null && mimeType.equals(n_2.a(8569))) {
          view.showHint(R.string.gb_hint_nogifsallowed);
        } else {
          view.startForResult(GeldboteIntents.createCropIntent(view.getContext(), imageUri), REQUEST_CROP_IMAGE);
        }
      }

    } else if(requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
      // The cropped image replaces the picked one as the URI used for display and full-screen
      // view.
      imageUri = Uri.parse(GeldboteIntents.getRequestedAction(data));
      view.showImage(imageUri);

    } else if (requestCode == TanInputConstants.TAN_INPUT_VALUE) {
      // A TAN result is only valid in send mode; in request mode an error dialog is shown and the
      // screen finishes.
      if (mode == Mode.MODE_ANFORDERN) {
        showErrorAndFinish(TechnicalError.WRONG_MODE.getMessage());
        return;
      }

      if (resultCode == Activity.RESULT_OK) {
        // The TAN is built from the returned data, and progress shows before the after-TAN step is
        // submitted.
        TanSubmission tanResult = GeldboteIntents.buildTanResult(data, null);
        view.showLoading(R.string.gb_loadmsg_sendmoney);
        sendTask.submitNachtan(tanResult);
      } else {
        // A cancelled TAN closes the screen without setting a result here.
        view.finish();
      }
    }
  }

  @Override public void showTanScreen(final TanRequest tanRequest, final String hint) {
    // Same mode guard as the TAN branch in onActivityResult.
    if (mode == Mode.MODE_ANFORDERN) {
      showErrorAndFinish(TechnicalError.WRONG_MODE.getMessage());
      return;
    }

    final Intent intent = GeldboteIntents.createTanInputIntent(getContext(), tanRequest);
    // With a hint, the TAN screen opens only from the dialog's action, and progress is not hidden
    // on that path here.
    if (!org.apache.commons.lang3.StringUtils.isEmpty(hint)) {
      view.showDialog(hint, new Runnable() {
        @Override public void run() {
          view.startForResult(intent, TanInputConstants.TAN_INPUT_VALUE);
        }
      });
    } else {
      view.hideLoading();
      view.startForResult(intent, TanInputConstants.TAN_INPUT_VALUE);
    }
  }

  /**
   * The screen closes only when the user acts on the dialog.
   */
  private void showErrorAndFinish(String hint) {
    view.showDialog(hint, new Runnable() {
      @Override public void run() {
        view.finish();
      }
    });
  }

  @Override public void showLoading() {
    // Reports the session-timeout message and then finishes.
    showErrorAndFinish(getContext().getString(R.string.err_session_timeout));
  }

  @Override public void showError(String error) {
    showErrorAndFinish(error);
  }

}
