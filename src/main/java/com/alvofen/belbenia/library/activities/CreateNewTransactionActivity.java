/*
 * Builds a new cash transaction through a keypad amount entry, a category picker and a text
 * dialog. Input from the hidden EditTextBackEvent reaches onKeyPressed through onKeyInput; it
 * edits a whole-number buffer and a decimal buffer, and updateDisplay redraws both and enables the
 * validate button. The static account fields must be set through setAccount before launch, since
 * onCreate copies them into the draft. Validation sets the amount and opens the CategoryPicker,
 * then onCategorySelected opens the TextInputDialog, and onTextEntered passes the draft to
 * TransactionDetailsActivity and closes this screen.
 */
package com.alvofen.belbenia.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvofen.pfm.tools.ui.EditTextBackEvent;

import app.finance.AppConfig;
import app.billing.model.Member;
import app.billing.model.Money;
import app.billing.model.Transaction.AccountType;
import app.finance.common.ColorResources;
import app.finance.common.LayoutResources;
import app.finance.common.ResourceIds;
import app.finance.common.StringResourceIds;
import app.finance.common.ViewIds;
import f.g.a.a.dialogs.CategoryPicker;
import f.g.a.a.dialogs.TextInputDialog;
import app.accounts.TransactionSummary;
import app.bank.theme.BankTheme;
import app.strings.NativeBridge;

import java.util.Date;

public class CreateNewTransactionActivity extends BaseActivity implements
        TextInputDialog.TextInputListener, CategoryPicker.CategorySelectedListener,
        EditTextBackEvent.OnImeBackListener {

    private static long accountId;
    private static AccountType selectedAccount;
    private TransactionSummary draft = new TransactionSummary();
    private boolean incomeSelected = false;
    private boolean decimalMode = false;
    private StringBuffer entirePart = new StringBuffer();
    private StringBuffer decimalPart = new StringBuffer();
    private LinearLayout inOutLayout;
    private TextView entirePartView;
    private TextView pointView;
    private TextView decimalPartView;
    private Button validateButton;
    private TextView moneyUnitView;
    private EditTextBackEvent hiddenEditText;

    /**
     * The first compared input switches to decimal entry; the second deletes the last character of
     * the active part, and leaves decimal mode once the decimal part is already empty. Any other
     * input is appended as a digit.
     */
    private void onKeyPressed(final String inputString) {

        if (inputString.equals(NativeBridge.a(8942))) {
            decimalMode = true;
        } else if (inputString.equals(NativeBridge.a(8943))) {

            if (decimalMode) {
                if (decimalPart.length() > 0) {
                    decimalPart.deleteCharAt(decimalPart.length() - 1);
                } else if (decimalPart.length() == 0) {
                    decimalMode = false;
                }
            } else {
                if (entirePart.length() > 0) {
                    entirePart.deleteCharAt(entirePart.length() - 1);
                }
            }
        } else if (decimalMode) {
            // The decimal part is capped at two characters: with "12", a further "5" replaces the
            // last digit and gives "15".
            if (decimalPart.length() == 2) {
                decimalPart.deleteCharAt(decimalPart.length() - 1);
            }
            decimalPart.append(inputString);
        } else {
            // Nothing is appended when the input and the whole part are both equal to the same
            // compared string, so that value cannot repeat as a leading run.
            if (!(inputString.equals(NativeBridge.a(8944)) && entirePart.toString().equals(
                    NativeBridge.a(8944)))) {
                // The whole part is capped at four characters: with "1234", a further "5" gives
                // "1235".
                if (entirePart.length() == 4) {
                    entirePart.deleteCharAt(entirePart.length() - 1);
                }
                entirePart.append(inputString);
            }
        }
        updateDisplay();
    }

    /**
     * Static accessor used by the delayed Runnable in onResume.
     */
    public static EditTextBackEvent getHiddenEditText(CreateNewTransactionActivity activity) {
        return activity.hiddenEditText;
    }

    @Override
    public void onKeyInput(String data) {
        onKeyPressed(data);
    }

    /**
     * The income flag only changes the prefix that updateDisplay puts in front of the whole part.
     */
    public void incomeSelectedAction(View v) {
        incomeSelected = true;
        updateDisplay();
        inOutLayout.setBackgroundResource(ResourceIds.segmented_bg_left_selected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);
        setContentView(LayoutResources.create_new_transaction_view);

        setTitle(getString(StringResourceIds.cash_transaction_create));

        inOutLayout = (LinearLayout) findViewById(ViewIds.in_out_linear_layout);
        entirePartView = (TextView) findViewById(ViewIds.create_new_transaction_entire_part);
        pointView = (TextView) findViewById(ViewIds.create_new_transaction_point);
        decimalPartView = (TextView) findViewById(ViewIds.create_new_transaction_decimal_part);
        validateButton = (Button) findViewById(ViewIds.create_new_transaction_validate_button);
        validateButton.setBackgroundResource(BankTheme.createNewTransactionOkSelector());
        validateButton.setEnabled(false);
        moneyUnitView = (TextView) findViewById(ViewIds.create_new_transaction_money_unit);
        hiddenEditText = (EditTextBackEvent) findViewById(ViewIds.hidden_edit_text);
        hiddenEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        hiddenEditText.setOnEditTextImeBackListener(this);

        // The currency text shown next to the amount is picked by comparing the session id with
        // fixed strings, with a third text for every other id.
        if (AppConfig.getInstance().getSessionId().equals(NativeBridge.a(8945))) {
            moneyUnitView.setText(NativeBridge.a(8945));
        } else if (AppConfig.getInstance().getSessionId().equals(NativeBridge.a(8946))) {
            moneyUnitView.setText(NativeBridge.a(8946));
        } else {
            moneyUnitView.setText(NativeBridge.a(8947));
        }

        // The draft starts as posted, not cleared, dated now and tied to the account passed to
        // setAccount.
        draft.setPosted(true);
        draft.setCleared(false);
        draft.setLimit(accountId);
        draft.setMethod(selectedAccount);
        draft.setDate(new Date());
        draft.setPosted(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the soft keyboard are requested 500 ms after resume, not at once.
        hiddenEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHiddenEditText(CreateNewTransactionActivity.this).requestFocus();
                InputMethodManager imm = (InputMethodManager) CreateNewTransactionActivity.this
                        .getSystemService(NativeBridge.a(5422));
                imm.showSoftInput(getHiddenEditText(CreateNewTransactionActivity.this), 0);

            }
        }, 500);

    }

    /**
     * Redraws both parts from the buffers and colours each part as enabled once it has content or
     * decimal mode is on.
     */
    public void updateDisplay() {
        if (decimalMode) {
            pointView.setTextColor(getResources().getColor(ColorResources.new_transaction_enabled_amount));
        } else {
            pointView.setTextColor(getResources().getColor(
                    ColorResources.new_transaction_disabled_amount));
        }

        if (entirePart.length() > 0) {
            if (incomeSelected) {
                entirePartView.setText(entirePart.toString());
            } else {
                // Without income selected a prefix is added in front of the whole part.
                entirePartView.setText(NativeBridge.a(8949) + entirePart.toString());
            }

            entirePartView
                    .setTextColor(getResources().getColor(ColorResources.new_transaction_enabled_amount));
        } else {

            if (decimalMode) {
                if (incomeSelected) {
                    entirePartView.setText(NativeBridge.a(8948));
                } else {
                    entirePartView.setText(NativeBridge.a(8950));
                }
                entirePartView.setTextColor(getResources().getColor(
                        ColorResources.new_transaction_enabled_amount));
            } else {
                entirePartView.setText(NativeBridge.a(8948));
                entirePartView.setTextColor(getResources().getColor(
                        ColorResources.new_transaction_disabled_amount));

            }
        }

        if (decimalPart.length() > 0) {
            // A single decimal digit is padded with a fixed string so that two places are shown.
            if (decimalPart.length() == 1) {
                decimalPartView.setText(decimalPart.toString() + NativeBridge.a(8948));
            } else {
                decimalPartView.setText(decimalPart.toString());
            }
            decimalPartView
                    .setTextColor(getResources().getColor(ColorResources.new_transaction_enabled_amount));
        } else {
            decimalPartView.setText(NativeBridge.a(8951));
            decimalPartView.setTextColor(getResources().getColor(
                    ColorResources.new_transaction_disabled_amount));
        }

        // Validation is allowed only when one part parses to a positive integer; with whole part
        // "0" and decimal "05" it is enabled because 5 > 0. Four digits at most keep the value
        // within int.
        validateButton.setEnabled((entirePart.length() > 0 && Integer
                .valueOf(entirePart.toString()) > 0)
                || (decimalPart.length() > 0 && Integer.valueOf(decimalPart.toString()) > 0));
    }

    public void spendingSelectedAction(View v) {
        incomeSelected = false;
        updateDisplay();
        inOutLayout.setBackgroundResource(ResourceIds.segmented_bg_right_selected);
    }

    /**
     * The amount is read back from the displayed texts rather than the buffers, so whatever
     * updateDisplay put into those views, including any prefix, becomes part of the parsed string.
     */
    public void validateAmountAction(View v) {
        double amount = Double.parseDouble(entirePartView.getText().toString()
                + NativeBridge.a(8952) + decimalPartView.getText().toString());

        draft.setAmount(new Money(amount, AppConfig.getInstance().getSessionId()));

        new CategoryPicker(false, this, this).show();
    }

    public static void setAccount(long accountId, AccountType acountType) {
        CreateNewTransactionActivity.accountId = accountId;
        selectedAccount = acountType;
    }

    @Override
    public void onCategorySelected(Member category) {
        // The category's key and label are kept, then the merchant dialog opens prefilled with the
        // draft's current memo.
        draft.setCategoryId(category.getKey());
        draft.setCategoryLabel(category.getLabel());

        new TextInputDialog(this, getString(StringResourceIds.transaction_details_merchant),
                getString(StringResourceIds.dialog_select),
                getString(StringResourceIds.dialog_cancel), draft.getMemo(), this).show();
    }

    @Override
    public void onTextEntered(TextInputDialog dialog, String text) {
        // The draft is handed over through static setters before the details screen starts, and
        // finish() keeps this screen from coming back on back navigation.
        draft.setMemo(text);
        TransactionDetailsActivity.setCashTransaction(true);
        TransactionDetailsActivity.setTransaction(draft);
        startActivity(new Intent(this, TransactionDetailsActivity.class));
        finish();
    }

    /**
     * Backing out of the keyboard closes the whole screen.
     */
    @Override
    public void onImeBack(EditTextBackEvent editText, String text) {
        onBackPressed();
    }
}
