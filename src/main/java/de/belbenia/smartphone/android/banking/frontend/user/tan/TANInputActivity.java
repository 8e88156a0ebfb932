package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;

import app.main.BankingApplication;
import app.banking.order.OrderReservation;
import app.session.SessionManager;
import app.session.tan.TanStore;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.rule.StringLengthRule;
import app.dialog.messages.EditorActionHandler;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import ui.actionbar.ActionBarTheme;
import app.log.PermissionCallback;
import app.log.PermissionRequester;
import app.ui.dialog.RatingDialogController;

import com.jaldato.bluetooth_le_sample.ReaderCallback;
import com.jaldato.bluetooth_le_sample.ReaderCallback.ReaderError;
import com.jaldato.bluetooth_le_sample.tlv.BluetoothMessage;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanStepsPanel.TanInputMode;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class TANInputActivity extends BaseActivity<TanInputParams, TANInputActivity.TanActivityState> {

	/**
	 * Type-safe accessor for the {@link TanInputDelegate}
	 *
	 * @return the {@link TanInputDelegate}
	 */
	public TanInputDelegate getTanInputScreen(){
		return (TanInputDelegate)getPresenter();
	}

	/**
	 * Creates the {@link ActivityDelegate} of this activity
	 *
	 * @return {@link ActivityDelegate}
	 */
	@Override
	public TanInputDelegate createActivityDelegate() {
		return new TanInputDelegate();
	}

	static final class TanActivityState implements Serializable {
		private static final long serialVersionUID = 1L;
		private TanInputMode smartTan;
		private boolean smartTANModeSelectable;

		public TanActivityState() {}
	}

	public class TanInputDelegate extends ActivityDelegate<TanInputParams, TanActivityState> implements ReaderCallback, TanInputController.TanInputView {

		private TanInputDelegate(){
			super(TANInputActivity.this, BankingApplication.lifecycleCallbacks);
		}

		private TANInputViewHolder viewHolder;
		private TanSummaryPanel summaryPanel;
		private TanStepsPanel stepsPanel;
		private FlickerHandler flickerHandler;
		private TanProcedure procedure;
		private boolean opttanHidden;
		private TanChallenge challenge;

		private TanInputController controller;
		private TanInputMode selectedMode;

		private String flickerCode;

		private BroadcastReceiver tanReceiver;

		private String getOverflowPopup(TanInputParams model) {
			UserAccount currentUser = SessionManager.getInstance().bankState().getCurrentUser();
			String identifier = null;
			if (currentUser != null) {
				identifier = currentUser.getBenutzerkennung();
			}
			if (identifier == null) {
				identifier = model.getSubtitle();
			}
			return identifier;
		}

		@Override
		public TanActivityState createModel() {
			TanActivityState model = new TanActivityState();
			TanInputMode lastSelectedTanMethod = SessionManager.getInstance().bankState().getApplicationSettings(getContext()).getLastSelectedTanMethod();
			if (isSmartTanSelectable()) {
				model.smartTANModeSelectable = true;
				model.smartTan = lastSelectedTanMethod;
			}

			return model;
		}

		@Override
		public void onNewIntent(Intent intent) {
			if (intent.hasExtra(NativeBridge.a(18589))) {
				super.onNewIntent(intent);
			}
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void onCreateScreen(Bundle bundle) {

			setLayoutRes(R.layout.tan_input);

			TanInputParams model = getParams();

			controller = new TanInputController(this, model);

			viewHolder = new TANInputViewHolder(getActivity());

			TanInputParams.TextBinder.setTextFromArgs(viewHolder.additionalTransactionInformation, model);

			summaryPanel = null;

			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
				TanDeviceHandler tanDeviceHandler = TanDeviceHandler.getInstance();
				tanDeviceHandler.attachActivity(TANInputActivity.this);
			}

			viewHolder.tanInputFeld.setText((model.getTitle() != null) ? model.getTitle() : NativeBridge.a(18591));
			viewHolder.okButton.setClickable(true);

			setupOkButton();

			TanChallenge challenge = prepareChallenge(model);

			if (model.getInputLength() != 0) {
				TANInputActivity.this.setTitle(model.getInputLength());
			}

			if (model.isMasked() && (challenge.getAuthMode() == AuthMode.SMART_TAN_PLUS)) {
				viewHolder.showStepsButton.setOnClickListener(new ShowStepsClickListener());
			} else {
				viewHolder.showStepsButton.setVisibility(View.GONE);
			}

			if (model.isAutoSubmit()) {
				viewHolder.cancelButton.setOnClickListener(new CancelClickListener());
			} else {
				viewHolder.cancelButton.setVisibility(View.GONE);
			}

			if (model.getMaxLength() != 0) {
				viewHolder.lblTANDisclaimer.setText(model.getMaxLength());
			} else {
				viewHolder.lblTANDisclaimer.setText(null);
			}

			if (model.getNote() == null) {
				viewHolder.lblDisclaimer.setVisibility(View.GONE);
			} else {
				viewHolder.lblDisclaimer.setText(model.getNote());
			}

			FieldBinder binder = new FieldBinder(TANInputActivity.this);
			BindingRule bindingRule;

			if (model.getChallenge() == null) {
				bindingRule = binder.bind(R.id.txt_tan, BindingRule.plainText, new StringLengthRule(true, 6, 6, null), R.string.tan_input_tan).getDefaultBinding();
				bindingRule.setInputType(InputType.TYPE_CLASS_NUMBER);
				bindingRule.setInputState(TextInputConfig.withDigits(6, 0));
			} else {
				bindingRule = binder.bind(R.id.txt_tan, BindingRule.plainText, BindingRule.nullCheckRule, R.string.tan_input_tan).getDefaultBinding();
				bindingRule.setInputType(InputType.TYPE_CLASS_TEXT);
				viewHolder.tanInputFeld.setOnClickListener(new InputTypeToggleListener());
			}

			if (model.getMaxLength() == 0 && model.getMinLength() == 0 && model.getHint() == null) {
				bindingRule.setImeOptions(EditorInfo.IME_ACTION_DONE);
				bindingRule.setEditorActionListener(new EditorActionHandler(TANInputActivity.this, viewHolder.okButton, true));
			}

			setFieldBinder(binder);

			refresh(true);
			refreshMenuOnResume();

			super.onCreateScreen(bundle);

			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					viewHolder.scrollView.scrollTo(0,0);
				}
			}.sendEmptyMessageDelayed(0,100);
		}

		@Override
		public Class<? extends Activity> resolveActivity(Class<? extends Activity> target) {
			setMasked(false);
			return null;
		}

		private void setupOkButton(){
			TanInputParams model = getParams();
			if (model.getMinLength() != 0) {
				viewHolder.okButton.setText(model.getMinLength());
			} else if (model.getHint() != null) {
				viewHolder.okButton.setText(model.getHint());
			} else {
				viewHolder.okButton.setText(R.string.tan_input_button_confirm);
			}
			viewHolder.okButton.setOnClickListener(new OkClickListener());
		}

		private boolean isSmartTanSelectable() {
			OrderReservation transaction1 = this.getParams().getTransaction();

			boolean onlyManual = true;

			if (transaction1 == null) {
				if (this.getParams().getChallenge().getAuthMode() == AuthMode.SMART_TAN_PLUS && getParams().getChallenge().hasValidFlickerChallenge()) {
					onlyManual = false;
				}
			} else {
				if (transaction1.getChallenge().getAuthMode() == AuthMode.SMART_TAN_PLUS && transaction1.getChallenge().hasValidFlickerChallenge()) {
					SessionManager sessionManager = SessionManager.getInstance();
					UserAccount currentUser = sessionManager.bankState().getCurrentUser();

					if (currentUser == null || currentUser.getBank().isBietetAnSmartTANplusFlicker()) {
						onlyManual = false;
					}
				}
			}
			return !onlyManual;
		}

		private void showNotification() {
			NotificationManager notificationManager = (NotificationManager) TANInputActivity.this.getSystemService(NativeBridge.a(18586));
			Intent intent = new Intent(TANInputActivity.this,NotificationDummyActivty.class);

			PendingIntent pendingIntent = PendingIntent.getActivity(TANInputActivity.this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			int themeId = RatingDialogController.getInstance().getThemeId();
			if(themeId <= 0) {
				themeId = R.drawable.ic_launcher_banking;
			}
			String notificationText = getString(R.string.securego_received_notification_text_expandable_text);

			NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(TANInputActivity.this, getString(R.string.default_notification_channel_id))
						.setSmallIcon(themeId)
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setContentTitle(getString(R.string.securego_received_notification_title))
						.setContentText(notificationText)
						.setColor(-1)
					.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(notificationText))
						.setAutoCancel(true)
						.setContentIntent(pendingIntent);

			if(notificationManager!=null)
				notificationManager.notify(0, mBuilder.build());
		}

		private void submitTan(){
			if (checkModel(null)) {
				if (viewHolder.opttanPanel.getVisibility() == View.VISIBLE) {
					ActivityWindowUtils.keepScreenOn(TANInputActivity.this);
					viewHolder.opttanPanel.setVisibility(View.GONE);
					opttanHidden = true;
				}

				SessionManager.getInstance().bankState().getApplicationSettings(getContext()).setLastSelectedTanMethod(selectedMode, getContext());

				String tan = (String) getFieldBinder().getBinding(R.id.txt_tan).getValue();

				if (getParams().getChallenge() == null) {
					getParams();
					controller.submitTan(tan, procedure);
				} else {
					if (getParams().getChallenge().shouldReturnTan()) {
						TanInputState result = new TanInputState();
						result.setText(tan);
						result.setNumber(procedure.getCode());
						setResult(ResultCode.RESULT_OK, result);
						setMasked(false);
					} else {
						setResult(ResultCode.RESULT_CODE_HBCI_TAN, tan);
						setMasked(false);
					}
				}
			}
		}

		/**
		 * Bluetooth TAN devices are only used above API level 18
		 */
		private boolean takePendingNavigation() {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && TanDeviceHandler.getInstance().isConnected();
        }

		/**
		 * Asks the user to confirm cancelling the transaction
		 */
		private void checkPendingNavigation() {

			showDialog(getString(R.string.dialog_title_warning),
					getString(R.string.question_confirm_cancel_transaction),
					getString(R.string.button_yes), null, getString(R.string.button_no), (dialog, i) -> {
						if (i == DialogInterface.BUTTON_POSITIVE) {
							if (getParams().getChallenge() != null) {
								setResult(ResultCode.RESULT_CODE_HBCI_TAN, (Serializable) null);
							} else {
								if (getParams().isSecure()) {
									SessionManager.getInstance().endSession(TANInputActivity.this, true, false);
								}
							}
							setMasked(false);
						}
					});
		}

		@Override
		public Boolean handleClearTimers() {
			checkPendingNavigation();
			return true;
		}

		@Override
		public void notifyDestroy() {
			if(tanReceiver != null){
				TANInputActivity.this.unregisterReceiver(tanReceiver);
				tanReceiver = null;
			}
			if(stepsPanel != null){
				stepsPanel.release();
				stepsPanel = null;
			}
			if(summaryPanel != null){
				summaryPanel.release();
				summaryPanel = null;
			}
			super.notifyDestroy();
		}

		@Override
		public void onResumeHook() {
			NotificationManager notificationManager = (NotificationManager) TANInputActivity.this.getSystemService(NativeBridge.a(18592));
			if(notificationManager!=null)
				notificationManager.cancelAll();
		}

		@Override
		public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent intent) {
			if (intent != null) {
				String type = intent.getType();
				if (!NativeBridge.a(18590).equals(type)) {
					super.onResultDelivered(requestCode, resultCode, intent);
				}
			}
		}

		@Override
		public boolean prepareMenu(Menu menu) {
			if (getModel().smartTANModeSelectable) {
				OrderReservation transaction = getParams().getTransaction();
				TanChallenge tanChallenge = enqueueRequest(getParams());
				boolean shouldReturnTan = tanChallenge.shouldReturnTan();

				if (transaction == null && !shouldReturnTan) {
					buildSmartTanMenu(menu, tanChallenge);
				} else {
					buildDefaultMenu(menu, tanChallenge);
				}
			}
			return true;
		}

		private void buildSmartTanMenu(Menu menu, TanChallenge tanChallenge) {
			if (tanChallenge.getAuthMode() == AuthMode.SMART_TAN_PLUS) {
				if (tanChallenge.hasValidFlickerChallenge()) {
					menu.add(1, 0, 0, R.string.smarttan_optic);
				}
				if (tanChallenge.hasValidPhotoChallenge()) {
					menu.add(1, 2, 1, R.string.smarttan_photo);
				}
				if (BankingFacade.getInstance().isBluetoothTanEnabled()) {
					menu.add(1, 3, 2, R.string.smarttan_bluetooth);
				}
			} else {
				menu.add(1, 1, 0, R.string.smarttan_manual);
			}
		}

		private void buildDefaultMenu(Menu menu, TanChallenge tanChallenge) {
			if (tanChallenge.hasValidPhotoChallenge()) {
				menu.add(1, 2, 0, R.string.smarttan_photo);
			}
			if (tanChallenge.hasValidFlickerChallenge()) {
				menu.add(1, 0, 1, R.string.smarttan_optic);
			}
			menu.add(1, 1, 2, R.string.smarttan_manual);

			if (BankingFacade.getInstance().isBluetoothTanEnabled()) {
				menu.add(1, 3, 3, R.string.smarttan_bluetooth);
			}
		}

		@Override
		public boolean onMenuItemClicked(MenuItem item) {
			TanActivityState state = getModel();
			TanInputMode mode = state.smartTan;

			if (item.getTitle().equals(getString(R.string.smarttan_bluetooth))) {
				if (takePendingNavigation()) {
					PermissionRequester permissionRequester = new PermissionRequester(getHostActivity(),  PermissionRequester.PermissionType.LOCATION);
					permissionRequester.request(new PermissionCallback() {
						@Override
						public void onPermissionDenied() {
							permissionRequester.showDeniedDialog();
						}

						@Override
						public void onPermissionGranted() {
							selectBluetoothMethod();
						}
					});
					return true;
				}
				showDialog(R.string.alert_route_title, R.string.bluetooth_not_supported, null);
			} else if (item.getTitle().equals(getString(R.string.smarttan_optic))) {
				mode = TanInputMode.OPTIC;
			} else if (item.getTitle().equals(getString(R.string.smarttan_manual))) {
				mode = TanInputMode.MANUAL;
			} else if (item.getTitle().equals(getString(R.string.smarttan_photo))) {
				mode = TanInputMode.PHOTO;
			}

			state.smartTan = mode;
			applyTanMode(mode);
			return true;
		}

		private void selectBluetoothMethod() {
			TanActivityState state = getModel();
			TanInputMode bluetooth = TanInputMode.BLUETOOTH;
			state.smartTan = bluetooth;
			applyTanMode(bluetooth);
		}

		private TanChallenge prepareChallenge(TanInputParams model){
			challenge = enqueueRequest(model);
			ActionBarTheme theme = ActionBarTheme.getCurrent();
			if (challenge.hasValidFlickerChallenge() && takePendingNavigation()) {
				flickerCode = buildFlickerCode(challenge);
				TanDeviceHandler.getInstance().sendData(flickerCode);
			}

			AuthMode authMode = challenge.getAuthMode();
			switch (authMode) {
				case SMART_TAN_PLUS:
					getIconDrawable(model);
					break;
				case MTAN:
					procedure = TanProcedure.MTAN;
					showMtanPrompt(model, theme);
					break;
				case SECUREGO:
					procedure = TanProcedure.SECUREGO;
					showSecureGoPrompt(model, theme);
					break;
				case ITAN:
					procedure = TanProcedure.NOT_AGREE;
					showItanStep(model, theme);
					break;
				case UNKNOWN:
					procedure =TanProcedure.NOT_AGREE;
					getActivity(theme);
					break;
				default:
				    break;
			}
			return challenge;
		}

		private void getIconDrawable(TanInputParams tanInputParams){
			OrderReservation transaction1 = tanInputParams.getTransaction();
			boolean shouldReturnTan = challenge.shouldReturnTan();
			boolean smartTANpluspremium = false;
			if(transaction1 == null && !shouldReturnTan ){
				smartTANpluspremium = true;
			}

			final TanInputMode mode = selectTanMethod(smartTANpluspremium);

			if (smartTANpluspremium) {
				if (mode == TanInputMode.OPTIC || mode == TanInputMode.PHOTO || mode == TanInputMode.BLUETOOTH) {
					viewHolder.pnlItanPrompt.setVisibility(View.GONE);
				}

				if (!tanInputParams.isMasked()) {
					stepsPanel = new TanStepsPanel(TANInputActivity.this, challenge, mode, getParams());
				}
				viewHolder.pnlSummary.setVisibility(View.GONE);

				applyTanMode(mode);
			} else {
				viewHolder.pnlItanPrompt.setVisibility(View.GONE);
				boolean flickerPossible = SessionManager.getInstance().getBaseUrlTrimmed() != null
						|| (SessionManager.getInstance().bankState().getCurrentUser() != null
						&& SessionManager.getInstance().bankState().getCurrentUser().getBank().isBietetAnSmartTANplusFlicker()
						&& challenge.hasValidFlickerChallenge());

				TanInputMode smartTanMode = mode;
				if (!flickerPossible) {
					smartTanMode = TanInputMode.MANUAL;
				}

				if (!tanInputParams.isMasked()) {
					stepsPanel = new TanStepsPanel(TANInputActivity.this, challenge, smartTanMode, getParams());
				}

				applyTanMode(smartTanMode);
			}
		}

		private TanChallenge enqueueRequest(TanInputParams model) {
			OrderReservation transaction1 = model.getTransaction();
			TanChallenge tanChallenge;
			if (transaction1 != null) {
				tanChallenge = transaction1.getChallenge();
			} else {
				tanChallenge = model.getChallenge();
			}
			return tanChallenge;
		}

		public void showOpticOrPhotoPrompt(TanInputParams model, TanInputMode mode,  boolean showItanPrompt) {
			if (mode != TanInputMode.PHOTO && mode != TanInputMode.OPTIC) {
				throw new IllegalArgumentException(NativeBridge.a(18588));
			} else {
				viewHolder.pnlSteps.setVisibility(View.VISIBLE);
				setupOkButton();
				if (showItanPrompt) {
					showItanPrompt(challenge);
				}

				if (!StringUtils.isEmpty(challenge.getGesamtText())) {
					showGesamtPrompt(challenge);
				}

				if (mode == TanInputMode.PHOTO) {
					procedure = TanProcedure.STAN_PHOTO;

					viewHolder.pnlItanPrompt.setVisibility(View.GONE);
					viewHolder.pnlSteps.setVisibility(View.VISIBLE);
					viewHolder.pnlPhotoTAN.setVisibility(View.VISIBLE);
					viewHolder.opttanPanel.setVisibility(View.GONE);

					PhotoTANHandler photoTANHandler = new PhotoTANHandler(getActivity());
					String photo = challenge.getFotos().get(0).getBytes();
					photoTANHandler.showPhoto(photo);

				} else {
					procedure = TanProcedure.STAN_OPTISCH;

					viewHolder.pnlItanPrompt.setVisibility(View.GONE);
					viewHolder.pnlSteps.setVisibility(View.VISIBLE);
					viewHolder.pnlPhotoTAN.setVisibility(View.GONE);
					viewHolder.opttanPanel.setVisibility(View.VISIBLE);

					if (flickerHandler == null) {
						flickerHandler = new FlickerHandler(getActivity());
					}

					flickerHandler.showFlicker(challenge);
				}

				ActivityWindowUtils.applyKeepScreenOn(getActivity());

				if(model.isShowMessage()){
					updateSummary(false);
					viewHolder.pnlSummary.setVisibility(View.VISIBLE);
					viewHolder.lblSummaryUsecase.setText(getParams().getMessage());
					viewHolder.lblSummaryHeader.setText(R.string.tan_input_summary_header_input);
				} else {
					viewHolder.pnlSummary.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Chooses the TAN input mode from the last selected one and the challenge
		 */
		public TanInputMode selectTanMethod(boolean smartTANpluspremium) {
			TanInputMode manual = SessionManager.getInstance().bankState().getApplicationSettings(getActivity())
					.getLastSelectedTanMethod();

			if(manual == TanInputMode.BLUETOOTH && (!takePendingNavigation() || !BankingFacade.getInstance().isBluetoothTanEnabled())){
				manual = TanInputMode.OPTIC;
			}
			if ((smartTANpluspremium || manual == null) && challenge.hasValidPhotoChallenge()) {
				manual = TanInputMode.PHOTO;
			} else if ((smartTANpluspremium || manual == null) && challenge.hasValidFlickerChallenge()) {
				manual = TanInputMode.OPTIC;
			} else if (smartTANpluspremium || manual == null) {
				manual = TanInputMode.MANUAL;
			}
			return manual;
		}

		@Override
		public void setResultCode(int resultCode) {
			switch (resultCode) {
			case 1000:
				getFieldBinder().getBinding(R.id.txt_tan).clear();
				if (opttanHidden) {
					viewHolder.opttanPanel.setVisibility(View.VISIBLE);
					opttanHidden = false;
				}
				break;
			case 200:
				if (opttanHidden) {
					viewHolder.opttanPanel.setVisibility(View.VISIBLE);
					opttanHidden = false;
				}
				break;
			default:
				TANInputActivity.this.setResult(ResultCode.TRANSACTION_CANCELLED.getCode());

				if (getParams().isSecure()) {
					SessionManager.getInstance().endSession(TANInputActivity.this, true, false);
				}

				setMasked(false);
				break;
			}
		}

		@Override
		public boolean setMasked(boolean m2){
			if(tanReceiver != null){
				TANInputActivity.this.unregisterReceiver(tanReceiver);
				tanReceiver = null;
			}
			String b = getOverflowPopup(getParams());
			if(b != null) {
				TanStore.removeTan(TANInputActivity.this, b);
			}
			return super.setMasked(m2);
		}

		@Override
		public void onCommandResponse(int statusCode, String response, String statusMessage) {
			cancelDialog(false);
			this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					viewHolder.tanInputFeld.setText(response);
					viewHolder.okButton.setClickable(true);
					viewHolder.okButton.setOnClickListener(new OkClickListener());
					viewHolder.okButton.setText(R.string.tan_input_button_confirm);
					TanDeviceHandler.getInstance().start();
				}
			});
		}

		@Override
		public void onError(ReaderError error) {
			showConnectionError(error);
		}

		private void showConnectionError(ReaderError error) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TanDeviceHandler.getInstance().stopScan();
					String msg;
					switch (error) {
						case CardRelatedError:
							msg = getString(R.string.karte_fehler);
							break;
						case ConnectionEndedUnsuspected:
							msg = getString(R.string.verbindung_abgerochen);
							break;
						case TransactionCanceledByUser:
							msg = getString(R.string.verbindung_unterbrochen);
							break;
						case BluetoothPairingCorrupted:
							msg = getString(R.string.bluetooth_koppelung_fehler);
							break;
						default:
							msg = getString(R.string.verbindung_abgerochen);
					}
					showErrorDialog(msg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelDialog(false);
							viewHolder.okButton.setClickable(true);
						}
					});
				}
			});
		}

		@Override
		public void onScanFinished() {
			TanDeviceHandler.getInstance().stopScan();
		}

		@Override
		public void onSessionStarted(Boolean connected) {
            // Do Nothing
		}

		@Override
		public void onDeviceFound(BluetoothDevice bluetoothDevice) {
			TanDeviceHandler.getInstance().connectDevice(bluetoothDevice);
		}

		@Override
		public void onFrame(BluetoothMessage bluetoothMessage) {
			TanDeviceHandler.getInstance().onBleData(bluetoothMessage);
		}

		@Override
		public void onFrame(TanActivityState state) {
			// The controller calls this after a submitted TAN succeeded; like the other submit
			// paths, it lifts the screen's mask.
			setMasked(false);
		}

		@Override
		public void onCommandSent(String command) {
            // Do Nothing
		}

		@Override
		public void onErrorMessage(ReaderError error, String message) {
			cancelDialog(false);
			this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showErrorDialog(getString(R.string.verbindung_response_fehler), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							viewHolder.okButton.setClickable(true);
						}
					});
				}
			});
		}

		@Override
		public void onWriteQueued(String code) {
			cancelDialog(false);
		}

		@Override
		public void onDevicesFound(List<BluetoothDevice> list) {
            // Do Nothing
		}

		@Override
		public void onConnectionChanged(Boolean connected) {
            // Do Nothing
		}

		@Override
		public TanInputDelegate getAlertHost(){
			return this;
		}

		/**
		 * OK action when the Ok-Button gets clicked
		 */
		private final class OkClickListener implements View.OnClickListener {
			@Override
			public void onClick(View view) {
				ActivityWindowUtils.hideKeyboard(TANInputActivity.this, viewHolder.pnlSummary);
				submitTan();
			}
		}
		/**
		 * Cancel action when cancel button is clicked
		 */
		private class CancelClickListener implements View.OnClickListener {
			@Override
			public void onClick(View view) {
				ActivityWindowUtils.hideKeyboard(TANInputActivity.this, viewHolder.pnlSummary);
				checkPendingNavigation();
			}
		}

		private final class ShowStepsClickListener implements View.OnClickListener {
			@Override
			public void onClick(View view) {

				ActivityNavigator.launchWithArg(TANInputActivity.this, TANInputStepsActivity.class, new TANInputStepsActivity.StepsArguments(
						getModel().smartTan, enqueueRequest(getParams()), getParams()));
			}
		}

		private class OpticConfirmClickListener implements View.OnClickListener {
			@Override
			public void onClick(View view) {
				TanDeviceHandler.getInstance().reset();
			}
		}

		@Override
		public void finishInput(){
			setResult(ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY, (Serializable) null);
			if (getParams().isSecure()) {
				SessionManager.getInstance().endSession(TANInputActivity.this, true, false);
			}
			setMasked(false);
		}

		private void startTanActivity(Context context, String tan) {
			Intent intent = new Intent(context, TANInputActivity.class);
			TanInputParams model = getParams();
			model.setTitle(tan);
			intent.putExtra(NativeBridge.a(18581), model);
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_FROM_BACKGROUND);
			context.startActivity(intent);
			setMasked(false);
		}

		private void updateSummary(boolean newInput) {
			TanInputParams model = getParams();
			String[] startCodes = getStartCodes(model, newInput);

			String[] messageKeys = setOverflowOpened(model, newInput);
			if(messageKeys != null) {
				if (summaryPanel == null) {
					summaryPanel = new TanSummaryPanel(TANInputActivity.this, messageKeys, startCodes);
				} else {
					summaryPanel.setSummary(messageKeys, startCodes);
				}
			}

			if(model.getExtraInfo()!=null){
				viewHolder.lblSummaryHeader.setText(model.getExtraInfo());
			}
		}

		private String[] setOverflowOpened(TanInputParams params, boolean opened) {
			String[] keys = params.getMessageArgs();
			if (opened) {
				final String startCode = startCodeFor(params);
				if (isValidStartCode(startCode)) {
					if (keys == null) {
						keys = new String[] { getString(R.string.tan_input_manual_startcode) };
					} else {
						String[] plusOne = new String[keys.length + 1];
						System.arraycopy(keys, 0, plusOne, 1, keys.length);
						plusOne[0] = getString(R.string.tan_input_manual_startcode);
						keys = plusOne;
					}
				}
			}
			return keys;
		}

		private String[] getStartCodes(TanInputParams params, boolean withStartCode) {
			String[] startCodes = params.getMessageKeys();
			if (withStartCode) {
				String startCode = startCodeFor(params);
				if (isValidStartCode(startCode)) {
					if (startCodes == null) {
						startCodes = new String[1];
						startCodes[0] = startCode;
					} else {
						String[] startCodesPlusOne = new String[startCodes.length + 1];
						System.arraycopy(startCodes, 0, startCodesPlusOne, 1, startCodes.length);
						startCodesPlusOne[0] = startCode;
						startCodes = startCodesPlusOne;
					}
				}
			}
			return startCodes;
		}

		private boolean isValidStartCode(String code) {
			return code != null && !code.isEmpty() && !NativeBridge.a(18587).equals(code);
		}

		private String startCodeFor(TanInputParams params) {
			OrderReservation transaction = params.getTransaction();
			if (params.getChallenge() != null && params.getChallenge().shouldReturnTan()) {
				return params.getChallenge().getStartCode();
			} else {
				return (transaction != null && transaction.getChallenge() != null) ? transaction.getChallenge().getStartCode() : null;
			}
		}

		public void showItanPrompt(TanChallenge challenge) {
			viewHolder.pnlItanPrompt.setVisibility(View.VISIBLE);
			viewHolder.lblItanPromt.setText(challenge.getText());
			viewHolder.lblItanIndex.setVisibility(View.GONE);
			viewHolder.pnlSummary.setVisibility(View.GONE);
		}

		public void showGesamtPrompt(TanChallenge challenge) {
			viewHolder.pnlItanPrompt.setVisibility(View.VISIBLE);
			viewHolder.pnlSteps.setVisibility(View.GONE);
			viewHolder.lblItanPromt.setText(challenge.getGesamtText());
			viewHolder.lblItanIndex.setVisibility(View.GONE);
		}

		private void showItanStep(TanInputParams model, ActionBarTheme theme) {
			viewHolder.pnlSteps.setVisibility(View.GONE);
			viewHolder.opttanPanel.setVisibility(View.GONE);
			viewHolder.pnlPhotoTAN.setVisibility(View.GONE);
			if (challenge.getGesamtText() != null) {
				viewHolder.lblItanIndex.setVisibility(View.GONE);
				viewHolder.lblItanPromt.setGravity(Gravity.CENTER);
				viewHolder.lblItanPromt.setText(challenge.getGesamtText());
				theme.styleText(TANInputActivity.this, viewHolder.lblItanPromt, ActionBarTheme.TextSize.NORMAL);
			} else {
				viewHolder.lblItanIndex.setText(challenge.getIndex());
				theme.styleText(TANInputActivity.this, viewHolder.lblItanPromt, ActionBarTheme.TextSize.SMALL);
				theme.styleText(TANInputActivity.this, viewHolder.lblItanIndex, ActionBarTheme.TextSize.LARGE);
			}

			if (model.getMessageArgs() == null) {
				viewHolder.pnlSummary.setVisibility(View.GONE);
			} else {
				viewHolder.lblSummaryUsecase.setText(model.getMessage());
				viewHolder.lblSummaryHeader.setText(R.string.tan_input_summary_header_summary);
				updateSummary(false);
			}
		}

		private void showMtanPrompt(TanInputParams model, ActionBarTheme theme) {
			viewHolder.pnlSteps.setVisibility(View.GONE);
			viewHolder.opttanPanel.setVisibility(View.GONE);
			viewHolder.pnlPhotoTAN.setVisibility(View.GONE);
			viewHolder.lblItanIndex.setVisibility(View.GONE);
			viewHolder.lblItanPromt.setGravity(Gravity.CENTER);
			String content;
			if (challenge.getGesamtText() != null) {
				content = challenge.getGesamtText();
			} else {
				if (challenge.getStrReceiver() == null) {
					content = formatString(R.string.tan_input_mtan_prompt_ohne_receiver, challenge.getUhrzeit());
				} else {
					content = formatString(R.string.tan_input_mtan_prompt, challenge.getStrReceiver(), challenge.getUhrzeit());
				}
			}
			viewHolder.lblItanPromt.setText(content);

			theme.styleText(TANInputActivity.this, viewHolder.lblItanPromt, ActionBarTheme.TextSize.NORMAL);
			if (model.getMessageArgs() == null) {
				viewHolder.pnlSummary.setVisibility(View.GONE);
			} else {
				viewHolder.lblSummaryUsecase.setText(model.getMessage());
				viewHolder.lblSummaryHeader.setText(R.string.tan_input_summary_header_summary);
				updateSummary(false);
			}
		}

		private void showSecureGoPrompt(TanInputParams model, ActionBarTheme theme) {
			viewHolder.pnlSteps.setVisibility(View.GONE);
			viewHolder.opttanPanel.setVisibility(View.GONE);
			viewHolder.lblItanIndex.setVisibility(View.GONE);
			viewHolder.pnlPhotoTAN.setVisibility(View.GONE);
			viewHolder.lblItanPromt.setGravity(Gravity.CENTER);
			String content;
			if (challenge.getGesamtText() != null) {
				content = challenge.getGesamtText();
			} else {
				if (challenge.getStrReceiver() == null || challenge.getStrReceiver().length() == 0) {
					content = getString(R.string.tan_input_securesign_prompt);
				} else {
					content = formatString(R.string.tan_input_securego_prompt, challenge.getStrReceiver(), challenge.getUhrzeit());
				}
			}
			viewHolder.lblItanPromt.setText(content);

			theme.styleText(TANInputActivity.this, viewHolder.lblItanPromt, ActionBarTheme.TextSize.NORMAL);
			if (model.getMessageArgs() == null) {
				viewHolder.pnlSummary.setVisibility(View.GONE);
			} else {
				viewHolder.lblSummaryUsecase.setText(model.getMessage());
				viewHolder.lblSummaryHeader.setText(R.string.tan_input_summary_header_summary);
				updateSummary(false);
			}

			// fills in a TAN received for this user and shows a notification
			final String key = getOverflowPopup(model);
			if (key != null) {
				TanStore.storeTan(TANInputActivity.this, key);

				tanReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						String relevantData = TanStore.consumeTan(context, key);
						if (relevantData != null) {
							viewHolder.tanInputFeld.setText(relevantData);
							showNotification();
							if (Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
							    return;
							}
							startTanActivity(context, relevantData);
						}
					}
				};
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(NativeBridge.a(18585));
				intentFilter.setPriority(100);
				TANInputActivity.this.registerReceiver(tanReceiver, intentFilter);
			}
		}

		private void getActivity(ActionBarTheme theme) {
			viewHolder.pnlSteps.setVisibility(View.GONE);
			viewHolder.opttanPanel.setVisibility(View.GONE);
			viewHolder.pnlPhotoTAN.setVisibility(View.GONE);
			viewHolder.lblItanPromt.setText(challenge.getText());

			theme.styleText(TANInputActivity.this, viewHolder.lblItanPromt, ActionBarTheme.TextSize.SMALL);
			viewHolder.lblItanIndex.setVisibility(View.GONE);
			viewHolder.pnlSummary.setVisibility(View.GONE);
		}

		/**
		 * Helper method to build the flicker code depending on the TAN challenge
		 */
		private String buildFlickerCode(TanChallenge challenge) {
            byte[] flickerEncoded = FlickerEncoder.encodeChallenge(challenge);
            byte[] flickerData;

			if (FlickerEncoder.isZkaFormat() && flickerEncoded != null) {
				flickerData = new byte[flickerEncoded.length - 2];

				for (int i = 0; i < flickerEncoded.length; i++) {
					if (i > 1) {
						// the first two bytes are skipped
						flickerData[i - 2] = flickerEncoded[i];
					}
				}
			} else {
				flickerData = ByteUtils.hexToBytes(challenge.getFlickerChallenge());
			}

			byte[] flickerConfiguration = ByteUtils.copyOf(flickerData, flickerData[0] + 1);
			String flickerStr = ByteUtils.bytesToHex(flickerConfiguration);

			String flickerChallengeLength_Raw = Integer.toHexString(flickerConfiguration.length).toUpperCase(Locale.US);
			String flickerChallengeLength;
			if (flickerConfiguration.length < 0x10) {
				flickerChallengeLength = NativeBridge.a(18583) + flickerChallengeLength_Raw;
			} else {
				flickerChallengeLength = flickerChallengeLength_Raw;
			}

			return NativeBridge.a(18584) + flickerChallengeLength + flickerStr;
		}

		private void applyTanMode(final TanInputMode mode) {
			selectedMode = mode;

			if (stepsPanel != null) {
				stepsPanel.setMode(mode);
			}

			if (mode == TanInputMode.MANUAL || (!challenge.hasValidFlickerChallenge() && !challenge.hasValidPhotoChallenge())) {

				procedure = TanProcedure.STAN_MANUELL;
				setupOkButton();

				ActivityWindowUtils.keepScreenOn(TANInputActivity.this);

				viewHolder.opttanPanel.setVisibility(View.GONE);
				viewHolder.pnlPhotoTAN.setVisibility(View.GONE);
				viewHolder.lblSummaryUsecase.setText(getParams().getMessage());
				viewHolder.lblSummaryHeader.setText(R.string.tan_input_summary_header_input);
				updateSummary(true);
				viewHolder.pnlSummary.setVisibility(View.VISIBLE);

				if (challenge.getGesamtText() != null && !challenge.getGesamtText().isEmpty()) {
					showGesamtPrompt(challenge);
				}
			} else if (mode == TanInputMode.BLUETOOTH) {
				procedure = TanProcedure.STAN_OPTISCH;
				viewHolder.pnlItanPrompt.setVisibility(View.GONE);
				viewHolder.pnlSteps.setVisibility(View.VISIBLE);
				viewHolder.opttanPanel.setVisibility(View.GONE);
				viewHolder.pnlPhotoTAN.setVisibility(View.GONE);

				viewHolder.pnlSummary.setVisibility(View.GONE);
				viewHolder.okButton.setOnClickListener(new OpticConfirmClickListener());

				viewHolder.okButton.setText(NativeBridge.a(18582));
				TanDeviceHandler.getInstance().startScan();
			} else if (mode == TanInputMode.OPTIC || mode == TanInputMode.PHOTO) {
                OrderReservation transaction = getParams().getTransaction();
                boolean showItanPrompt = transaction == null && getParams().getChallenge().shouldReturnTan();
				showOpticOrPhotoPrompt(getParams(), mode, showItanPrompt);
			}

			viewHolder.scrollView.scrollTo(0, 0);
		}
	}
	final class InputTypeToggleListener implements View.OnClickListener{
		public InputTypeToggleListener() {}

		@Override
		public void onClick(View view) {
			EditText etInput = findViewById(R.id.txt_tan);

			if(view == etInput) {
				if(etInput.getInputType() == InputType.TYPE_CLASS_PHONE) {
					etInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
					etInput.setInputType(InputType.TYPE_CLASS_TEXT);
					etInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tan_umschalten, 0);
				} else {
					etInput.setRawInputType(InputType.TYPE_CLASS_PHONE);
					etInput.setInputType(InputType.TYPE_CLASS_PHONE);
					etInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tan_umschalten, 0);
				}
			}
		}
	}
}
