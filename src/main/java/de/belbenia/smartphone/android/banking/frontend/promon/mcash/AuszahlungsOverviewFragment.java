/*
 * Runs the cash withdrawal screen, where the user picks an account, an amount and an mTIN, then
 * sends two linked requests. The account is fixed in onCreate when exactly one eligible contract
 * exists; otherwise it comes back from the menu's account selection. The amount comes from a
 * preset button, a typed custom value, or the banknote selection screen, and the mTIN button and
 * note-selection button stay disabled until both account and amount are set. Confirming an mTIN
 * (typed or scanned) enqueues a transfer request. Its ticket id is then written into the stored
 * order request, which is executed second.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.mcash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.banking.frontend.scanner.ScannerActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.CashOrderRequest;
import de.belbenia.smartphone.android.banking.model.DenominationCount;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.hbci.ResponseWrapper;
import app.banking.hbci.RequestFactory;
import app.banking.request.AppOrderRequest;
import app.banking.request.TransferRequest;
import app.banking.order.TicketHolder;
import app.session2.PromonSession;
import app.session.SessionManager;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import ui.actionbar.ActionBarTheme;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.log.AppLogFacade;
import app.log.PermissionCallback;
import app.log.PermissionRequester;
import app.log.StringUtils;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Only supplies the delegate; all screen state and behaviour live in CashWithdrawalPage.
 */
public class AuszahlungsOverviewFragment extends BaseFragment<Serializable, Void> {

	@Override
	public CashWithdrawalPage createFragmentDelegate() {
		return new CashWithdrawalPage();
	}

	/**
	 * Holds the screen state shared by all listeners and dialogs below: accountNumber, amount,
	 * banknotes and the pending withdrawalRequest.
	 */
	class CashWithdrawalPage extends FragmentDelegate<Serializable, Void> {

		/**
		 * Set once in onCreate and read by onCreateMenu to decide whether the account selection
		 * menu item exists.
		 */
		private boolean accountSelectable;

		private TextView accountSelectionView;
		private Button mtinButton;
		private Button amount20Button;
		private Button amount50Button;
		private Button amount100Button;
		private Button amount200Button;
		private Button amount300Button;
		private Button amount500Button;
		private Button amount1000Button;
		private Button alternativeCashButton;
		private Button noteSelectionButton;
		/**
		 * Drawable resource id placed as the right-hand compound drawable to mark the currently
		 * chosen amount button.
		 */
		private int checkIcon;

		/**
		 * Stays null until an account is fixed in onCreate or returned by account selection;
		 * updateButtonStates keeps the action buttons disabled while it is null.
		 */
		private String accountNumber;
		/**
		 * Zero means no amount chosen, which keeps the action buttons disabled; otherwise it holds
		 * a preset value, a validated custom value or the sum of the selected notes.
		 */
		private int amount;
		/**
		 * Non-null only after a banknote selection result; a preset click resets it to null, so
		 * the requests then carry null notes.
		 */
		private DenominationCount[] banknotes;
		/**
		 * Built in startCashWithdrawal but only sent from CashWithdrawalCallback once the transfer
		 * ticket id is known, so it must be assigned before the transfer request completes.
		 */
		private AppOrderRequest withdrawalRequest;

		public CashWithdrawalPage() {
			super(AuszahlungsOverviewFragment.this, BankingApplication.lifecycleCallbacks);
		}

		/**
		 * Passes the current amount and account to ScheinauswahlFragment; its answer arrives in
		 * onResultDelivered under STUECKELUNG_SELECTION.
		 */
		private class BanknoteSelectionClickListener implements View.OnClickListener {

			public void onClick(View pView) {
				showFragmentWithArgs(
						ScheinauswahlFragment.class,
						888888888,
						new ScheinauswahlFragment.FragmentArgs(amount,
								accountNumber), RequestCode.STUECKELUNG_SELECTION,
						BackStackPolicy.Mode.ADD);

			}
		}

		/**
		 * Used after the final success dialog to leave this screen for the default main view.
		 */
		private class MainActivityOpenListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface pDialog, int pWhich) {
				MainActivity.selectDefault(getContext());

			}
		}

		/**
		 * Handles the first (transfer) request; only its success triggers the second, order
		 * request.
		 */
		private class CashWithdrawalCallback extends BankingTask<TransferRequest, TicketHolder, Void> {

			public CashWithdrawalCallback() {
				super(CashWithdrawalPage.this, false, true, BankingApplication.getLockRouter());
			}

			@Override
			public void onSuccessHook(Request<TransferRequest, Void> pRequest,
					TicketHolder pTicket) {
				String auftragsid = pTicket.getTicketId();

				RequestFactory factory = ServiceProvider.getInstance().createSecureTransactionRequest();
				try {
					// Links the two requests: the order request carries the ticket id issued for
					// the transfer.
					withdrawalRequest.setAppauftragsid(auftragsid);
					if (CashWithdrawalPage.this.executeRequest(factory, withdrawalRequest, new BankingTask<AppOrderRequest, ResponseWrapper<Void>, Void>(
							CashWithdrawalPage.this, true, true, BankingApplication.getLockRouter()) {
					}, CashWithdrawalPage.this.getString(R.string.progress_cash_withdrawal), true, true).isSuccessful()) {
						// The info dialog appears only if the synchronous order request reports
						// success; a failed result shows nothing from here.
						CashWithdrawalPage.this.showInfoDialog(R.string.info_enter_mpin, new MainActivityOpenListener());

					}
				} catch (ServiceException e) {
					// A ServiceException from the order request is only logged; the user sees no
					// dialog from this path.
					AppLogFacade.logErrorWithCause(NativeBridge.get(20705),
							NativeBridge.get(20706), e);
				}
			}
		}

		private class MtinButtonClickListener implements View.OnClickListener {
			public void onClick(View pArg0) {
				// Clears any checkmark on the mTIN button, then opens an empty mTIN dialog.
				mtinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				showMtinDialog(null);
			}
		}

		/**
		 * A single instance serves all amount buttons so it can remember which one carries the
		 * checkmark and move it on each click.
		 */
		private class AmountButtonClickListener implements View.OnClickListener {
			private Button selectedButton;

			public void setClickListeners(Button[] pButtons) {
				for (Button button : pButtons) {
					button.setOnClickListener(this);
				}
			}

			@Override
			public void onClick(View pButton) {
				if (selectedButton != null) {
					selectedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				selectedButton = (Button) pButton;
				selectedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkIcon, 0);
				// A new choice replaces any earlier custom or note-based amount, so the
				// alternative label is reset and the note split discarded.
				alternativeCashButton.setText(R.string.alternative_cash);
				banknotes = null;

				// Maps the clicked button to its fixed amount, e.g. the 100 button sets amount to
				// 100.
				int id = pButton.getId();
				if (id == amount20Button.getId()) {
					amount = 20;
				} else if (id == amount50Button.getId()) {
					amount = 50;
				} else if (id == amount100Button.getId()) {
					amount = 100;
				} else if (id == amount200Button.getId()) {
					amount = 200;
				} else if (id == amount300Button.getId()) {
					amount = 300;
				} else if (id == amount500Button.getId()) {
					amount = 500;
				} else if (id == amount1000Button.getId()) {
					amount = 1000;
				} else if (id == alternativeCashButton.getId()) {
					alternativeCashButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					showCustomAmountDialog();
				} else {
					// Reached only if this listener is attached to a button not listed above.
					throw new IllegalStateException(NativeBridge.get(20712));
				}
				// Re-enables or disables the action buttons from the current account and amount.
				updateButtonStates();
			}
		}

		@Override
		public void onCreate(Bundle pSavedInstanceState) {
			super.onCreate(pSavedInstanceState);
			inflateView(R.layout.mcash);
			checkIcon = R.drawable.abc_ic_cab_done_holo_light;
			accountSelectionView = (TextView) findViewById(R.id.account_selection);
			amount20Button = (Button) findViewById(R.id.btn_amount20);
			amount50Button = (Button) findViewById(R.id.btn_amount50);
			amount100Button = (Button) findViewById(R.id.btn_amount100);
			amount200Button = (Button) findViewById(R.id.btn_amount200);
			amount300Button = (Button) findViewById(R.id.btn_amount300);
			amount500Button = (Button) findViewById(R.id.btn_amount500);
			amount1000Button = (Button) findViewById(R.id.btn_amount1000);
			alternativeCashButton = (Button) findViewById(R.id.btn_alternative);
			mtinButton = (Button) findViewById(R.id.button_mtin);
			noteSelectionButton = (Button) findViewById(R.id.btn_note_selection);

			// Only accounts allowed for this withdrawal type are offered.
			AccountGroup[] withdrawAccounts = SessionManager.getInstance().bankState()
					.getGroupedAccounts(new AccountFilter(AccountFilter.TransactionType.MCASH_AUSZAHLUNG));

			// The account is fixed only for exactly one group holding exactly one contract; e.g.
			// two groups, or one group with two contracts, leave accountNumber null and enable
			// menu selection.
			if (withdrawAccounts == null || withdrawAccounts.length != 1) {
				accountSelectable = true;
			} else {
				if (withdrawAccounts[0].getVertragsgegenstaende().length != 1) {
					accountSelectable = true;
				} else {
					accountSelectable = false;
					accountNumber = withdrawAccounts[0].getVertragsgegenstaende()[0].getNummer();
					accountSelectionView.setText(accountNumber);
				}
			}

			new AmountButtonClickListener().setClickListeners(new Button[] { amount20Button, amount50Button,
					amount100Button, amount200Button, amount300Button, amount500Button, amount1000Button,
					alternativeCashButton });
			mtinButton.setOnClickListener(new MtinButtonClickListener());
			noteSelectionButton.setOnClickListener(new BanknoteSelectionClickListener());
			// Both start disabled and are enabled later by updateButtonStates.
			noteSelectionButton.setEnabled(false);
			mtinButton.setEnabled(false);
		}

		private void showCustomAmountDialog() {
			ActionBarTheme theme = ActionBarTheme.getInstance();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getContext(), theme.getOrder());
			alertDialogBuilder.setTitle(R.string.alternative_cash);
			alertDialogBuilder.setMessage(R.string.key_in_customAmount);
			final EditText input = createAmountInputField(null, alertDialogBuilder.getContext());
			alertDialogBuilder.setView(input);
			alertDialogBuilder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String amountString = input.getText().toString();
					applyCustomAmount(amountString);
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling the custom amount clears any amount, which disables the action
					// buttons.
					amount = 0;
					updateButtonStates();
				}
			});
			alertDialogBuilder.show();
		}

		private void findTargetFragment(int stringId) {
			// Shows the given message, then reopens the mTIN dialog so the user can try again.
			showInfoDialog(stringId, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface pDialog, int pWhich) {
					showMtinDialog(null);
				}
			});
		}

		private void showAmountErrorDialog(int stringId) {
			// Shows the given message, then reopens the custom amount dialog for another try.
			showInfoDialog(stringId, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface pDialog, int pWhich) {
					showCustomAmountDialog();
				}
			});
		}

		private void applyCustomAmount(String pAmountString) {
			if(StringUtils.isNotEmpty(pAmountString)) {
				try {
					int customAmount = Integer.parseInt(pAmountString);
					// Accepts only whole multiples of 5 from 5 upward: "35" is accepted, "42" and
					// "0" are rejected and amount keeps its previous value.
					if (customAmount < 5 || customAmount % 5 != 0) {
						showAmountErrorDialog(R.string.info_unpossible_amount);
					} else {
						amount = customAmount;
						// The label shows the typed text followed by a suffix string from
						// NativeBridge.
						alternativeCashButton.setText(pAmountString + NativeBridge.get(6355));
						alternativeCashButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkIcon, 0);
					}
				} catch (NumberFormatException e) {
					showAmountErrorDialog(R.string.info_unpossible_amount);
				}
			} else {
				// Confirming an empty field clears the amount.
				amount = 0;
			}
			updateButtonStates();
		}

		/**
		 * Creates a helper text field which attracts the user's attention by opening the soft keyboard
		 * @param pContext activity context
		 * @return the generated EditText
		 */
		private EditText createAmountInputField(String amount, Context pContext) {
			// Shared by the custom amount and mTIN dialogs, so both fields accept only numeric
			// input; the passed text pre-fills the field, which is how a scanned mTIN is shown.
			EditText input = new EditText(pContext);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setText(amount);
			input.setFocusableInTouchMode(true);
			input.requestFocus();
			// Asks the input method service to open the soft keyboard for the new field.
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(NativeBridge.get(6356));
			imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
			return input;
		}

		private void showMtinDialog(String mtin) {
			ActionBarTheme theme = ActionBarTheme.getInstance();
			AlertDialog.Builder alertDialogBuilder =
					new AlertDialog.Builder(getContext(), theme.getOrder());
			alertDialogBuilder.setTitle(R.string.key_in_mtin_title);
			alertDialogBuilder.setMessage(R.string.key_in_mtin);
			// The mtin argument is null when opened by the button and holds the scanned value
			// after a QR scan.
			final EditText input = createAmountInputField(mtin, alertDialogBuilder.getContext());
			alertDialogBuilder.setView(input);
			alertDialogBuilder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String mtin = input.getText().toString();
					// An invalid entry shows a message and reopens this dialog, so the loop ends
					// only on valid input or cancel.
					if(isValidMtin(mtin)) {
						startCashWithdrawal(mtin);
					} else {
						findTargetFragment(R.string.info_no_valid_mtin);
					}
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.button_cancel, null);
			// The scan button requests camera permission first; a granted scan returns under
			// SCAN_QR_CODE, a denial shows a message and reopens this dialog.
			alertDialogBuilder.setNeutralButton(R.string.info_activation_qr_code_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						new PermissionRequester(AuszahlungsOverviewFragment.this.getDelegate().getHostActivity(), PermissionRequester.PermissionType.CAMERA)
								.request(new PermissionCallback() {
									@Override
									public void onPermissionDenied() {
										findTargetFragment(R.string.permission_denied_camera);
									}

									@Override
									public void onPermissionGranted() {
										CashWithdrawalPage.this.startActivityForResult(ScannerActivity.class, RequestCode.SCAN_QR_CODE);
									}
								});
					}
			});
			alertDialogBuilder.show();

		}

		private void updateButtonStates() {
			// Both actions need an account and a positive amount.
			mtinButton.setEnabled(accountNumber != null && amount > 0);
			noteSelectionButton.setEnabled(accountNumber != null && amount > 0);
		}

		private boolean isValidMtin(String mtin) {
			// Uses find, so a match anywhere inside the text is enough, not a match of the whole
			// string.
			Pattern pattern = Pattern.compile(NativeBridge.get(6354));
			return pattern.matcher(mtin).find();
		}

		@Override
		public void onResultDelivered(RequestCode pRequestCode, ResultCode pResultCode, Intent pData) {
			// Cancelled or failed results from any child screen are ignored.
			if (ResultCode.RESULT_OK == pResultCode) {
				switch (pRequestCode) {
					case ACCOUNTS_SELECTION:
						accountNumber = (String) extractResult(pData);
						accountSelectionView.setText(accountNumber);
						updateButtonStates();
						break;
					case STUECKELUNG_SELECTION:
						ScheinauswahlFragment.NoteSelection noteSelection = (ScheinauswahlFragment.NoteSelection) extractResult(pData);
						// The note selection defines both the split and the amount, e.g. two notes
						// of 50 give amount 100.
						banknotes = noteSelection.getNotes();
						amount = noteSelection.getSum();
						alternativeCashButton.setText(NativeBridge.get(6358) + amount + NativeBridge.get(6359));
						alternativeCashButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkIcon, 0);
						// Triggers MtinButtonClickListener, so the mTIN dialog opens right after
						// the notes are chosen.
						mtinButton.performClick();
						break;
					// A valid scanned mTIN is shown in the dialog for confirmation, not sent
					// directly.
					case SCAN_QR_CODE: 	String mtin = (String) extractResult(pData);
						boolean validMtin = isValidMtin(mtin);
						if(validMtin) {
							showMtinDialog(mtin);
						} else {
							findTargetFragment(R.string.info_no_valid_mtin);
						}
						break;
					default:
						// Any other request code is logged without changing state.
						AppLogFacade.logError(CashWithdrawalPage.class.getSimpleName(), NativeBridge.get(6357));
						break;
				}
			}
		}

		private void startCashWithdrawal(String mtin) {
			// An empty mTIN sends nothing.
			if(StringUtils.isNotEmpty(mtin)) {
				Caller caller = ServiceProvider.getInstance().createTransferSessionRequest();
				BankContract account = SessionManager.getInstance().bankState().findAccount(accountNumber);
				String dateString =PromonSession.getCurrent().getFormattedTime();
				// Both requests are built from the same account, amount, notes and timestamp so
				// they describe the same withdrawal; only the transfer is sent now and the order
				// waits for its ticket.
				TransferRequest transferRequest =
						new TransferRequest(account, amount, mtin, banknotes, dateString);

				CashOrderRequest orderRequest = new CashOrderRequest(account, amount, banknotes, dateString);
				withdrawalRequest = new AppOrderRequest(null, orderRequest, mtin);
				CashWithdrawalCallback callback = new CashWithdrawalCallback();
				enqueueRequest(caller, transferRequest, callback, getString(R.string.progress_cash_withdrawal), false, true);
			}

		}

		@Override
		public boolean onMenuItemClicked(MenuItem pItem) {
			// Menu.FIRST is the account selection item, which onCreateMenu adds only when the
			// account is selectable.
			if (pItem.getItemId() == Menu.FIRST) {
				// Start activity for account selection
				startActivityWithExtraForResult(AccountSelectionActivity.class,
						new AccountSelectionActivity.AccountSelectionParams(AccountSelectionActivity.AccountFilterType.MCASH),
						RequestCode.ACCOUNTS_SELECTION);
				return true;
			}
			return false;
		}

		@Override
		public boolean onCreateMenu(Menu pMenu) {
			// With a single fixed account no menu item is added and false is returned.
			if (accountSelectable) {
				pMenu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.menu_item_account_selection);
				return true;
			}
			return false;
		}

	}

}
