/*
 * Binds the text fields of the transaction and SEPA input forms to a TransferDraft through
 * FieldBinder, giving each field its validation rule, messages, input type, length cap and
 * allowed-character regex, and it routes the transaction menu items to their actions. Each build
 * method returns the binders it created so the caller can keep them, and buildInitiatorFields also
 * returns the initiator name binding, but only for templates. toggleSectionVisibility,
 * transferEditorAction and resolveActiveField work together to move the editor action listener and
 * the IME "done" action to whichever field currently ends the form, falling back to the reference
 * list. Before it runs an action, the menu handler checks whether a TAN is available for that
 * function, and its template branch may first load the accounts through the nested opener and
 * task.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.banking.order.PersonListHolder;
import app.bank.setup.AmountFormatter;
import app.bank.setup.TanAvailabilityChecker;
import app.dialog.messages.RequestCode;
import app.dialog.task.BankingTask;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.main.BankingApplication;
import h.a.a.a.i.b.session.ScanFlow;
import app.session.SessionManager;
import app.strings.NativeBridge;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.format.ParseResult;
import app.validation.format.TextConverter;
import app.validation.rule.NullCheckWithArgsRule;
import app.validation.rule.StringLengthRule;
import app.validation.rule.ValidationRule;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.RestrictedFunctionAuth;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

/** Builds the fields of the transaction forms and handles the transaction menu items. */
public final class TransactionFormHelper {

    /**
     * These are the message argument arrays passed to FieldBinder.bind, one for each field kind.
     * They are resolved once, when the class loads, through NativeBridge, and several arrays share
     * the same first entry, so they differ only in their second entry.
     */
    private static final String[] nameMessages          = {NativeBridge.resolve(14791), NativeBridge.resolve(14790)};
    private static final String[] addressMessages       = {NativeBridge.resolve(14791), NativeBridge.resolve(14792)};
    private static final String[] ibanMessages          = {NativeBridge.resolve(14791), NativeBridge.resolve(14793)};
    private static final String[] ibanAccountMessages   = {NativeBridge.resolve(14791), NativeBridge.resolve(14794)};
    private static final String[] bicMessages           = {NativeBridge.resolve(14791), NativeBridge.resolve(14795)};
    private static final String[] bankCodeMessages      = {NativeBridge.resolve(14791), NativeBridge.resolve(14796)};
    private static final String[] autofillMessages      = {NativeBridge.resolve(14797)};
    private static final String[] initiatorAccountMessages = {NativeBridge.resolve(14798), NativeBridge.resolve(14793)};
    private static final String[] accountMessages       = {NativeBridge.resolve(14798), NativeBridge.resolve(14794)};
    private static final String[] referenceMessages     = {NativeBridge.resolve(14799)};
    private static final String[] initiatorNameMessages = {NativeBridge.resolve(14798), NativeBridge.resolve(14790)};
    private static final String[] deviatingNameMessages = {NativeBridge.resolve(14800)};
    private static final String[] templateNameMessages  = {NativeBridge.resolve(14801)};

    /**
     * This is the lazily built validation rule shared by both initiator account bindings. Because
     * it is volatile, an instance stored by one thread is visible to the others.
     */
    private static volatile ValidationRule<Object> errorFormatter = null;

    /**
     * The rule is built from two localized genitive strings the first time it is needed, and the
     * cached instance is returned after that. The context is read only on that first call, so a
     * later change of locale does not reach the rule.
     */
    private static ValidationRule<Object> getErrorFormatter(final Context context) {
        if (errorFormatter == null) {
            String prefix = context.getString(R.string.validation_error_article_unbestimmt_genitiv);
            String suffix = context.getString(R.string.validation_error_suffix_genitiv);
            errorFormatter = new NullCheckWithArgsRule(prefix, suffix);
        }
        return errorFormatter;
    }

    /** Builds the recipient and reference fields of the transaction form. */
    public static List<TextFieldBinder<TransferDraft, ?>> buildRecipientFields(
            ScreenDelegate<TransactionFragment.TransactionArguments, TransferDraft> activity,
            TransferDraft draft, FieldBinder<TransferDraft> fieldBinder) {

        // isTemplate is called here with true. When it holds, the template name field is bound
        // with a required check and a 20-character limit that uses the transaction regex.
        // Otherwise its whole panel is hidden. Either way, this binder is not added to the
        // returned list.
        final boolean needTemplateField = draft.isTemplate(true);
        final boolean isStandingOrder   = draft.isStandingOrder();

        List<TextFieldBinder<TransferDraft, ?>> result = new ArrayList<>();

        if (needTemplateField) {
            fieldBinder.bind(R.id.txt_bezeichnung, BindingRule.plainText, BindingRule.nullCheckRule, R.string.template_name, templateNameMessages)
                    .getDefaultBinding().setInputState(TextInputConfig.of(20, activity.getString(R.string.regex_transaction)));
        } else
            activity.findViewById(R.id.pnl_bezeichnung).setVisibility(View.GONE);

        // The recipient name gets no validation rule and is disabled, so on this form it only
        // displays the value held by the draft.
        TextFieldBinder<TransferDraft, ?> recipientName = fieldBinder.bind(R.id.txt_empfaenger_name, BindingRule.plainText, null, R.string.transaction_recipient_name, nameMessages);
        recipientName.getDefaultBinding().setEnabled(false);
        result.add(recipientName);

        // The known and unknown variants of the account and bank fields are bound only for drafts
        // that are not standing orders. The unknown variants pass null messages and use their own
        // label strings.
        if (!isStandingOrder) {
            TextFieldBinder<TransferDraft, ?> knownAccount = fieldBinder.bind(R.id.txt_empfaenger_konto_izv, BindingRule.normalizedText, null, R.string.transaction_recipient_account, ibanAccountMessages);
            knownAccount.getDefaultBinding().setEnabled(false);
            result.add(knownAccount);

            TextFieldBinder<TransferDraft, ?> unknownAccount = fieldBinder.bind(R.id.txt_empfaenger_konto_unknown, BindingRule.normalizedText, null, R.string.transaction_recipient_account_iban, null);
            unknownAccount.getDefaultBinding().setEnabled(false);
            result.add(unknownAccount);
        }

        // The SEPA IBAN and BIC fields are bound for every draft kind, and they are read-only here
        // as well.
        TextFieldBinder<TransferDraft, ?> ibanSepa = fieldBinder.bind(R.id.txt_empfaenger_konto_sepa, BindingRule.plainText, null, R.string.transaction_recipient_iban, ibanMessages);
        ibanSepa.getDefaultBinding().setEnabled(false);
        result.add(ibanSepa);

        TextFieldBinder<TransferDraft, ?> bicSepa = fieldBinder.bind(R.id.txt_empfaenger_bank_sepa, BindingRule.plainText, null, R.string.transaction_recipient_bic, bicMessages);
        bicSepa.getDefaultBinding().setEnabled(false);
        result.add(bicSepa);

        if (!isStandingOrder) {
            TextFieldBinder<TransferDraft, ?> knownBank = fieldBinder.bind(R.id.txt_empfaenger_bank_izv, BindingRule.plainText, null, R.string.transaction_recipient_bankcode, bankCodeMessages);
            knownBank.getDefaultBinding().setEnabled(false);
            result.add(knownBank);

            TextFieldBinder<TransferDraft, ?> unknownBank = fieldBinder.bind(R.id.txt_empfaenger_bank_unknown, BindingRule.plainText, null, R.string.transaction_recipient_bankcode_bic, null);
            unknownBank.getDefaultBinding().setEnabled(false);
            result.add(unknownBank);
        }

        // The address is bound twice, once for each layout, and both copies share addressMessages.
        // The second copy is bound even for standing orders, whereas its matching reference field
        // below is not.
        TextFieldBinder<TransferDraft, ?> address = fieldBinder.bind(R.id.txt_empfaenger_sepa_adresse, BindingRule.plainText, null, R.string.transaction_recipient_address, addressMessages);
        address.getDefaultBinding().setEnabled(false);
        result.add(address);

        TextFieldBinder<TransferDraft, ?> refNr = fieldBinder.bind(R.id.txt_sepa_referenz_nr, BindingRule.plainText, null, R.string.transaction_sepa_reference_nr, referenceMessages);
        refNr.getDefaultBinding().setEnabled(false);
        result.add(refNr);

        TextFieldBinder<TransferDraft, ?> addressIzv = fieldBinder.bind(R.id.txt_empfaenger_sepa_adresse_izv, BindingRule.plainText, null, R.string.transaction_recipient_address, addressMessages);
        addressIzv.getDefaultBinding().setEnabled(false);
        result.add(addressIzv);

        // The second reference field is bound only for drafts that are not standing orders, which
        // matches the guard on the account and bank fields above.
        if (!isStandingOrder) {
            TextFieldBinder<TransferDraft, ?> refNrIzv = fieldBinder.bind(R.id.txt_sepa_referenz_nr_izv, BindingRule.plainText, null, R.string.transaction_sepa_reference_nr, referenceMessages);
            refNrIzv.getDefaultBinding().setEnabled(false);
            result.add(refNrIzv);
        }

        // The binding is preset to the flag as text, and the field stays disabled.
        TextFieldBinder<TransferDraft, ?> autofillField = fieldBinder.bind(R.id.txt_empfaenger_kreditinstitut, BindingRule.plainText, null, R.string.hint_autofill, autofillMessages);
        BindingRule autofillBinder = autofillField.getDefaultBinding();
        autofillBinder.setEnabled(false);
        autofillBinder.setValue(Boolean.TRUE.toString());
        result.add(autofillField);

        // The list holds 12 binders for a draft that is not a standing order and 7 for a standing
        // order, the autofill field included. The template name binder is never part of it.
        return result;
    }

    /** Builds the initiator account and name fields.
     *  @return the binding of the initiator name field if the draft is a template, otherwise null */
    public static BindingRule<?> buildInitiatorFields(
            TransactionFragment.TransactionViewController activity, FieldBinder<TransferDraft> fieldBinder) {

        // args.getName() below serves as the key for looking up the account in the session's bank
        // state.
        TransactionFragment.TransactionArguments args = activity.getParams();

        TransferDraft draft = activity.getModel();
        final boolean needTemplateField = draft.isTemplate(true);
        // This local is the negation of isIzvPayment(): it is true for drafts that do not report
        // an IZV payment. The deviating-name field is therefore disabled below only when the draft
        // reports isIzvPayment() as true.
        final boolean isIZVPayment      = !draft.isIzvPayment();

        String accountNr = args.getName();
        // If there is no key, or the key has no account in the bank state, account stays null and
        // the plain-text branch below is taken.
        BankContract account = accountNr != null ? SessionManager.getInstance().bankState().getAccount(accountNr) : null;

        TextFieldBinder<TransferDraft, ?> initiatorAccountField;
        // Without a known account or IBAN, the field uses plain text with accountMessages. With an
        // IBAN, it uses a custom converter together with initiatorAccountMessages. Both branches
        // share the cached error formatter as their validation rule.
        if (account == null || account.getIban() == null) {
            initiatorAccountField = fieldBinder.bind(R.id.txt_auftraggeber_konto, BindingRule.plainText, getErrorFormatter(activity.getContext()), R.string.transaction_validation_initiator_account, accountMessages);
        } else {
            initiatorAccountField = fieldBinder.bind(R.id.txt_auftraggeber_konto, new TextConverter<String>() {
                @Override
                public ParseResult<String> parse(Editable input, String currentValue) {
                    // Null or empty input parses to a null value, and any other input is kept as
                    // its exact string. Display formatting is left entirely to
                    // AmountFormatter.styleAccountPrefix.
                    if(input == null || input.length() == 0) {
                        return new ParseResult<String>(null, null);
                    } else {
                        return new ParseResult<String>(input.toString(), null);
                    }
                }

                @Override
                public CharSequence format(String value) {
                    return AmountFormatter.styleAccountPrefix(value);
                }
            }, getErrorFormatter(activity.getContext()), R.string.transaction_validation_initiator_account, initiatorAccountMessages);
        }
        // The initiator account stays read-only whichever branch built it.
        initiatorAccountField.getDefaultBinding().setEnabled(false);

        // The initiator name is required through nullCheckRule, capitalizes sentences and is
        // capped at 54 characters of the transaction regex. The deviating name is optional, capped
        // at 40 characters and checked against the SEPA text regex instead.
        BindingRule<?> initiatorNameField = fieldBinder.bind(R.id.txt_auftraggeber_name, BindingRule.plainText, BindingRule.nullCheckRule, R.string.transaction_initiator_name, initiatorNameMessages).getDefaultBinding();
        initiatorNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        initiatorNameField.setInputState(TextInputConfig.of(54, activity.getString(R.string.regex_transaction)));

        BindingRule<?> initiatorNameAlternativeField = fieldBinder.bind(R.id.txt_auftraggeber_name_abweichend, BindingRule.plainText, null, R.string.transaction_initiator_name_deviating, deviatingNameMessages).getDefaultBinding();
        initiatorNameAlternativeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        initiatorNameAlternativeField.setInputState(TextInputConfig.of(40, activity.getString(R.string.regex_sepa_textfield)));

        // Both fields remain bound and shown. Only the returned reference is dropped for
        // non-templates, so for those callers receive null.
        if (!needTemplateField)
            initiatorNameField = null;

        // This disables only the deviating name. The required initiator name stays editable for
        // every draft kind.
        if (!isIZVPayment)
            initiatorNameAlternativeField.setEnabled(false);

        return initiatorNameField;
    }

    /** Builds the recipient and reference fields of the SEPA form. */
    public static List<TextFieldBinder<TransferDraft, ?>> buildSepaRecipientFields(
            Context context, FieldBinder<TransferDraft> fieldBinder) {

        List<TextFieldBinder<TransferDraft, ?>> result = new ArrayList<>();

        // On the SEPA form the recipient name is editable and required, capitalizes words and
        // accepts up to 70 characters of the SEPA text regex.
        TextFieldBinder<TransferDraft, ?> nameField = fieldBinder
                .bind(R.id.txt_empfaenger_name, BindingRule.plainText, BindingRule.nullCheckRule, R.string.transaction_recipient_name, nameMessages);
        BindingRule<?> nameRule = nameField.getDefaultBinding();
        nameRule.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nameRule.setInputState(TextInputConfig.of(70, context.getString(R.string.regex_sepa_textfield)));
        result.add(nameField);

        // The address is optional, capitalizes sentences and shares the 70-character cap and the
        // regex with the name.
        TextFieldBinder<TransferDraft, ?> addressField = fieldBinder
                .bind(R.id.txt_empfaenger_sepa_adresse, BindingRule.plainText, null, R.string.transaction_recipient_address, addressMessages);
        BindingRule<?> addressRule = addressField.getDefaultBinding();
        addressRule.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        addressRule.setInputState(TextInputConfig.of(70, context.getString(R.string.regex_sepa_textfield)));
        result.add(addressField);

        // The reference is optional and limited to 25 characters. No input type is set for it, so
        // it keeps whatever type its layout defines.
        TextFieldBinder<TransferDraft, ?> refField = fieldBinder
                .bind(R.id.txt_sepa_referenz_nr, BindingRule.plainText, null, R.string.transaction_sepa_reference_nr, referenceMessages);
        BindingRule<?> refRule = refField.getDefaultBinding();
        refRule.setInputState(TextInputConfig.of(25, context.getString(R.string.regex_sepa_textfield)));
        result.add(refField);

        // The IBAN is the only field here that uses StringLengthRule, built with true, 1 and a
        // separate check regex. Input is capped at 34 characters, forced to upper case, and
        // filtered by the same IBAN/BIC regex that the BIC uses.
        TextFieldBinder<TransferDraft, ?> ibanField = fieldBinder
                .bind(R.id.txt_empfaenger_konto, BindingRule.plainText, new StringLengthRule(true, 1, context.getString(R.string.regex_sepa_iban_check)), R.string.transaction_recipient_iban, ibanMessages);
        BindingRule<?> ibanRule = ibanField.getDefaultBinding();
        ibanRule.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        TextInputConfig ibanConfig = TextInputConfig.of(34, context.getString(R.string.regex_sepa_iban_bic));
        ibanConfig.setAllCaps(true);
        ibanRule.setInputState(ibanConfig);
        result.add(ibanField);

        // The BIC has no validation rule; the upper-case flag and the 11-character cap only limit
        // what can be typed.
        TextFieldBinder<TransferDraft, ?> bicField = fieldBinder
                .bind(R.id.txt_empfaenger_bank, BindingRule.plainText, null, R.string.transaction_recipient_bic, bicMessages);
        BindingRule<?> bicRule = bicField.getDefaultBinding();
        bicRule.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        TextInputConfig bicConfig = TextInputConfig.of(11, context.getString(R.string.regex_sepa_iban_bic));
        bicConfig.setAllCaps(true);
        bicRule.setInputState(bicConfig);
        result.add(bicField);

        return result;
    }

    /** Handles menu item clicks for transaction forms, including account authorization checks. */
    public static boolean handleMenuItem(TransactionFragment.TransactionViewController activity,
                                                      MenuItem item) {

        // The method runs in two passes. The first switch picks the function name whose TAN
        // availability must be checked (ids 11, 20, 21, 22, 26 and 27) and computes the
        // change-button flag. The second switch then performs the action itself.
        int id = item.getItemId();
        Activity act = activity.getActivity();
        String functionName = null;
        boolean reloadAfterAuth = false;
        // Id 1 gets no function name; it only keeps reloadAfterAuth true when the change button
        // had already been pushed.
        switch (id) {
            case 1:
                if (activity.getModel().isButtonAendernPushed()) {
                    reloadAfterAuth = true;
                }
                break;
            case 11:
                functionName = act.getString(R.string.function_name_transaction);
                break;
            case 20:
                functionName = act.getString(R.string.function_name_update_dated_transaction);
                break;
            case 21:
                functionName = act.getString(R.string.function_name_delete_dated_transaction);
                break;
            case 22:
                functionName = act.getString(R.string.function_name_execute_dated_transaction_instantly);
                break;
            case 26:
                functionName = act.getString(R.string.function_name_delete_standing_order);
                break;
            case 27:
                functionName = act.getString(R.string.function_name_update_standing_order);
        }
        // The flag is written back for every id. It stays true only when id 1 arrives with the
        // button already pushed, and any other id clears it, although id 27 sets it again in the
        // second switch.
        activity.setButtonAendernPushed(reloadAfterAuth);

        String selectedAccount = activity.getParams().getName();
        // findAccount is given the same argument key that buildInitiatorFields uses. The account
        // it returns decides which TAN check runs.
        BankContract bankAccount = SessionManager.getInstance().bankState().findAccount(selectedAccount);

        /*
         * Check TAN availability
         */
        boolean hasAuthRight;
        // When the found account passes its account-kind check, TAN availability is tested against
        // that account's getKundenstamm().getZugang(). In every other case, including a missing
        // account, the general check runs with only the function name, and that name may be null.
        if ((bankAccount != null) && (bankAccount.isNonBelbeniaAccount())) {
            hasAuthRight = TanAvailabilityChecker.checkAccountTanAvailable(activity, functionName, bankAccount.getKundenstamm().getZugang());
        } else {
            hasAuthRight = TanAvailabilityChecker.checkTanAvailable(activity, functionName);
        }

        // When there is no function name, the action runs whatever the check returned. When there
        // is one and the check fails, the action is skipped but the method still returns true. For
        // example, id 21 with no TAN available does nothing and still reports the item as handled.
        if ((functionName == null) || hasAuthRight) {
            switch (id) {
                case 1: {
                    TransactionFragment.TransactionArguments args = activity.getParams();
                    TransferDraft draft = activity.getModel();
                    BankContract account = draft.getAccount();
                    // Standing orders and accounts without classic transfer permission show SEPA templates only
                    AccountFilter.TemplateType listMode;
                    // For example, an account that is not a standing order and has UEBERWEISUNG
                    // but none of the three SEPA permissions gets LIST_IZV, while one that holds
                    // both kinds gets null as its list mode.
                    if (!draft.isStandingOrder()
                            && account.hasAnyPermission(Permission.UEBERWEISUNG, Permission.TERMINUEBERWEISUNG)) {
                        if (!account.hasAnyPermission(Permission.SEPAUEBERWEISUNG, Permission.SEPA_TUE_NEUINL,
                                Permission.SEPA_TUE_NEUAUSL)) {
                            listMode = AccountFilter.TemplateType.LIST_IZV;
                        } else {
                            listMode = null;
                        }
                    } else {
                        listMode = AccountFilter.TemplateType.LIST_SEPA;
                    }
                    // In one branch of the account check, the list opens directly with the draft
                    // account's number and the argument key. In the other, it opens through
                    // TemplateListOpener with null keys, which may first load the accounts.
                    if (account.isBelbeniaAccount()) {
                        activity.showFragmentWithArgs(TemplatesListFragment.class, 0,
                                new TemplatesListFragment.TemplatesListArguments(draft.getAccount().getNummer(), args.getName(), listMode, true),
                                RequestCode.LOAD_TEMPLATE_REQUEST_CODE, null, -1);
                    } else {
                        new TemplateListOpener(activity)
                                .launch(act.getString(R.string.menu_item_templates_list), TemplatesListFragment.class,
                                        new TemplatesListFragment.TemplatesListArguments(null, null, listMode, true),
                                        RequestCode.LOAD_TEMPLATE_REQUEST_CODE, 0, null, -1);
                    }
                    break;
                }
                case 10:
                    activity.getNavigationController().pushRoot();
                    break;
                case 11:
                    activity.markTemplateUsed();
                    break;
                case 12:
                    // The template is deleted only when the positive button is pressed. Cancel and
                    // any other button do nothing.
                    activity.showDialog(act.getString(R.string.template_delete_title), act.getString(R.string.template_delete_message), act.getString(R.string.transaction_delete), null, act.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE)
                                activity.deleteTemplate();
                        }
                    });
                    break;
                case 13:
                    activity.openTemplateProcess();
                    break;
                case 14:
                    // The camera scan starts only while the session reports isSyncPending. The
                    // listener forwards the scan intent to the fragment under the SCAN_TO_BANK
                    // request code, so the result comes back through the fragment's
                    // onActivityResult.
                    if (SessionManager.getInstance().isSyncPending()) {
                        ScanFlow.startCameraScan(activity.getHostActivity(), new ScanFlow.ScanResultListener() {
                            @Override
                            public void onResult(Intent scanResult) {
                                activity.getFragment().startActivityForResult(scanResult, RequestCode.SCAN_TO_BANK.getCode());
                            }
                        });
                    } else
                        activity.showInfoDialog(R.string.scantobank_failed, (DialogInterface.OnClickListener) null);
                    break;
                case 20:
                    // This pushes navigation step 1 and then refreshes the available amount with
                    // false. Id 22 does the same, but with step 2.
                    activity.getNavigationController().push(1, true);
                    activity.updateAvailableAmount(false);
                    break;
                case 21:
                    // The confirmation label is used twice, as the format argument of the message
                    // and as the positive button. deleteTransaction runs only on the positive
                    // button.
                    activity.showDialog(act.getString(R.string.dated_transaction_delete_title), act.getString(R.string.dated_transaction_delete_message, act.getString(R.string.dated_transaction_delete_confirm)), act.getString(R.string.dated_transaction_delete_confirm), null, act.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE)
                                activity.deleteTransaction();
                        }
                    });
                    break;
                case 22:
                    activity.getNavigationController().push(2, true);
                    activity.updateAvailableAmount(false);
                    break;
                case 26:
                    // The flow matches the dated-transaction delete, with the standing-order
                    // strings. deleteStandingOrder runs only on the positive button.
                    activity.showDialog(act.getString(R.string.standing_order_delete_title), act.getString(R.string.standing_order_delete_message, act.getString(R.string.standing_order_delete_confirm)), act.getString(R.string.standing_order_delete_confirm), null, act.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE)
                                activity
                                        .deleteStandingOrder();
                        }
                    });
                    break;
                case 27:
                    // This sets the change flag again after the write-back above has cleared it,
                    // and then pushes navigation step 1.
                    activity.setButtonAendernPushed(true);
                    activity.getNavigationController().push(1, true);
                    break;
                // Ids with no case never receive a function name, so they always reach this branch
                // and report the item as unhandled.
                default:
                    return false;
            }
        }
        return true;
    }

    /** Toggles visibility of a form section and manages the associated BindingRule.
     *  Returns the new lastField binding to use. */
    public static BindingRule<?> toggleSectionVisibility(TransactionFragment.TransactionViewController activity,
                                                                          BindingRule<?> initiatorNameField, BindingRule<?> innerLastField, BindingRule<?> outerLastField, TransactionReferenceList<?> referenceList, View container) {
        // Example: with an eligible account and the container hidden, the container is shown and
        // the done action moves to innerLastField, which is returned. The action comes from the
        // initiator name field, or from the reference list when that field is null.
        if (isAccountEligible(activity)) {
            if (container.getVisibility() == View.GONE) {
                container.setVisibility(View.VISIBLE);
                transferEditorAction(activity.getActivity(), initiatorNameField, innerLastField, referenceList);
                return innerLastField;
            } else {
                // When the account is eligible and the container is already visible,
                // innerLastField is only re-applied. Control then falls through and
                // initiatorNameField is returned.
                innerLastField.apply(activity.getActivity());
            }
        } else if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            return resolveActiveField(activity.getActivity(), initiatorNameField, outerLastField, innerLastField, referenceList);
        }
        return initiatorNameField;
    }

    /**
     * This moves the editor action listener and IME_ACTION_DONE from source to target. The source
     * is reset to IME_NULL and applied so that its view picks up the change. The target is not
     * applied here; the caller must do that.
     */
    public static void transferEditorAction(Context context, BindingRule<?> source, BindingRule<?> target,
                                                     TransactionReferenceList<?> referenceList) {

        // A null source means the initiator name is not part of the chain. In that case the
        // listener is taken from the reference list, which then loses it.
        if (source == null) {
            target.setEditorActionListener(referenceList.getEditorActionListener());
            target.setImeOptions(EditorInfo.IME_ACTION_DONE);
            referenceList.setEditorActionListener((TextView.OnEditorActionListener) null);
        } else {
            target.setEditorActionListener(source.getEditorActionListener());
            target.setImeOptions(EditorInfo.IME_ACTION_DONE);
            source.setEditorActionListener((TextView.OnEditorActionListener) null);
            source.setImeOptions(EditorInfo.IME_NULL);
            source.apply(context);
        }

    }

    /**
     * Fields are changed only when candidateField is non-null and is the very same object as
     * activeField. In that case activeField loses the listener and the done action, and they pass
     * to fallbackField, or back to the reference list when there is no fallback. Otherwise
     * candidateField is returned untouched.
     */
    public static BindingRule<?> resolveActiveField(Context context, BindingRule<?> candidateField,
                                                                 BindingRule<?> fallbackField, BindingRule<?> activeField, TransactionReferenceList<?> referenceList) {
        if (candidateField != null && candidateField == activeField) {
            // With no fallback, null is returned, so the caller's last field becomes null and the
            // reference list ends the form.
            if (fallbackField == null) {
                referenceList.setEditorActionListener(activeField.getEditorActionListener());
                activeField.setEditorActionListener((TextView.OnEditorActionListener) null);
                activeField.setImeOptions(EditorInfo.IME_NULL);
                return null;
            } else {
                // The fallback is applied here, but activeField is only changed and not applied,
                // unlike the source in transferEditorAction.
                fallbackField.setEditorActionListener(activeField.getEditorActionListener());
                fallbackField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                fallbackField.apply(context);
                activeField.setEditorActionListener((TextView.OnEditorActionListener) null);
                activeField.setImeOptions(EditorInfo.IME_NULL);
                return fallbackField;
            }
        }
        return candidateField;
    }

    /**
     * An account is eligible only if the draft's selected key resolves in the bank state. For one
     * account kind the session must also allow login; for the other, getZuordnung values 3 and 5
     * exclude it. For example, a known account of the second kind with getZuordnung 4 is eligible,
     * while a null key or an unknown account is not.
     */
    public static boolean isAccountEligible(TransactionFragment.TransactionViewController activity) {
        TransferDraft draft = activity.getModel();
        String accountId = draft.getSelectedAccountKey();
        if (accountId != null) {
            BankContract account = SessionManager.getInstance().bankState().getAccount(accountId);
            if (account == null)
                return false;
            if (account.isNonBelbeniaAccount()) {
                if (!SessionManager.getInstance().canLogin())
                    return false;
            } else {
                int zuordnung = account.getZuordnung();
                if (zuordnung == 3 || zuordnung == 5)
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in this order: the payment type fills the list for the account, then the key path is
     * set to the draft's getVerwendungszwecke, and finally refreshLines redraws the lines.
     */
    public static void fillPaymentFields(TransferDraft transferDraft, TransactionReferenceList<?> referenceList, BankContract account) {
        transferDraft.getPaymentType().fillFields(referenceList, account);
        referenceList.setKeyPath(transferDraft.getVerwendungszwecke());
        referenceList.refreshLines();
    }

    /**
     * Only launchTarget is overridden, so the launch inherited from RestrictedFunctionAuth runs
     * once accounts are cached, either at once or after a fetch.
     */
    private static final class TemplateListOpener extends RestrictedFunctionAuth<TemplatesListFragment.TemplatesListArguments> {

        private TemplateListOpener(TransactionFragment.TransactionViewController activity) {
            super(activity);
        }

        /** Loads the accounts first if none are cached. */
        @Override
        public void launchTarget() {
            // The current access is read on every call but used only when a fetch is needed, where
            // its base URL addresses the request.
            BankAccess bankAccess = SessionManager.getInstance().bankState().getCurrentAccess();
            if (SessionManager.getInstance().bankState().hasCachedAccounts()) {
                super.launchTarget();
            } else {
                // This requests the account data from the access's base URL, with a progress
                // message. Nothing is launched until the task finishes.
                Caller<Void, PersonListHolder, Void> caller = ServiceProvider.getInstance().createIssuerRequest(bankAccess.getBaseURL());
                ScreenDelegate<?, ?> ba2 = getActivity();
                ba2.enqueueRequest(caller, null, new AccountsFetchTask(ba2), ba2.getActivity().getString(R.string.progress_get_accounts), true, true);
            }
        }

        /**
         * onSuccessHook stores the fetched data in the session. onFinished then runs the deferred
         * launch through TemplateListOpener.super, which skips this override so no second fetch
         * can start.
         */
        private final class AccountsFetchTask extends BankingTask<Void,PersonListHolder, Void> {

            private AccountsFetchTask(ScreenDelegate<?, ?> activity) {
                super(activity, true, true, BankingApplication.getRouter(activity.getActivity()));
            }

            @Override
            public void onFinished(Request<Void, Void> request, boolean cancelled) {
                // The cancelled flag is not checked, so this call launches the target whatever
                // value it is passed.
                TemplateListOpener.super.launchTarget();
            }

            @Override
            public void onSuccessHook(Request<Void, Void> request, PersonListHolder responseData) {
                SessionManager.getInstance().setBankDataAndFlag(responseData);
            }
        }
    }

}
