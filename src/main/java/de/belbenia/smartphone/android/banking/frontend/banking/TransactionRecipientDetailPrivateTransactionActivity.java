/*
 * Lets the user pick a reference account for a private transaction from a grouped list, and
 * finishes the host activity with RESULT_OK once the choice validates. PrivateAccountController
 * reads the current draft in onCreateScreen and preselects its reference account. It keeps the
 * chosen account in referenceAccount and the last highlighted row in pendingAccount, and redraws
 * both rows whenever the choice changes. onValidate writes the choice back to the draft or adds a
 * required-selection message. canRefresh reports whether a choice exists, which the tab host uses
 * to decide whether a tab switch needs confirmation.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.frontend.common.AccountsAdapter;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.sparda.banking.privat.R;

import app.dialog.messages.EmptyViewHelper;
import app.log.ValidationMessages;
import ui.actionbar.ActionBarTheme;

import java.util.List;

public final class TransactionRecipientDetailPrivateTransactionActivity extends StatefulRecipientDetailFragment {

	final class PrivateAccountController extends DetailDelegate {

		private ListView accountList;

		private AccountsAdapter groupedAdapter;

		/**
		 * The chosen account; null until the draft supplies one or the user clicks a row.
		 */
		private BankContract referenceAccount;

		/**
		 * The account whose row was last highlighted, kept so that row can be redrawn when the
		 * choice moves.
		 */
		private BankContract pendingAccount;

		private class AccountItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long idx) {
				// Order matters: set the new choice, redraw the old row, move pendingAccount, then
				// redraw the new row. Picking B while A is shown redraws A first and then B.
				BankContract gwaLA = (BankContract) adapterView.getAdapter().getItem(position);
				referenceAccount = gwaLA;
				showAccountInList(pendingAccount);
				pendingAccount = gwaLA;
				showAccountInList(referenceAccount);
				// The activity closes only when validation passes; otherwise the list stays open.
				if (PrivateAccountController.this.isModelValid()) {
					Activity activity = PrivateAccountController.this.getActivity();
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}
		}

		@Override
		public void reloadData() {
			TransferDraft draft = getModel();
			// Takes the reference account from the draft again and refreshes both the old
			// pendingAccount row and the new reference account row.
			referenceAccount= draft.getPrivateTransactionReferenceAccount();
			// Redraws the row that was highlighted before pendingAccount moves to the reloaded
			// account.
			showAccountInList(pendingAccount);
			pendingAccount = referenceAccount;
			showAccountInList(referenceAccount);
		}

		@Override
		public boolean canRefresh() {
			return referenceAccount != null;
		}

		public BankContract getReferenceAccount() {
			return referenceAccount;
		}

		@Override
		public TransferDraft createModel() {
			return TransferDraft.getCurrentInstance();
		}

		@Override
		public void onCreateScreen(Bundle savedInstanceState) {
			setContentLayout(R.layout.transaction_recipient_detail_private);
			super.onCreateScreen(savedInstanceState);
			accountList = (ListView) findViewById(R.id.list);
			TransferDraft draft = getModel();
			Context ctx = getContext();
			groupedAdapter = new SelectableRecipientAdapter(this, ctx, draft.getPrivateTransactionReferenceGroupedAccounts());
			accountList.setAdapter(groupedAdapter);
			accountList.setOnItemClickListener(new AccountItemClickListener());
			accountList.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_INSET);
			// Scrolls to the draft's account only when the draft already has one.
			if (draft.getPrivateTransactionReferenceAccount() != null) {
				accountList.setSelection(groupedAdapter.indexOfItem(draft.getPrivateTransactionReferenceAccount()));
			}
			ActionBarTheme.getCurrent().onStyleList(ctx, accountList);
			// Both fields start at the draft's account, so the first click or reload redraws the
			// correct old row.
			referenceAccount = draft.getPrivateTransactionReferenceAccount();
			pendingAccount = draft.getPrivateTransactionReferenceAccount();
			showAccountInList(referenceAccount);
		}

		private void showAccountInList(BankContract account) {
			EmptyViewHelper.refreshItem(accountList, account);
		}

		@Override
		public void onValidate(TransferDraft auftragsdatenInterface, List<String> validationMessages) {
			super.onValidate(auftragsdatenInterface, validationMessages);
			TransferDraft draft = auftragsdatenInterface;
			// Without a choice, validation fails with a required-selection message and the draft
			// is left unchanged.
			if (referenceAccount == null) {
				validationMessages.add(ValidationMessages.getInstance().getRequiredSelectionMessage(
					getString(R.string.transaction_recipient_detail_private_transaction_account),
					getString(R.string.validation_error_article_unbestimmt_genitiv),
					getString(R.string.validation_error_suffix_genitiv)));
			} else {
				draft.setPrivateTransactionReferenceData(referenceAccount);
			}
		}
	}

	@Override
	public PrivateAccountController createFragmentDelegate() {
		return new PrivateAccountController();
	}
}
