/*
 * Edits the name of one account. It receives AccountNameArgs, shows the IBAN read-only and the
 * name in an editable field, and on menu item 0 returns a new AccountNameArgs with
 * ACCOUNT_NAME_CHANGED. The number and the IBAN pass through unchanged, so the calling list can
 * find the account by its number. Nothing is saved here; the caller only stages the name as temp
 * state.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.dialog.messages.ResultCode;
import androidx.core.view.MenuItemCompat;

public class AccountNameEditActivity extends BaseActivity<AccountEditActivity.AccountNameArgs, Void> {

    @Override
    public ActivityDelegate<AccountEditActivity.AccountNameArgs, Void> createActivityDelegate() {
        return new AccountNameEditPage();
    }

    class AccountNameEditPage extends ActivityDelegate<AccountEditActivity.AccountNameArgs, Void> {
        /**
         * Follows the field text through the TextWatcher; it starts as the name passed in, so
         * confirming without typing returns that name unchanged.
         */
        private String accountName;
        private String iban;
        private String accountNumber;
        private EditText nameEditText;

        public AccountNameEditPage() {
            super(AccountNameEditActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public void onCreateScreen(Bundle bundle) {
            // The layout is set first, and super.onCreateScreen runs last, after the views are
            // found and filled.
            setLayoutRes(R.layout.account_name_edit);
            AccountNameEditActivity.this.setTitle(getString(R.string.konto_name_bearbeiten));

            AccountEditActivity.AccountNameArgs args = getParams();
            this.accountNumber = args.getAccountNumber();
            this.accountName = args.getAccountName();

            TextView acIbanLabel = (TextView) findViewById(R.id.iban_label);
            acIbanLabel.setText(R.string.account_edit_iban);

            TextView acIbanValue = (TextView) findViewById(R.id.iban_value);
            this.iban = args.getIban();
            acIbanValue.setText(this.iban);

            TextView accountNameLabel = (TextView) findViewById(R.id.account_name_label);
            accountNameLabel.setText(R.string.account_edit_name);

            nameEditText = ((EditText)findViewById(R.id.account_edit_name));
            nameEditText.setText(args.getAccountName());
            // Puts the cursor after the existing name.
            nameEditText.setSelection(nameEditText.getText().length());
            nameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit overwrites accountName, and clearing the field gives an empty
                    // string rather than null.
                    accountName = s.toString();
                }
            });

            super.onCreateScreen(bundle);
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            // Item 0 is the single entry added in prepareMenu; focus is cleared before the result
            // is built, and setMasked(false) follows setResult.
            if (item.getItemId() == 0) {
                nameEditText.clearFocus();
                AccountEditActivity.AccountNameArgs args = new AccountEditActivity.AccountNameArgs(accountNumber, iban, accountName);
                setResult(ResultCode.ACCOUNT_NAME_CHANGED, args);
                setMasked(false);
            }
            return false;
        }

        @Override
        public boolean prepareMenu(Menu menu) {
            // Adds the only menu item, with id 0, which onMenuItemClicked checks for.
            menu.add(0, 0, 0, R.string.fertig_menu_item);
            MenuItemCompat.setShowAsAction(menu.findItem(0), MenuItem.SHOW_AS_ACTION_ALWAYS);
            return false;
        }
    }
}
