/*
 * Drives one payment form that covers plain transfers, dated transfers, standing orders and
 * transfer templates, all kept in the shared TransferDraft instance. onParamsLoaded creates or
 * reuses that draft, createModel picks its starting ViewState from the TransactionArguments, and
 * onCreate binds views and field binders before calling super.onCreate. The right button either
 * validates and looks up the recipient bank, or runs the action of the current check state; that
 * action enqueues a server request or an HBCI task whose handlers call back into the controller's
 * show*, set*Mode and finishing methods. Results from account selection, recipient details,
 * template loading, scanning and TAN screens arrive in onResultDelivered, which updates the draft
 * and re-reads the bound fields.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.banking.frontend.common.AccountTransferLauncher;
import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MenuEntry;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.SepaOrder;
import de.belbenia.smartphone.android.banking.model.StandingOrder;
import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.banking.model.TransferOrder;
import de.belbenia.smartphone.android.banking.model.TransferTemplate;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.NavigationController;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.order.OrderReservation;
import app.banking.request.BankAccountRef;
import app.banking.request.BankIdentifier;
import app.banking.request.BankCodeList;
import app.banking.request.SepaStandingOrderTanRequest;
import app.banking.request.StandingOrderIdRequest;
import app.banking.request.TanOrderRequest;
import app.banking.request.TemplateAccountRequest;
import app.banking.request.TemplateRequest;
import app.tan.sync.AccountsBalanceRequest;
import app.tan.sync.OrderRequest;
import app.tan.sync.StandingOrderRequest;
import order.service.OrderServiceFactory;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.HbciContext;
import app.calnerex.tan.TanBridge;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.ResponseStatusHolder;
import app.tan.handlers.ResultHandler;
import app.tan.handlers.AccountQuery;
import app.contract.handlers.TransactionResultHandler;
import h.a.a.a.i.b.session.ScanFlow;
import app.bank.transfer.BankTransfer;
import app.bank.transfer.TransferResult;
import app.bank.transfer.TransferRecord;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.http.caller.Caller;
import app.http.caller.ServiceException;
import app.task.request.ResponseMessage;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.facade.FeatureFlagsHolder;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextBindingHost;
import app.ui.binding.TextFieldBinder;
import app.validation.format.ParseResult;
import app.validation.format.TextConverter;
import app.validation.format.DecimalConverter;
import app.ui.binding.filter.TextInputConfig;
import app.validation.rule.DateRangeRule;
import app.validation.rule.DecimalRangeRule;
import app.validation.rule.StringLengthRule;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.EditorActionHandler;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import ui.actionbar.ActionBarTheme;
import app.dialog.task.AbstractTaskHandler;
import app.dialog.task.TaskExecutor;
import app.log.AppLogFacade;
import app.log.CalendarUtils;
import app.log.CategorizedTexts;
import app.log.FormatUtils;
import app.log.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment only publishes the field-id arrays and creates its delegate; all form state, views
 * and listeners live in TransactionViewController, which is typed on the same TransactionArguments
 * and TransferDraft pair.
 */
public class TransactionFragment extends BaseFragment<TransactionFragment.TransactionArguments, TransferDraft> {

    /**
     * Each of these arrays holds exactly one entry and is passed as the last argument of
     * FieldBinder.bind for the matching field. The getters hand out the arrays themselves, not
     * copies, so writing into a returned array changes it for every later bind.
     */
    private static final String[] amountFieldIds = {pssssqh.n_2.a(17579)};
    private static final String[] dateFieldIds = {pssssqh.n_2.a(17580)};
    private static final String[] templateSaveFieldIds = {pssssqh.n_2.a(17581)};
    private static final String[] standingOrderFirstFieldIds = {pssssqh.n_2.a(17582)};
    private static final String[] standingOrderLastFieldIds = {pssssqh.n_2.a(17583)};
    private static final String[] turnusFieldIds = {pssssqh.n_2.a(17584)};
    private static final String[] validFromFieldIds = {pssssqh.n_2.a(17585)};
    private static final String[] ausfuehrungstagFieldIds = {pssssqh.n_2.a(17586)};

    /**
     * Used when the amount field is bound in setupAmountAndDateFields.
     */
    public static String[] getAmountFieldIds() {
        return amountFieldIds;
    }

    /**
     * Used when the template-name field is bound in setupAmountAndDateFields.
     */
    public static String[] getTemplateSaveFieldIds() {
        return templateSaveFieldIds;
    }

    /**
     * Used by setupTransactionDate, which can bind txt_termin again each time the date row is
     * shown.
     */
    public static String[] getDateFieldIds() {
        return dateFieldIds;
    }

    /**
     * Used for the first-execution field of a standing order in setupStandingOrderControls.
     */
    public static String[] getStandingOrderFirstFieldIds() {
        return standingOrderFirstFieldIds;
    }

    /**
     * Used for the last-execution field of a standing order in setupStandingOrderControls.
     */
    public static String[] getStandingOrderLastFieldIds() {
        return standingOrderLastFieldIds;
    }

    /**
     * Used for the turnus field, which is bound together with a StringLengthRule.
     */
    public static String[] getTurnusFieldIds() {
        return turnusFieldIds;
    }

    /**
     * Used only in change or display mode of a standing order, where the execution-day field
     * replaces the first-execution field.
     */
    public static String[] getAusfuehrungstagFieldIds() {
        return ausfuehrungstagFieldIds;
    }

    /**
     * Used by setupStandingOrderDates for the "change valid from" field.
     */
    public static String[] getValidFromFieldIds() {
        return validFromFieldIds;
    }

    /**
     * Each call builds a new controller; it has to be an inner instance because it reads the
     * fragment through TransactionFragment.this for strings and for the callback cast in
     * deleteStandingOrder.
     */
    @Override
    public TransactionViewController createFragmentDelegate() {
        return new TransactionViewController();
    }

    /**
     * Holds every view reference, field binder and click listener of the form, and receives
     * onLeftClick and onRightClick from the ButtonBar created in onCreate. Nearly all fields below
     * are filled by bindViews or the setup methods called from onCreate, so methods running before
     * those would find them null.
     */
    public final class TransactionViewController extends FragmentDelegate<TransactionArguments, TransferDraft>
            implements ButtonBar.ButtonBarListener {

        /**
         * Assigned in onCreate only when the draft has no account or a non-belbenia account and
         * multibanking is enabled; in every other case it stays null and is handed to
         * ResultHandler as null.
         */
        private TanBridge bankSelectionAdapter;
        /**
         * Filled by setupAmountAndDateFields; disableEditing, enableEditing and the readValue
         * loops iterate over it, so they depend on that setup having run.
         */
        private List<TextFieldBinder<TransferDraft, ?>> fieldHelpers;
        /**
         * Set once by isStateValid; onParamsLoaded creates a fresh TransferDraft only while this
         * is still false.
         */
        private boolean initialized;
        private TextView optionsSectionHeader;
        private LinearLayout standingOrderViewPanel;
        private ScrollView scrollView;
        private LinearLayout standingOrderEditPanel;
        private TextView hintTextView;
        private LinearLayout changeValidityPanel;
        private View statusPanel;
        private ImageButton turnusButton;
        private TextView statusTextView;
        private ImageButton firstExecutionButton;
        private TextView executionDateTextView;
        private ImageButton lastExecutionButton;
        private TextView errorTextView;
        private ImageButton executionDayButton;
        private ImageButton accountSelectionButton;
        private ImageButton changeValidityButton;
        private ImageButton recipientDetailButton;
        private CheckBox lastDayOfMonthCheckBox;
        private View creditInstitutionPanel;
        private CheckBox unlimitedCheckBox;
        private View availableAmountPanel;
        /**
         * Menu entry held back by setStandingOrderEditMode for belbenia accounts instead of being
         * selected at once; activateOrFinish selects it on the next resume and clears it, so it is
         * used at most once.
         */
        private MenuEntry pendingUserAccountOverride;
        private TextView availableAmountKeyTextView;
        /**
         * Execution day read in onCreate, 31 when the draft has none; restored into the draft when
         * the month-end checkbox is unchecked in change mode.
         */
        private int executionDayOfMonth;
        private TextView availableAmountValueTextView;
        /**
         * Last execution date captured in onCreate; in change mode it is written back when the
         * unlimited checkbox is unchecked, so the earlier date reappears.
         */
        private Date lastExecutionDate;
        private TextView recipientAccountIzvLabel;
        private TextView recipientIbanLabel;
        private TextView recipientAccountUnknownLabel;
        private TextView recipientBankCodeLabel;
        private TextView recipientBicLabel;
        private TextView recipientBankUnknownLabel;
        private View auftraggeberNameAbweichendPanel;
        private ImageButton auftraggeberNameToggleButton;
        private ImageButton auftraggeberNameDeleteButton;
        private LinearLayout recipientAddressPanel;
        private LinearLayout recipientCountryPanel;
        private LinearLayout recipientRefPanel;
        private LinearLayout recipientAddressIzvPanel;
        private LinearLayout recipientCountryIzvPanel;
        private LinearLayout recipientRefIzvPanel;
        private LinearLayout bankSepaPanel;
        private LinearLayout bankUnknownPanel;
        private LinearLayout bankIzvPanel;
        private LinearLayout accountIzvPanel;
        private LinearLayout accountSepaPanel;
        private LinearLayout accountUnknownPanel;
        private LinearLayout verwendungszweckePanel;
        private TextView referenceLineLabel;
        private ListView vormerkungenList;
        /**
         * Only created when the standing order has pending entries; the list it feeds is sized in
         * onResume.
         */
        private TerminatedUpdatesAdapter vormerkungenAdapter;
        private View termineDividerPanel;
        private ImageButton transactionDateButton;
        private ImageButton clearDateButton;
        private View saveAsTemplatePanel;
        private ButtonBar buttonBar;
        /**
         * Holds the reference lines; its values are copied into the draft before each template,
         * check or detail request and saved in writeState, because the draft does not track edits
         * made in the list by itself.
         */
        private TransactionReferenceList<TransferDraft> verwendungszweckeAdapter;
        private BindingRule<String> templateNameField;
        /**
         * The binding that ends the form: it gets IME_ACTION_DONE and the editor listener that
         * fires the right button. Several methods move this role between the initiator fields, the
         * template-name field and the reference lines.
         */
        private BindingRule<?> lastFieldController;
        /**
         * The initiator-field binding recorded before the template-name field may take over, so
         * the helper methods can hand the last-field role back to it.
         */
        private BindingRule<?> fieldControllerBackup;
        /**
         * Set when openTransactionProcess leaves the form; handleClearTimers then reports
         * RESULT_CANCELED with the template id. setStandingOrderEditMode clears it, so a finished
         * transaction reports no cancel.
         */
        private boolean cancelledFlag = false;

        private TransactionViewController() {
            // Registers the delegate with the fragment and the application-wide lifecycle
            // callbacks.
            super(TransactionFragment.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Runs when the right button is pressed outside a check state. Nothing happens if
         * checkModel rejects the draft; when SWIFT conversion is mandatory the bank data is
         * checked on the server first, otherwise navigation goes straight to state 1, the same
         * push setCreditInstitutionName does.
         */
        private void handleSwiftConversionCheck() {
            if (checkModel(getModel())) {
                if (getModel().isSwiftConversionMandatory()) {
                    checkTransaction();
                } else {
                    getNavigationController().push(1, true);
                }
            }
        }

        /**
         * Prepares the button bar and panels for template editing. add is true for a template with
         * no id yet, i.e. a new one: it gets the check button, a hidden hint naming the fertig
         * label, and a cached credit-institution panel. An existing template gets the save button
         * and hides both panels, leaving creditInstitutionPanel null. Status and available-amount
         * panels are hidden in both cases.
         */
        private void setupCreditInstitutionView(boolean add) {
            buttonBar.setLeftText(R.string.button_cancel);
            if (add) {
                buttonBar.setRightText(R.string.transaction_button_action_check);
                hintTextView = (TextView) findViewById(R.id.lbl_hint);
                hintTextView.setText(formatString(R.string.transaction_hint,
                        new Object[]{getString(R.string.fertig_menu_item)}));
                hintTextView.setVisibility(View.GONE);
                ActionBarTheme.getInstance().styleText(getActivity(), hintTextView, ActionBarTheme.TextSize.NORMAL);
                creditInstitutionPanel = findViewById(R.id.pnl_kreditinstitut);
            } else {
                buttonBar.setRightText(R.string.template_button_save);
                findViewById(R.id.lbl_hint).setVisibility(View.GONE);
                findViewById(R.id.pnl_kreditinstitut).setVisibility(View.GONE);
            }
            findViewById(R.id.pnl_status).setVisibility(View.GONE);
            findViewById(R.id.pnl_available_amount).setVisibility(View.GONE);
        }

        /**
         * recipientDetailButton must already be looked up by bindViews; the account selection
         * button is looked up here and kept in a field for later visibility changes.
         */
        private void setupClickListeners() {
            recipientDetailButton.setOnClickListener(new RecipientDetailClickListener());
            accountSelectionButton = (ImageButton) findViewById(R.id.btn_account_selection);
            accountSelectionButton.setOnClickListener(new InitiatorChangeClickListener());
        }

        /**
         * Refills payment fields and visibilities after the recipient or initiator changed. With
         * readValues true every binder re-reads the draft; the optional bindings are null-checked
         * because each exists only when its own setup ran, for example txt_termin only after
         * setupTransactionDate and the first-execution field only for standing orders. The
         * credit-institution panel is shown only when the recipient has a name.
         */
        private void refreshRecipientView(boolean readValues) {
            TransferDraft state = getModel();
            TransactionFormHelper.fillPaymentFields(state, verwendungszweckeAdapter, state.getAccount());
            restorePrivateTransactionReferenceData();
            updateDraftVisibilities();
            if (readValues) {
                for (TextFieldBinder<TransferDraft, ?> fieldBinder : fieldHelpers) {
                    fieldBinder.readValue(state);
                }
                TextBindingHost bindingHost = getBindingHost();
                bindingHost.getBinding(R.id.txt_auftraggeber_name).readValue(state);
                bindingHost.getBinding(R.id.txt_auftraggeber_name_abweichend).readValue(state);
                bindingHost.getBinding(R.id.txt_betrag).readValue(state);
                if (bindingHost.getBinding(R.id.txt_als_vorlage_speichern) != null) {
                    bindingHost.getBinding(R.id.txt_als_vorlage_speichern).readValue(state);
                }
                if (bindingHost.getBinding(R.id.txt_termin) != null) {
                    bindingHost.getBinding(R.id.txt_termin).readValue(state);
                }
                if (bindingHost.getBinding(R.id.txt_dauerauftrag_erste_ausfuehrung) != null) {
                    bindingHost.getBinding(R.id.txt_dauerauftrag_erste_ausfuehrung).readValue(state);
                }
            }
            View panel = creditInstitutionPanel;
            if (panel != null) {
                panel.setVisibility(state.getEmpfaenger().getName() == null ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Sends the recipient's bank code and account number to the document service;
         * TransactionConversionCallback handles the answer, and the progress dialog uses the
         * check-transaction text.
         */
        private void checkTransaction() {
            TransferDraft state = getModel();
            enqueueRequest(ServiceProvider.getInstance().createDocumentRequest(),
                    new BankAccountRef(state.getEmpfaenger().getBankleitzahl(), state.getEmpfaenger().getKontonummer()),
                    new TransactionConversionCallback(this),
                    TransactionFragment.this.getString(R.string.progress_check_transaction),
                    true, true);
        }

        /**
         * Builds all main field bindings in one FieldBinder and decides which field ends the form.
         * template is true when the arguments carry a template; it changes the amount rule and
         * hides the save-as-template panel. Must run before updateInitiatorView, which uses
         * fieldHelpers, templateNameField and saveAsTemplatePanel set here.
         */
        private void setupAmountAndDateFields(boolean template) {
            Fragment fragment = TransactionFragment.this;
            TransferDraft state = getModel();
            boolean datedTransaction = state.isDatedTransaction(false);
            // Later setup methods cast getBindingHost() to FieldBinder, so the host they receive
            // has to be this registered binder.
            FieldBinder<TransferDraft> fieldBinder = new FieldBinder<>(this);
            registerBinder(fieldBinder);
            fieldHelpers = TransactionFormHelper.buildRecipientFields(this, state, fieldBinder);
            // The amount rule gets !template as its third flag, so its check differs between
            // templates and real transfers.
            TextFieldBinder amountTextBinder = fieldBinder.bind(R.id.txt_betrag, BindingRule.scaledDecimalConverter,
                    new DecimalRangeRule(BigDecimal.ZERO, false, !template),
                    R.string.transaction_amount, TransactionFragment.getAmountFieldIds());
            BindingRule amountTextField = amountTextBinder.getDefaultBinding();
            amountTextField.setInputType(-8194);
            amountTextField.setInputState(TextInputConfig.withDigits(9, 2));
            // The initiator fields are the default end of the form; their last binding is also
            // saved as fieldControllerBackup below.
            this.lastFieldController = TransactionFormHelper.buildInitiatorFields(this, fieldBinder);
            saveAsTemplatePanel = findViewById(R.id.pnl_als_vorlage_speichern);
            templateNameField = fieldBinder.bind(R.id.txt_als_vorlage_speichern, BindingRule.plainText, null, 0,
                    TransactionFragment.getTemplateSaveFieldIds()).getDefaultBinding();
            templateNameField.setInputState(TextInputConfig.of(20, fragment.getString(R.string.regex_transaction)));
            fieldControllerBackup = this.lastFieldController;
            // The template-name field becomes the last field for SEPA payments, when no user is
            // logged on, or when the user's bank does not report isKtoBLZUnavailable; only an IZV
            // payment of such a bank keeps the initiator fields last.
            if (state.isSepaPayment() || SessionManager.getInstance().bankState().getCurrentUser() == null
                    || !SessionManager.getInstance().bankState().getCurrentUser().getBank().isKtoBLZUnavailable()) {
                this.lastFieldController = templateNameField;
            }
            // Saving as template is not offered while editing a template, for dated transactions,
            // when the draft does not allow it, or while showing an existing standing order.
            if (template || datedTransaction || !state.isSaveAsTemplateAvailable() || state.isStandingOrderAnzeige()) {
                saveAsTemplatePanel.setVisibility(View.GONE);
            }
            // The listener presses the right button, so finishing input on the last field acts
            // like tapping check.
            EditorActionHandler editorListener = new EditorActionHandler(getActivity(), buttonBar.getRightButton(), true);
            BindingRule lastField = this.lastFieldController;
            if (lastField != null) {
                lastField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // the last field triggers the check action
                lastField.setEditorActionListener(editorListener);
            }
            // The reference-line list gets the editor listener only when no last field exists, so
            // in that case the final reference line ends the form instead.
            verwendungszweckeAdapter = new TransactionReferenceList<>(this, state.isSepaPayment(),
                    this.lastFieldController != null ? null : editorListener);
            // Payment fields need an account; without one they stay unfilled until an account is
            // chosen.
            if (state.getAccount() != null) {
                TransactionFormHelper.fillPaymentFields(state, verwendungszweckeAdapter, state.getAccount());
            }
            verwendungszweckeAdapter.setKeyPath(state.getVerwendungszwecke());
            TransactionReferenceList<TransferDraft> referenceList = verwendungszweckeAdapter;
            registerListener(pssssqh.n_2.a(9814), referenceList);
            // A standing order shows its read-only panel in display mode, filled by
            // enableAccountSelectionFields, and its edit panel otherwise; any other payment hides
            // both panels.
            if (state.isStandingOrder()) {
                if (state.isStandingOrderAnzeige()) {
                    standingOrderEditPanel.setVisibility(View.GONE);
                    standingOrderViewPanel.setVisibility(View.VISIBLE);
                    enableAccountSelectionFields(state);
                } else {
                    standingOrderEditPanel.setVisibility(View.VISIBLE);
                    standingOrderViewPanel.setVisibility(View.GONE);
                }
            } else {
                standingOrderEditPanel.setVisibility(View.GONE);
                standingOrderViewPanel.setVisibility(View.GONE);
            }
            // Visibilities are recomputed only after all bindings exist, because
            // updateDateFieldVisibility may bind txt_termin on this host.
            updateDraftVisibilities();
            // A second, disabled binding is attached to the amount binder with the plain decimal
            // converter.
            amountTextBinder.addBinding(pssssqh.n_2.a(9815), BindingRule.decimalConverter, false).setEnabled(false);
        }

        /**
         * Maps the draft's view state to the action of the right button. Template states send a
         * TemplateRequest directly and return; the other mapped states, for example
         * CHECK_TRANSACTION to CREATE, go through runTransactionCheck. Any state not listed passes
         * a null action on to runTransactionCheck.
         */
        private void executeCurrentAction() {
            TransferDraft state = getModel();
            PaymentAction action;
            switch (state.getViewState()) {
                case EXECUTE_DATED_TRANSACTION:
                    action = PaymentAction.EXECUTE_INSTANTLY;
                    break;
                case CHECK_DATED_TRANSACTION:
                    action = PaymentAction.UPDATE;
                    break;
                case CHECK_TRANSACTION:
                    action = PaymentAction.CREATE;
                    break;
                case CHECK_STANDING_ORDER:
                    action = PaymentAction.CREATE_STANDING_ORDER;
                    break;
                case EDIT_TEMPLATE:
                    // The reference lines are copied into the draft first, so the template built
                    // from it carries the lines currently on screen.
                    state.setVerwendungszwecke(verwendungszweckeAdapter.getValues());
                    enqueueRequest(ServiceProvider.getInstance().createReminderRequest(),
                            new TemplateRequest(TransactionArguments.templateOf(getParams())
                                    .updateTransactionAttributes(state, state.getTemplateName(), true)),
                            new MessagesResultHandler(this),
                            TransactionFragment.this.getString(R.string.progress_update_template),
                            true, true);
                    return;
                case CHECK_TEMPLATE:
                    // A checked new template is stored through the notification service, and
                    // TransactionSaveHandler handles the result instead of MessagesResultHandler.
                    state.setVerwendungszwecke(verwendungszweckeAdapter.getValues());
                    enqueueRequest(ServiceProvider.getInstance().createNotificationRequest(),
                            new TemplateRequest(TransactionArguments.templateOf(getParams())
                                    .updateTransactionAttributes(state, state.getTemplateName(), true)),
                            new TransactionSaveHandler(this),
                            TransactionFragment.this.getString(R.string.progress_save_template),
                            true, true);
                    return;
                default:
                    action = null;
                    break;
            }
            runTransactionCheck(action);
        }

        /**
         * Returns the one contract to use as private-transaction reference, or null. It applies
         * only when neither account/BLZ nor IBAN/BIC is available but private transactions are,
         * and the grouped accounts hold exactly one group with exactly one contract; one group
         * with two contracts gives null. It reads TransferDraft.getCurrentInstance rather than
         * getModel.
         */
        private BankContract findPrivateTransactionReferenceData() {
            TransferDraft state = TransferDraft.getCurrentInstance();
            if (!state.isKtoBLZAvailable() && !state.isIbanBICAvailable() && state.isPrivateTransactionAvailable()) {
                AccountGroup[] groups = state.getPrivateTransactionReferenceGroupedAccounts();
                if (groups != null && groups.length == 1 && groups[0].getVertragsgegenstaende().length == 1) {
                    return groups[0].getVertragsgegenstaende()[0];
                }
            }
            return null;
        }

        /**
         * Refreshes the initiator part after the account changed: updates the draft, the available
         * amount, the three initiator bindings and the account/IBAN caption. For templates it
         * stops there. Otherwise it chooses available-amount and template-name layout by account
         * kind, moves the last-field role, and re-reads all field binders.
         */
        private void updateInitiatorView() {
            TransferDraft state = getModel();
            state.updateInitiator();
            updateAvailableAmount(false);
            TextBindingHost bindingHost = getBindingHost();
            bindingHost.getBinding(R.id.txt_auftraggeber_konto).readValue(state);
            bindingHost.getBinding(R.id.txt_auftraggeber_name).readValue(state);
            bindingHost.getBinding(R.id.txt_auftraggeber_name_abweichend).readValue(state);
            TextView label = (TextView) findViewById(R.id.lbl_auftraggeber_konto);
            // The caption follows the data the initiator has: an IBAN gets the IBAN label,
            // otherwise the account-number label.
            if (state.hasAuftraggeberIban()) {
                label.setText(R.string.transaction_initiator_iban);
            } else {
                label.setText(R.string.transaction_initiator_account);
            }
            if (TransactionArguments.templateOf(getParams()) != null) {
                return;
            }
            Context ctx = getContext();
            if (state.getAccount().isBelbeniaAccount()) {
                // The available-amount panel is set up lazily the first time a belbenia account is
                // shown; updateAvailableAmount does nothing while the panel reference is null.
                if (availableAmountPanel == null) {
                    setupAvailableAmountView();
                }
                BindingRule<String> templateField = templateNameField;
                if (templateField != null) {
                    lastFieldController = TransactionFormHelper.toggleSectionVisibility(this, lastFieldController,
                            templateField, fieldControllerBackup, verwendungszweckeAdapter, saveAsTemplatePanel);
                }
            } else {
                View panel = availableAmountPanel;
                if (panel != null) {
                    panel.setVisibility(View.GONE);
                }
                // For non-belbenia accounts the save-as-template panel is shown whenever the draft
                // allows it, and the last-field role is reassigned; IZV payments with a bank
                // reporting isKtoBLZUnavailable let the helper pick the field, all others end with
                // the template-name field.
                if (state.isSaveAsTemplateAvailable()) {
                    saveAsTemplatePanel.setVisibility(View.VISIBLE);
                    BankingSession session = SessionManager.getInstance().bankState();
                    if (state.isIzvPayment() && session.getCurrentUser() != null
                            && session.getCurrentUser().getBank().isKtoBLZUnavailable()) {
                        lastFieldController = TransactionFormHelper.resolveActiveField(ctx, lastFieldController,
                                fieldControllerBackup, templateNameField, verwendungszweckeAdapter);
                        templateNameField.apply(ctx);
                    } else {
                        TransactionFormHelper.transferEditorAction(ctx, lastFieldController, templateNameField,
                                verwendungszweckeAdapter);
                        templateNameField.apply(ctx);
                        // the template name stays the last field
                        lastFieldController = templateNameField;
                    }
                }
            }
            // The alternate initiator-name binding is re-applied so its enabled state matches the
            // current context after the section changes.
            bindingHost.getBinding(R.id.txt_auftraggeber_name_abweichend).getDefaultBinding().apply(ctx);
            for (TextFieldBinder<TransferDraft, ?> fieldBinder : fieldHelpers) {
                fieldBinder.readValue(state);
            }
            TransactionFormHelper.fillPaymentFields(state, verwendungszweckeAdapter, state.getAccount());
            updateDraftVisibilities();
        }

        /**
         * Used by the read-only views: all buttons of the bar are disabled and every edit shortcut
         * on the form is hidden.
         */
        private void hideEditButtons() {
            buttonBar.setButtonsEnabled(false);
            findViewById(R.id.btn_account_selection).setVisibility(View.GONE);
            recipientDetailButton.setVisibility(View.GONE);
            auftraggeberNameToggleButton.setVisibility(View.GONE);
            auftraggeberNameDeleteButton.setVisibility(View.GONE);
        }

        /**
         * Caches the panel and its two text views and fills them at once; the value text gets the
         * NORMAL theme size.
         */
        private void setupAvailableAmountView() {
            availableAmountPanel = findViewById(R.id.pnl_available_amount);
            availableAmountKeyTextView = (TextView) availableAmountPanel.findViewById(R.id.lbl_available_amount_key);
            availableAmountValueTextView = (TextView) availableAmountPanel.findViewById(R.id.lbl_available_amount_value);
            ActionBarTheme.getInstance().styleText(getActivity(), availableAmountValueTextView, ActionBarTheme.TextSize.NORMAL);
            updateAvailableAmount(false);
        }

        /**
         * Builds the "change valid from" field of a standing order and its picker. For belbenia
         * accounts the range runs from the logon day plus one day to today plus ten years, both at
         * midnight. Otherwise it uses the payment type's lead days, with 0 treated as 1 minimum
         * and 400 maximum: minLead 2 and maxLead 0 give now plus 2 days at midnight to now plus
         * 400 days at the current time.
         */
        private void setupStandingOrderDates() {
            final TransferDraft state = getModel();
            Calendar firstDateCalendar = Calendar.getInstance();
            Calendar maxDateCalendar = Calendar.getInstance();
            Date maxDate;
            Date minDate;
            if ((state.getAccount() != null) && state.getAccount().isBelbeniaAccount()) {
                // min: logon day + 1 day
                firstDateCalendar.setTimeInMillis(
                        SessionManager.getInstance().bankState().getLogonTimeStamp().getTime() + 24 * 60 * 60 * 1000L);
                CalendarUtils.clearTime(firstDateCalendar);
                minDate = new Date(firstDateCalendar.getTimeInMillis());
                // max: today + 10 years
                maxDateCalendar.add(Calendar.YEAR, 10);
                CalendarUtils.clearTime(maxDateCalendar);
                maxDate = new Date(maxDateCalendar.getTimeInMillis());
            } else {
                long startTime = new Date().getTime();

                BankAccess zugang = state.getAccount().getKundenstamm().getZugang();
                int transactionsWarnBefore = state.getPaymentType().getMinLeadDays(zugang);
                int transactionsWarnEnd = state.getPaymentType().getMaxLeadDays(zugang);
                if (transactionsWarnEnd == 0)
                    transactionsWarnEnd = 400;
                if (transactionsWarnBefore == 0)
                    transactionsWarnBefore = 1;

                firstDateCalendar.setTimeInMillis(startTime + transactionsWarnBefore * 24 * 60 * 60 * 1000L);
                CalendarUtils.clearTime(firstDateCalendar);
                minDate = new Date(firstDateCalendar.getTimeInMillis());
                maxDate = new Date(startTime + transactionsWarnEnd * 24 * 60 * 60 * 1000L);
            }

            // A missing valid-from date defaults to the earliest allowed day, so the field never
            // starts empty.
            if (state.getBeginnDerGueltigkeit() == null)
                state.setBeginnDerGueltigkeit(firstDateCalendar.getTime());

            // parse ignores the typed text and returns the draft's date, because the field is
            // disabled and only the picker writes the value.
            TextFieldBinder aenderungGiltAbFieldBinder = ((FieldBinder) getBindingHost()).bind(R.id.txt_aenderung_gilt_ab,
                    new TextConverter<Date>() {
                        @Override
                        public ParseResult<Date> parse(Editable input, String conversionFailureId) {
                            return new ParseResult<>(state.getBeginnDerGueltigkeit(), null);
                        }

                        @Override
                        public String format(Date data) {
                            return FormatUtils.formatLocalDate(data);
                        }
                    }, new DateRangeRule(minDate, maxDate, true),
                    R.string.standing_order_update_gilt_ab, TransactionFragment.getValidFromFieldIds());
            aenderungGiltAbFieldBinder.getDefaultBinding().setEnabled(false); // is changed externally
            aenderungGiltAbFieldBinder.readValue(state);
            // The listener shares firstDateCalendar; minDate and maxDate are separate Date copies,
            // so later picker changes do not move the range.
            DatePickerFromClickListener dpcl = new DatePickerFromClickListener(state, firstDateCalendar, minDate, maxDate,
                    aenderungGiltAbFieldBinder);
            changeValidityButton.setOnClickListener(dpcl);
        }

        /**
         * Builds the standing-order date, turnus and checkbox controls. The first-execution range
         * follows the same account rules as setupStandingOrderDates but ends at
         * CalendarUtils.endOfNextYear for belbenia accounts. In change mode
         * (isButtonAendernPushed) or display mode the first-execution input is replaced by an
         * execution-day input and the valid-from field is added.
         */
        private void setupStandingOrderControls() {
            final TransferDraft state = getModel();
            Calendar firstDateCalendar = Calendar.getInstance();
            Calendar lastDateMinCalendar = Calendar.getInstance();
            // One calendar shared by both format converters below, only used as scratch space for
            // splitting a date into month and year.
            final Calendar holderCal = Calendar.getInstance();
            Date minFirstDate;
            Date maxFirstDate;

            if ((state.getAccount() != null) && state.getAccount().isBelbeniaAccount()) {
                // min: logon day + 1 day
                firstDateCalendar.setTimeInMillis(
                        SessionManager.getInstance().bankState().getLogonTimeStamp().getTime() + 24 * 60 * 60 * 1000L);
                CalendarUtils.clearTime(firstDateCalendar);
                minFirstDate = new Date(firstDateCalendar.getTimeInMillis());
                maxFirstDate = CalendarUtils.endOfNextYear().getTime();
            } else {
                long startTime = new Date().getTime();

                BankAccess zugang = state.getAccount().getKundenstamm().getZugang();
                int transactionsWarnBefore = state.getPaymentType().getMinLeadDays(zugang);
                int transactionsWarnEnd = state.getPaymentType().getMaxLeadDays(zugang);
                if (transactionsWarnEnd == 0)
                    transactionsWarnEnd = 400;
                if (transactionsWarnBefore == 0)
                    transactionsWarnBefore = 1;

                firstDateCalendar.setTimeInMillis(startTime + transactionsWarnBefore * 24 * 60 * 60 * 1000L);
                CalendarUtils.clearTime(firstDateCalendar);
                minFirstDate = new Date(firstDateCalendar.getTimeInMillis());
                maxFirstDate = new Date(startTime + transactionsWarnEnd * 24 * 60 * 60 * 1000L);
            }

            // last execution: earliest is the first day of next month
            CalendarUtils.clearTime(lastDateMinCalendar);
            // Calendar is lenient by default, so month + 1 in December moves to January of the
            // next year; today 20 December 2024 gives 1 January 2025, today 14 March 2024 gives 1
            // April 2024.
            lastDateMinCalendar.set(Calendar.MONTH, lastDateMinCalendar.get(Calendar.MONTH) + 1);
            lastDateMinCalendar.set(Calendar.DATE, 1);
            Date minLastDate = new Date(lastDateMinCalendar.getTimeInMillis());

            // last execution: latest is today + 10 years
            Calendar lastDateMaxCalendar = Calendar.getInstance();
            lastDateMaxCalendar.add(Calendar.YEAR, 10);
            lastDateMaxCalendar.set(Calendar.MONTH, lastDateMaxCalendar.get(Calendar.MONTH));
            lastDateMaxCalendar.set(Calendar.DATE, 31);
            CalendarUtils.clearTime(lastDateMaxCalendar);
            Date maxLastDate = new Date(lastDateMaxCalendar.getTimeInMillis());

            // Cast relies on the binding host being the FieldBinder registered in
            // setupAmountAndDateFields.
            FieldBinder fieldBinder = (FieldBinder) getBindingHost();
            // parse returns the draft's first date regardless of text. In month-end mode format
            // shows month name and year only; Calendar months start at 0, so MONTH 2 looks up
            // description code 3.
            TextConverter firstDateConverter = new TextConverter<Date>() {
                @Override
                public ParseResult<Date> parse(Editable input, String conversionFailureId) {
                    return new ParseResult<>(state.getFirstDate(), null);
                }

                @Override
                public String format(Date date) {
                    if (!state.isDauerauftragLastOfMonth()) {
                        return FormatUtils.formatLocalDate(date);
                    }
                    // on the last day of month only month and year are shown
                    if (date != null) {
                        holderCal.setTime(date);
                        return getModel().getMonatDescriptionByCode(holderCal.get(Calendar.MONTH) + 1)
                                + pssssqh.n_2.a(2421) + holderCal.get(Calendar.YEAR);
                    }
                    return pssssqh.n_2.a(2422);
                }
            };
            // A final copy, because the validator below is an anonymous class that needs the
            // original earliest date.
            final Date earliestFirstDate = minFirstDate;
            TextFieldBinder erstAusfFieldBinder = fieldBinder.bind(R.id.txt_dauerauftrag_erste_ausfuehrung,
                    firstDateConverter, new DateRangeRule(minFirstDate, maxFirstDate, true) {
                        @Override
                        public String validate(Date data, String id) {
                            if (state.isDauerauftragLastOfMonth()) {
                                Calendar minCal = Calendar.getInstance();
                                minCal.setTime(earliestFirstDate);
                                minCal.set(Calendar.DAY_OF_MONTH, 1);
                                minCal.add(Calendar.DAY_OF_MONTH, -1);
                                setMinDate(minCal.getTime());
                            } else {
                                setMinDate(earliestFirstDate);
                            }
                            return super.validate(data, id);
                        }
                    }, R.string.standing_orders_erste_ausfuehrung_sectionheader,
                    TransactionFragment.getStandingOrderFirstFieldIds());
            erstAusfFieldBinder.getDefaultBinding().setEnabled(false); // is changed externally
            // Kept in a final variable because the month-end checkbox listener below calls
            // handleFirstDateChanged on it to reformat the field.
            final DatePickerFirstExecutionClickListener dpcl = new DatePickerFirstExecutionClickListener(state,
                    firstDateCalendar, minFirstDate, erstAusfFieldBinder);
            firstExecutionButton.setOnClickListener(dpcl);

            // parse returns the draft's last date. format gives month and year for a limited order
            // with a date, and one of two fixed strings otherwise, chosen by the unlimited flag.
            final TextFieldBinder letztAusfFieldBinder = ((FieldBinder) getBindingHost()).bind(
                    R.id.txt_dauerauftrag_letzte_ausfuehrung, new TextConverter<Date>() {
                        @Override
                        public ParseResult<Date> parse(Editable input, String conversionFailureId) {
                            return new ParseResult<>(state.getLastDate(), null);
                        }

                        @Override
                        public String format(Date date) {
                            if (!state.isDauerauftragUnlimited() && date != null) {
                                holderCal.setTime(date);
                                return state.getMonatDescriptionByCode(holderCal.get(Calendar.MONTH) + 1)
                                        + pssssqh.n_2.a(2306) + holderCal.get(Calendar.YEAR);
                            }
                            if (state.isDauerauftragUnlimited()) {
                                return pssssqh.n_2.a(2307);
                            }
                            return pssssqh.n_2.a(2308);
                        }
                    }, new DateRangeRule(minLastDate, maxLastDate, true) {
                        @Override
                        public String validate(Date data, String id) {
                            if (unlimitedCheckBox.isChecked()) {
                                return null;
                            }
                            return super.validate(data, id);
                        }
                    }, R.string.standing_orders_letzte_ausfuehrung_sectionheader,
                    TransactionFragment.getStandingOrderLastFieldIds());
            letztAusfFieldBinder.getDefaultBinding().setEnabled(false); // is changed externally
            // This listener works on lastDateMinCalendar, which therefore starts at the first day
            // of next month when the draft has no last date.
            final DatePickerLastExecutionClickListener dplcl = new DatePickerLastExecutionClickListener(state,
                    lastDateMinCalendar, minLastDate, maxLastDate, letztAusfFieldBinder);
            lastExecutionButton.setOnClickListener(dplcl);

            // format returns the value unchanged. parse returns the draft's turnus text when the
            // field shows anything and null when it is empty, so the length rule sees null for an
            // empty field.
            TextFieldBinder turnusButtonBinder = ((FieldBinder) getBindingHost()).bind(R.id.txt_turnus, new TextConverter() {
                @Override
                public CharSequence format(Object value) {
                    String text = (String) value;
                    formatText(text);
                    return text;
                }

                @Override
                public ParseResult<String> parse(Editable input, String conversionFailureId) {
                    if (input != null && input.length() != 0) {
                        return new ParseResult<>(state.getStrTurnus(), null);
                    }
                    return new ParseResult<>(null, null);
                }

                public CharSequence formatText(String value) {
                    return value;
                }
            }, new StringLengthRule(true, 2), R.string.standing_orders_turnus, TransactionFragment.getTurnusFieldIds());
            turnusButtonBinder.getDefaultBinding().setEnabled(false); // is changed externally
            // The turnus picker writes both the code and the display text into the draft and
            // re-reads this binder.
            turnusButton.setOnClickListener(new TurnusPickerClickListener(state, turnusButtonBinder));

            // In creation mode, toggling month-end stores the flag, disables the first-execution
            // picker while checked, and re-applies the calendar's date so the field switches
            // between full date and month-year. A CompoundButton keeps one change listener, so in
            // change mode the listener set further below replaces this one.
            if (!getModel().isStandingOrderAnzeige()) {
                lastDayOfMonthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        getModel().setDauerauftragLastOfMonth(isChecked);
                        firstExecutionButton.setEnabled(!isChecked);
                        dpcl.handleFirstDateChanged();
                    }
                });
            }
            // The initial state is set before the listener is attached, so it does not trigger
            // handleLastDateChanged.
            unlimitedCheckBox.setChecked(state.isDauerauftragUnlimited());
            unlimitedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getModel().setDauerauftragUnlimited(isChecked);
                    lastExecutionButton.setEnabled(!isChecked);
                    // Checking unlimited writes the picker calendar's date; unchecking in change
                    // mode restores lastExecutionDate from onCreate, and otherwise also uses the
                    // calendar.
                    dplcl.handleLastDateChanged(isChecked, getModel().isButtonAendernPushed() ? lastExecutionDate : null);
                }
            });

            // Change and display mode show the execution day instead of the first-execution date
            // and reuse the section header for it.
            if (getModel().isButtonAendernPushed() || state.isStandingOrderAnzeige()) {
                standingOrderEditPanel.findViewById(R.id.pnl_erste_ausfuehrung).setVisibility(View.GONE);
                firstExecutionButton.setVisibility(View.GONE);

                findViewById(R.id.pnl_ausfuehrungstag_selection).setVisibility(View.VISIBLE);
                ((TextView) standingOrderEditPanel.findViewById(R.id.lbl_dauerauftrag_erste_ausfuehrung_sectionheader))
                        .setText(R.string.standing_orders_ausfuehrungstag);

                TextFieldBinder executionDayBinder = ((FieldBinder) getBindingHost()).bind(
                        R.id.txt_dauerauftrag_ausfuehrungstag_aendern, new TextConverter<Integer>() {
                            @Override
                            public ParseResult<Integer> parse(Editable input, String conversionFailureId) {
                                return new ParseResult<>(state.getKeyTagDerAusfuehrung(), null);
                            }

                            @Override
                            public String format(Integer day) {
                                // A missing day is shown as 31, the value this code stores for
                                // month-end execution.
                                return day == null ? String.valueOf(31) : String.valueOf(day);
                            }
                        }, null, R.string.standing_orders_ausfuehrungstag, TransactionFragment.getAusfuehrungstagFieldIds());
                executionDayBinder.getDefaultBinding().setEnabled(false); // is changed externally
                executionDayBinder.readValue(state);
                // Kept in a final variable because the month-end listener below calls
                // applyExecutionDay on it.
                final DayPickerClickListener executionDayCheckHolder = new DayPickerClickListener(state, executionDayBinder);
                executionDayButton = (ImageButton) findViewById(R.id.btn_dauerauftrag_ausfuehrungstag_selection);
                executionDayButton.setOnClickListener(executionDayCheckHolder);

                // Tomorrow's day of month wraps at month end: on 31 January it is 1.
                final Calendar nextDayCalendar = Calendar.getInstance();
                nextDayCalendar.add(Calendar.DATE, 1);
                final int nextDay = nextDayCalendar.get(Calendar.DATE);
                // The checkbox state is restored before its listener is attached, so restoring it
                // does not rewrite the execution day.
                lastDayOfMonthCheckBox.setChecked(state.isDauerauftragLastOfMonth());
                lastDayOfMonthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        getModel().setDauerauftragLastOfMonth(isChecked);
                        executionDayButton.setEnabled(!isChecked);
                        // When month-end is unchecked, the day falls back to one of two values. In
                        // change mode it uses the day loaded in onCreate. Otherwise it uses
                        // tomorrow's day of month, for example 15 when today is the 14th.
                        executionDayCheckHolder.applyExecutionDay(isChecked,
                                getModel().isButtonAendernPushed() ? executionDayOfMonth : nextDay);
                    }
                });

                // A limited order gets its last date rebuilt from the stored year and month keys,
                // using 31 in month-end mode or the stored day otherwise; keys 2025 and 6 with day
                // 15 give 15 June 2025 at the current time of day.
                if (!state.isDauerauftragUnlimited()) {
                    Calendar cal = Calendar.getInstance();
                    int day = state.isDauerauftragLastOfMonth() ? 31 : state.getKeyTagDerAusfuehrung().intValue();
                    // Calendar months start at 0
                    cal.set(state.getNumJahrDerLetztmaligenAusfuehrung().intValue(),
                            state.getKeyMonatDerLetztmaligenAusfuehrung().intValue() - 1, day);
                    state.setLastDate(cal.getTime());
                    letztAusfFieldBinder.readValue(state);
                }

                // The valid-from field exists only in change and display mode.
                setupStandingOrderDates();
            }
        }

        /**
         * Binds txt_termin with a range and wires the date and clear buttons. Belbenia accounts
         * allow logon day plus one day up to logon plus 34560000000 ms, which is 400 × 86400000
         * ms; others use lead days with 0 read as 1 minimum and 400 maximum. Runs on every
         * updateDateFieldVisibility call that shows the row, binding anew and setting fresh
         * listeners each time.
         */
        private void setupTransactionDate() {
            final TransferDraft state = getModel();
            Calendar dateCalendar = Calendar.getInstance();
            Date maxDate;
            Date minDate;
            if ((state.getAccount() != null) && state.getAccount().isBelbeniaAccount()) {
                long loadStartMillis = SessionManager.getInstance().bankState().getLogonTimeStamp().getTime();
                // min: logon day + 1 day
                dateCalendar.setTimeInMillis(24 * 60 * 60 * 1000L + loadStartMillis);
                CalendarUtils.clearTime(dateCalendar);
                minDate = new Date(dateCalendar.getTimeInMillis());
                // max: logon day + 400 days
                maxDate = new Date(loadStartMillis + 34560000000L);
            } else {
                long startTime = new Date().getTime();

                BankAccess zugang = state.getAccount().getKundenstamm().getZugang();
                int transactionsWarnBefore = state.getPaymentType().getMinLeadDays(zugang);
                int transactionsWarnEnd = state.getPaymentType().getMaxLeadDays(zugang);
                if (transactionsWarnEnd == 0)
                    transactionsWarnEnd = 400;
                if (transactionsWarnBefore == 0)
                    transactionsWarnBefore = 1;

                dateCalendar.setTimeInMillis(startTime + transactionsWarnBefore * 24 * 60 * 60 * 1000L);
                CalendarUtils.clearTime(dateCalendar);
                minDate = new Date(dateCalendar.getTimeInMillis());
                maxDate = new Date(startTime + transactionsWarnEnd * 24 * 60 * 60 * 1000L);
            }

            // parse returns the draft's date; the field is disabled and only the picker or the
            // clear button change it.
            TextFieldBinder terminFieldBinder = ((FieldBinder) getBindingHost()).bind(R.id.txt_termin, new TextConverter<Date>() {
                @Override
                public ParseResult<Date> parse(Editable input, String conversionFailureId) {
                    return new ParseResult<>(state.getDate(), null);
                }

                @Override
                public String format(Date data) {
                    return FormatUtils.formatLocalDate(data);
                }
            }, new DateRangeRule(minDate, maxDate, TransactionArguments.isTransactionFlag(getParams())),
                    R.string.transaction_date, TransactionFragment.getDateFieldIds());
            terminFieldBinder.getDefaultBinding().setEnabled(false); // is changed externally
            transactionDateButton.setOnClickListener(new DatePickerDateClickListener(state, dateCalendar, minDate, terminFieldBinder));

            if (state.isDatedTransaction(false)) {
                // for a dated transaction, the date must not be cleared
                clearDateButton.setVisibility(View.GONE);
            } else {
                clearDateButton.setOnClickListener(new ClearDateClickListener(state, terminFieldBinder));
            }
        }

        /**
         * Looks up every view used by the form; must run first in onCreate, because the setup
         * methods and visibility updates use these fields without null checks.
         */
        private void bindViews() {
            recipientAccountIzvLabel = (TextView) findViewById(R.id.lbl_empfaenger_konto_izv);
            recipientIbanLabel = (TextView) findViewById(R.id.lbl_empfaenger_konto_sepa);
            recipientAccountUnknownLabel = (TextView) findViewById(R.id.lbl_empfaenger_konto_unknown);
            recipientBankCodeLabel = (TextView) findViewById(R.id.lbl_empfaenger_bank_izv);
            recipientBicLabel = (TextView) findViewById(R.id.lbl_empfaenger_bank_sepa);
            recipientBankUnknownLabel = (TextView) findViewById(R.id.lbl_empfaenger_bank_unknown);

            auftraggeberNameToggleButton = (ImageButton) findViewById(R.id.btn_auftraggeber_name_toggle);
            auftraggeberNameAbweichendPanel = findViewById(R.id.pnl_auftraggeber_name_abweichend);
            auftraggeberNameDeleteButton = (ImageButton) findViewById(R.id.btn_auftraggeber_name_abweichend_delete);

            recipientAddressPanel = (LinearLayout) findViewById(R.id.pnl_sepa_adresse);
            recipientCountryPanel = (LinearLayout) findViewById(R.id.pnl_sepa_land);
            recipientRefPanel = (LinearLayout) findViewById(R.id.pnl_sepa_ref_nr);

            recipientAddressIzvPanel = (LinearLayout) findViewById(R.id.pnl_sepa_adresse_izv);
            recipientCountryIzvPanel = (LinearLayout) findViewById(R.id.pnl_sepa_land_izv);
            recipientRefIzvPanel = (LinearLayout) findViewById(R.id.pnl_sepa_ref_nr_izv);

            bankIzvPanel = (LinearLayout) findViewById(R.id.pnl_empfaenger_bank_izv);
            bankSepaPanel = (LinearLayout) findViewById(R.id.pnl_empfaenger_bank_sepa);
            bankUnknownPanel = (LinearLayout) findViewById(R.id.pnl_empfaenger_bank_unknown);

            accountIzvPanel = (LinearLayout) findViewById(R.id.pnl_empfaenger_konto_izv);
            accountSepaPanel = (LinearLayout) findViewById(R.id.pnl_empfaenger_konto_sepa);
            accountUnknownPanel = (LinearLayout) findViewById(R.id.pnl_empfaenger_konto_unknown);

            recipientDetailButton = (ImageButton) findViewById(R.id.btn_empfaenger_detail_select);

            verwendungszweckePanel = (LinearLayout) findViewById(R.id.pnl_verwendungszwecke);
            referenceLineLabel = (TextView) findViewById(R.id.lbl_transaction_hint_reference_line);

            termineDividerPanel = findViewById(R.id.pnl_termin);

            transactionDateButton = (ImageButton) findViewById(R.id.btn_date_selection);
            clearDateButton = (ImageButton) findViewById(R.id.btn_clear_date);

            optionsSectionHeader = (TextView) findViewById(R.id.lbl_options_sectionheader);

            standingOrderViewPanel = (LinearLayout) findViewById(R.id.pnl_dauerauftrag_anzeigen);
            standingOrderEditPanel = (LinearLayout) findViewById(R.id.pnl_dauerauftrag_anlegen);
            changeValidityPanel = (LinearLayout) findViewById(R.id.pnl_aenderung_gilt_ab);

            // The pending-entries list sits inside the scroll view; its padding is removed and its
            // height is fixed later by resizeList.
            vormerkungenList = (ListView) findViewById(R.id.list);
            vormerkungenList.setPadding(0, 0, 0, 0);
            vormerkungenList.setScrollBarStyle(0);

            turnusButton = (ImageButton) findViewById(R.id.btn_turnus_selection);
            firstExecutionButton = (ImageButton) findViewById(R.id.btn_dauerauftrag_erste_ausfuehrung_selection);
            lastExecutionButton = (ImageButton) findViewById(R.id.btn_dauerauftrag_letzte_ausfuehrung_selection);
            lastDayOfMonthCheckBox = (CheckBox) findViewById(R.id.checkbox_dauerauftrag_monatsende);
            unlimitedCheckBox = (CheckBox) findViewById(R.id.checkbox_dauerauftrag_unbefristet);
            changeValidityButton = (ImageButton) findViewById(R.id.btn_aenderung_gilt_ab);

            // Hidden until showStandingOrderChangeLayout shows it for the change of a standing
            // order.
            changeValidityPanel.setVisibility(View.GONE);
        }

        /**
         * Evaluates as flag || (no template && not a standing order && date available): a
         * dated-transaction argument enables the date row regardless of the draft, otherwise all
         * three draft conditions must hold.
         */
        private boolean isDateSelectionEnabled() {
            return TransactionArguments.isTransactionFlag(getParams())
                    || TransactionArguments.templateOf(getParams()) == null && !getModel().isStandingOrder()
                    && getModel().isExecutionDateAvailable(getContext());
        }

        /**
         * Looks up the recipient bank's name. A non-belbenia account asks the bank master data
         * service with the BIC for SEPA or the bank code otherwise; any other case asks the
         * bank-name service with a tagged request, BLZ for IZV, BIC for SEPA, and a null key and
         * identifier if the draft is neither.
         */
        private void resolveRecipientBank() {
            TransferDraft state = getModel();
            TransferDraft.PartyData empfaenger = state.getEmpfaenger();
            if (state.getAccount() != null && !state.getAccount().isBelbeniaAccount()) {
                String bankleitzahl = empfaenger.getBankleitzahl();
                String bankId = state.isSepaPayment() ? empfaenger.getBic() : bankleitzahl;
                ServiceClient serviceClient = ServiceProvider.getInstance().createBankMasterDataRequest();
                Request request = serviceClient.createRequest(new BankCodeList(bankId, state.isSepaPayment()), null);
                TaskExecutor.TaskRequest task = new TaskExecutor.TaskRequest<>(serviceClient,
                        new AccountBankNameCallback(this),
                        TransactionFragment.this.getString(R.string.progress_get_bankname), true, true);
                task.setRequest(request);
                enqueueRequest(task);
            } else {
                ServiceClient serviceClient = ServiceProvider.getInstance().createBankNameRequest();
                BankIdentifier identifier;
                String requestKey;
                if (state.isIzvPayment()) {
                    identifier = BankIdentifier.createWithBLZ(empfaenger.getBankleitzahl());
                    requestKey = pssssqh.n_2.a(9816);
                } else if (state.isSepaPayment()) {
                    identifier = BankIdentifier.createWithBIC(empfaenger.getBic());
                    requestKey = pssssqh.n_2.a(9817);
                } else {
                    identifier = null;
                    requestKey = null;
                }
                Request request = serviceClient.createTaggedRequest(requestKey, identifier, null);
                TaskExecutor.TaskRequest task = new TaskExecutor.TaskRequest<>(serviceClient,
                        new BankNameCallback(this),
                        TransactionFragment.this.getString(R.string.progress_get_bankname), true, true);
                task.setRequest(request);
                enqueueRequest(task);
            }
        }

        /**
         * Locks every bound text field of the form and its edit text.
         */
        private void disableEditing() {
            for (TextFieldBinder<TransferDraft, ?> fieldBinder : fieldHelpers) {
                fieldBinder.setEnabled(false);
                fieldBinder.getEditText().setEnabled(false);
            }
        }

        /**
         * Unlocks every bound text field of the form and its edit text.
         */
        private void enableEditing() {
            for (TextFieldBinder<TransferDraft, ?> fieldBinder : fieldHelpers) {
                fieldBinder.setEnabled(true);
                fieldBinder.getEditText().setEnabled(true);
            }
        }

        /**
         * The account selection button stays hidden while an existing standing order is displayed;
         * the bar buttons and the recipient detail button are turned on in every case.
         */
        private void enableAccountSelection() {
            buttonBar.setButtonsEnabled(true);
            if (!getModel().isStandingOrderAnzeige()) {
                findViewById(R.id.btn_account_selection).setVisibility(View.VISIBLE);
            }
            recipientDetailButton.setVisibility(View.VISIBLE);
        }

        /**
         * Like enableAccountSelection, but the account selection button is hidden regardless of
         * the draft.
         */
        private void disableAccountSelection() {
            buttonBar.setButtonsEnabled(true);
            findViewById(R.id.btn_account_selection).setVisibility(View.GONE);
            recipientDetailButton.setVisibility(View.VISIBLE);
        }

        /**
         * The detail button is hidden when a single private reference contract exists, because
         * restorePrivateTransactionReferenceData then sets the recipient from that contract.
         */
        private void updateMoreButtonVisibility() {
            recipientDetailButton.setVisibility(findPrivateTransactionReferenceData() == null ? View.VISIBLE : View.GONE);
        }

        /**
         * Prepares the top of a non-template form. Dated transactions fill status, execution date
         * and error lines, hiding status or error when missing or empty; other transactions hide
         * the status panel and label the left button "edit". The available-amount panel appears
         * only for belbenia accounts outside standing-order display and is hidden for every
         * standing order.
         */
        private void refreshReferenceSection() {
            TransferDraft state = getModel();
            hintTextView = (TextView) findViewById(R.id.lbl_hint);
            hintTextView.setText(formatString(R.string.transaction_hint,
                    new Object[]{getString(R.string.transaction_button_action_release)}));
            ActionBarTheme.getInstance().styleText(getActivity(), hintTextView, ActionBarTheme.TextSize.NORMAL);
            creditInstitutionPanel = findViewById(R.id.pnl_kreditinstitut);
            statusPanel = findViewById(R.id.pnl_status);
            if (state.isDatedTransaction(false)) {
                statusTextView = (TextView) findViewById(R.id.lbl_status);
                String status = state.getStatusText();
                if (status == null) {
                    statusTextView.setVisibility(View.GONE);
                } else {
                    statusTextView.setText(formatString(R.string.dated_transaction_status, new Object[]{status}));
                }
                executionDateTextView = (TextView) findViewById(R.id.lbl_ausfuehrungsdatum);
                executionDateTextView.setText(formatString(R.string.dated_transaction_date,
                        new Object[]{FormatUtils.formatLocalDate(state.getDate())}));
                errorTextView = (TextView) findViewById(R.id.lbl_fehler);
                String fehler = state.getFehlerText();
                if (fehler != null && fehler.length() > 0) {
                    errorTextView.setText(formatString(R.string.dated_transaction_error, fehler));
                } else {
                    errorTextView.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.pnl_status).setVisibility(View.GONE);
                buttonBar.setLeftText(R.string.transaction_button_edit);
            }
            if (state.getAccount() != null && state.getAccount().isBelbeniaAccount() && !state.isStandingOrderAnzeige()) {
                setupAvailableAmountView();
            } else {
                findViewById(R.id.pnl_available_amount).setVisibility(View.GONE);
            }
            if (state.isStandingOrder()) {
                findViewById(R.id.pnl_available_amount).setVisibility(View.GONE);
            }
        }

        /**
         * Recomputes all visibilities that depend on the draft: the detail button, the payment
         * type's own layout, the date row, the save-as-template panel and finally the options
         * header, which reads the two before it.
         */
        private void updateDraftVisibilities() {
            TransferDraft state = TransferDraft.getCurrentInstance();
            updateMoreButtonVisibility();
            // The payment type receives this controller with the SWIFT flags and the recipient, so
            // its layout can call the set*Visible methods below.
            state.getPaymentType().updateView(this, state.isSwiftConversionAvailable(),
                    state.isSwiftConversionMandatory(), state.getEmpfaenger());
            updateDateFieldVisibility();
            updateSaveAsTemplateVisibility();
            updateOptionsHeaderVisibility();
        }

        /**
         * Copies the single private reference contract into the current draft; with none found the
         * draft is left as it is.
         */
        private void restorePrivateTransactionReferenceData() {
            BankContract account = findPrivateTransactionReferenceData();
            if (account != null) {
                TransferDraft.getCurrentInstance().setPrivateTransactionReferenceData(account);
            }
        }

        /**
         * Shows or hides the unknown-format recipient panels; when shown they get the combined
         * IBAN/BIC captions.
         */
        public void setRecipientAccountModeCheckbox(boolean visible) {
            bankUnknownPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            accountUnknownPanel.setVisibility(!visible ? View.GONE : View.VISIBLE);
            if (visible) {
                recipientAccountUnknownLabel.setText(R.string.transaction_recipient_account_iban);
                recipientBankUnknownLabel.setText(R.string.transaction_recipient_bankcode_bic);
            }
        }

        /**
         * readOnly true locks the form. The last block runs after showStandingOrderChangeLayout, so for accounts
         * other than isBelbeniaAccount it overrides that method's panel choice and always shows the
         * read-only standing-order panel.
         */
        public void setRecipientEditMode(boolean readOnly) {
            if (readOnly) {
                disableEditing();
                setAuftraggeberNameToggleVisible(false);
            } else {
                enableEditing();
                updateDraftVisibilities();
            }
            showStandingOrderChangeLayout(readOnly);
            TransferDraft state = getModel();
            ImageButton moreButton = (ImageButton) findViewById(R.id.btn_empfaenger_detail_select);
            // The standing-order controls follow readOnly directly, while the execution-day and
            // last-execution buttons also stay off in month-end or unlimited mode, matching the
            // checkbox listeners.
            lastDayOfMonthCheckBox.setEnabled(!readOnly);
            unlimitedCheckBox.setEnabled(!readOnly);
            executionDayButton.setEnabled(!readOnly && !state.isDauerauftragLastOfMonth());
            lastExecutionButton.setEnabled(!readOnly && !state.isDauerauftragUnlimited());
            turnusButton.setEnabled(!readOnly);
            changeValidityButton.setEnabled(!readOnly);
            moreButton.setEnabled(!readOnly);
            // Visibilities are recomputed after showStandingOrderChangeLayout, which forces
            // several panels that the draft may want hidden.
            updateDraftVisibilities();
            if (!getModel().getAccount().isBelbeniaAccount()) {
                standingOrderViewPanel.setVisibility(View.VISIBLE);
                standingOrderEditPanel.setVisibility(View.GONE);
                changeValidityPanel.setVisibility(View.GONE);
            }
        }

        @Override
        public void refreshMenuOnResume() {
            getModel().setViewState((ViewState) getNavigationController().getCurrentState());
            super.refreshMenuOnResume();
        }

        /**
         * Wraps up after an order went through. With askForTemplate and a pending template save,
         * it asks for confirmation when exactly one account qualifies, or opens account selection
         * when several do, and returns. It then refreshes balances of affected accounts for plain
         * transfers and executed dated transfers, and finally finishes the screen, hands over a
         * menu entry, or leaves finishing to an HBCI task.
         */
        public void setStandingOrderEditMode(boolean askForTemplate) {
            TransferDraft state = getModel();
            if (askForTemplate && state.getSaveAsTemplate() != null) {
                AccountGroup[] groupedAccounts = SessionManager.getInstance().bankState().getGroupedAccounts(
                        new AccountFilter(AccountFilter.TransactionType.NONE, AccountFilter.TemplateType.CREATE_ANY,
                                false, false, true, null));
                // Exactly one group with exactly one contract skips the selection screen and asks
                // only to confirm that account.
                if (groupedAccounts.length == 1 && groupedAccounts[0].getVertragsgegenstaende().length == 1) {
                    String accountKey = groupedAccounts[0].getVertragsgegenstaende()[0].getAccountKey();
                    showDialog(TransactionFragment.this.getString(R.string.transaction_save_template_alert_title),
                            formatString(R.string.transaction_save_template_alert_msg, accountKey),
                            TransactionFragment.this.getString(R.string.transaction_save_template_alert_confirm),
                            null, TransactionFragment.this.getString(R.string.button_cancel),
                            new SaveTemplateConfirmListener(accountKey));
                    return;
                }
                if (groupedAccounts.length > 0) {
                    // the initiator account must be chosen
                    AccountSelectionActivity.AccountFilterType mode = state.isSepaPayment()
                            ? AccountSelectionActivity.AccountFilterType.TEMPLATES_INITIATOR_ACCOUNT_SEPA
                            : AccountSelectionActivity.AccountFilterType.TEMPLATES_INITIATOR_ACCOUNT_IZV;
                    navigateWithArgForResult(AccountSelectionActivity.class,
                            new AccountSelectionActivity.AccountSelectionParams(mode,
                                    getString(R.string.account_selection_template_prompt)),
                            RequestCode.TEMPLATE_ACCOUNT_SELECTION_REQUEST_CODE);
                    return;
                }
            }
            boolean finishImmediately;
            // Standing orders, templates and dated transfers that are not being executed refresh
            // no balances and finish at once.
            if (!state.isStandingOrder() && !state.isTemplate(true)
                    && (!state.isDatedTransaction(true) || state.getViewState() == ViewState.EXECUTE_DATED_TRANSACTION)) {
                BankContract auftraggeberKonto = state.getAccount();
                TransferDraft.PartyData recipient = state.getEmpfaenger();
                if (auftraggeberKonto.isBelbeniaAccount()) {
                    List<BankContract> accounts = new ArrayList<>();
                    if (auftraggeberKonto.hasPermission(Permission.SALDENVERFBETRAGAKTUALISIEREN)) {
                        accounts.add(auftraggeberKonto);
                    }
                    // also refresh the recipient account if it is an own account
                    if (state.isIzvPayment() && recipient.getBankleitzahl()
                            .equals(SessionManager.getInstance().bankState().getCurrentUser().getBank().getIdentifikation().getBlz())
                            || state.isSepaPayment()) {
                        BankContract empfaengerKonto = SessionManager.getInstance().bankState()
                                .findAccount(state.isSepaPayment() ? recipient.getIban() : recipient.getKontonummer());
                        if (empfaengerKonto != null) {
                            if (empfaengerKonto.hasPermission(Permission.SALDENVERFBETRAGAKTUALISIEREN)) {
                                accounts.add(empfaengerKonto);
                            }
                            // The recipient account reloads its transactions next time even when
                            // its balance is not refreshed for lack of permission.
                            empfaengerKonto.loadTransactionsNextTime();
                        }
                    }
                    if (accounts.size() > 0) {
                        BankContract[] accountArray = new BankContract[accounts.size()];
                        accounts.toArray(accountArray);
                        // Belbenia balances are loaded through AccountTransferLauncher; a
                        // ServiceException is only logged and the screen still finishes below.
                        AccountTransferLauncher launcher = new AccountTransferLauncher(this, accountArray);
                        try {
                            launcher.loadBalance(getString(R.string.progress_update_accounts),
                                    new AccountTransferLauncher.AccountsUpdateTask(this, false, false));
                        } catch (ServiceException e) {
                            AppLogFacade.logErrorWithCause(pssssqh.n_2.a(9820), pssssqh.n_2.a(9821), e);
                        }
                    }
                    finishImmediately = true;
                } else {
                    List<BankContract> accounts = new ArrayList<>();
                    if (auftraggeberKonto.hasPermission(Permission.SALDENVERFBETRAGAKTUALISIEREN)) {
                        accounts.add(auftraggeberKonto);
                    }
                    BankAccess zugang = auftraggeberKonto.getKundenstamm().getZugang();
                    if (state.isSepaPayment()) {
                        String iban = recipient.getIban();
                        // The SEPA recipient is searched among the same customer's contracts by
                        // IBAN; only the first match is used.
                        for (BankContract vertrag : auftraggeberKonto.getKundenstamm().getVertragsgegenstaende()) {
                            if (iban.equals(vertrag.getIban())) {
                                if (vertrag.hasPermission(Permission.SALDENVERFBETRAGAKTUALISIEREN)) {
                                    accounts.add(vertrag);
                                }
                                vertrag.loadTransactionsNextTime();
                                break;
                            }
                        }
                    } else if (state.isIzvPayment() && recipient.getBankleitzahl().equals(zugang.getBankCode())) {
                        String kontonummer = recipient.getKontonummer();
                        for (BankContract vertrag : auftraggeberKonto.getKundenstamm().getVertragsgegenstaende()) {
                            if (kontonummer.equals(vertrag.getNummer())) {
                                accounts.add(vertrag);
                                vertrag.loadTransactionsNextTime();
                                break;
                            }
                        }
                    }
                    if (accounts.size() > 0) {
                        BankContract[] accountArray = new BankContract[accounts.size()];
                        accounts.toArray(accountArray);
                        HbciJob orderService = OrderServiceFactory.getInstance().balanceRequest();
                        OrderRequest request = new AccountsBalanceRequest(zugang, accountArray);
                        // bankSelectionAdapter may be null here, as set in onCreate.
                        ResultHandler resultHandler = new ResultHandler<>(this, bankSelectionAdapter, false,
                                request.getZugang());
                        // On this path finishing is left to onAborted, which runs whether or
                        // not the task was cancelled.
                        AccountQuery finishedHandler = new AccountQuery<AccountsBalanceRequest, ResponseStatusHolder, Void>(
                                this, false, false) {
                            @Override
                            public void onAborted(Request<AccountsBalanceRequest, Void> finishedRequest, boolean canceled) {
                                // Runs when the task ends, cancelled or not: a pending menu entry
                                // is selected, otherwise the screen reports TRANSACTION_FINISHED
                                // and closes.
                                MenuEntry pendingUser = TransactionArguments.getTemplateEntry(getParams());
                                if (pendingUser != null) {
                                    MainActivity.selectItem(pendingUser, true);
                                } else {
                                    setResult(ResultCode.TRANSACTION_FINISHED, (Serializable) null);
                                    finishTransaction(false);
                                }
                            }
                        };
                        TaskExecutor.TaskRequest task = new ActivityHbciTask<>(this, orderService, finishedHandler,
                                resultHandler, getString(R.string.progress_update_accounts), true, true);
                        task.setInput(request);
                        TaskExecutor.execute(getActivity(), task);
                        finishImmediately = false;
                    } else {
                        finishImmediately = true;
                    }
                }
                // The initiator account reloads its transactions next time on both the belbenia
                // and the non-belbenia path.
                auftraggeberKonto.loadTransactionsNextTime();
            } else {
                finishImmediately = true;
            }
            // Cleared so handleClearTimers does not report a cancel for a finished transaction.
            cancelledFlag = false;
            TransactionArguments inputArguments = getParams();
            TransferTemplate template = TransactionArguments.templateOf(inputArguments);
            // Without a template, a menu entry from the arguments is either kept for
            // activateOrFinish (belbenia) or selected now; without an entry the screen finishes. A
            // template with no assignment finishes with the initiator's account key; a template
            // with an assignment does nothing here.
            if (finishImmediately) {
                if (template == null) {
                    if (TransactionArguments.getTemplateEntry(inputArguments) != null) {
                        if (getModel().getAccount().isBelbeniaAccount()) {
                            pendingUserAccountOverride = TransactionArguments.getTemplateEntry(inputArguments);
                        } else {
                            MainActivity.selectItem(TransactionArguments.getTemplateEntry(inputArguments), true);
                        }
                    } else {
                        setResult(ResultCode.TRANSACTION_FINISHED, (Serializable) null);
                        finishTransaction(false);
                    }
                } else if (template.getZuordnung() == null) {
                    setResult(ResultCode.TRANSACTION_FINISHED, getModel().getAccount().getAccountKey());
                    finishTransaction(false);
                }
            }
        }

        /**
         * Fills the available-amount panel; does nothing before setupAvailableAmountView created
         * it. Without display permission the panel hides. Accounts matching the two special codes
         * below show the online IZV amount unless ignoreSpecialAccount is true; all others, and
         * the read-only views that pass true, show the capital balance, with no text when it is
         * null.
         */
        public void updateAvailableAmount(boolean ignoreSpecialAccount) {
            if (availableAmountPanel != null) {
                TransferDraft state = getModel();
                if (state.getAccount() != null && state.getAccount().hasPermission(Permission.SALDENVERFBETRAGANZEIGEN)) {
                    int caption;
                    String value;
                    if (!ignoreSpecialAccount && (state.getAccount().getZuordnung() == 5 || state.getAccount().getSparte() == 2)) {
                        caption = R.string.transaction_available_amount_online;
                        value = FormatUtils.formatAmount(state.getAccount().getVerfuegbarerBetragIZV().doubleValue());
                    } else {
                        caption = R.string.transaction_available_amount_balance;
                        value = state.getAccount().getKapitalsaldo() == null ? null
                                : FormatUtils.formatAmount(state.getAccount().getKapitalsaldo().doubleValue());
                    }
                    availableAmountKeyTextView.setText(caption);
                    availableAmountValueTextView.setText(value);
                    availableAmountPanel.requestLayout();
                    availableAmountPanel.setVisibility(View.VISIBLE);
                } else {
                    availableAmountPanel.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Lays out the change of an existing standing order: edit panel, valid-from panel and
         * standing-order title shown; status, date row, options header, template panel and
         * initiator buttons hidden. With editable true the bar reads cancel plus release, or
         * fertig for templates; otherwise it shows no left text and the check button.
         */
        public void showStandingOrderChangeLayout(boolean editable) {
            View panel = statusPanel;
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }
            creditInstitutionPanel.setVisibility(View.VISIBLE);
            termineDividerPanel.setVisibility(View.GONE);
            optionsSectionHeader.setVisibility(View.GONE);
            transactionDateButton.setVisibility(View.GONE);
            enableAccountSelection();
            standingOrderEditPanel.setVisibility(View.VISIBLE);
            setTitleRes(R.string.standing_order_title);
            changeValidityPanel.setVisibility(View.VISIBLE);
            accountSelectionButton.setVisibility(View.GONE);
            auftraggeberNameToggleButton.setVisibility(View.GONE);
            saveAsTemplatePanel.setVisibility(View.GONE);
            standingOrderViewPanel.setVisibility(View.GONE);
            TransferDraft state = getModel();
            buttonBar.setButtonsEnabled(true);
            if (editable) {
                buttonBar.setLeftText(R.string.button_cancel);
                buttonBar.setRightText(state.isTemplate(true) ? R.string.fertig_menu_item
                        : R.string.transaction_button_action_release);
            } else {
                buttonBar.setLeftText((String) null);
                buttonBar.setRightText(R.string.transaction_button_action_check);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // The list's height can only be measured once the content view has a width; before the
            // first layout it is 0, so the runnable re-posts itself every 100 ms until a width
            // appears.
            if (vormerkungenList.getVisibility() == View.VISIBLE) {
                int width = getContentView().getWidth();
                if (width > 0) {
                    resizeList(width);
                } else {
                    final Handler handler = new Handler();
                    // wait until the layout has a width
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int currentWidth = getContentView().getWidth();
                            if (currentWidth > 0) {
                                resizeList(currentWidth);
                            } else {
                                handler.postDelayed(this, 100L);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Reloads the draft from the transfer order in the arguments, replaces the reference lines
         * and returns navigation to its root state.
         */
        public void onTerminueberweisungSelected() {
            TransferDraft state = getModel();
            state.updateWithTerminueberweisung(TransactionArguments.getTransferOrder(getParams()));
            verwendungszweckeAdapter.setKeyPath(state.getVerwendungszwecke());
            getNavigationController().popToRoot();
        }

        /**
         * Re-applies the template from the arguments and resets the name to the one it was loaded
         * with, dropping a renamed but unsaved name.
         */
        public void onTemplateSelected() {
            TransferDraft state = getModel();
            state.updateWithTemplate(this, SessionManager.getInstance().bankState(),
                    TransactionArguments.templateOf(getParams()), true);
            state.setTemplateName(state.getOriginalTemplateName());
            verwendungszweckeAdapter.setKeyPath(state.getVerwendungszwecke());
            getNavigationController().popToRoot();
        }

        /**
         * A delete goes through the same task building as other actions, with
         * PaymentAction.DELETE.
         */
        public void deleteTransaction() {
            runTransactionCheck(PaymentAction.DELETE);
        }

        /**
         * Belbenia accounts delete through the account service with the order's OID, the initiator
         * IBAN and the selected auth mode's name; other accounts run an HBCI order task whose
         * results go to TransactionResultHandler and whose TAN steps go to ResultHandler.
         */
        public void deleteStandingOrder() {
            TransferDraft stagedOrder = getModel();
            if (stagedOrder.getAccount().isBelbeniaAccount()) {
                enqueueRequest(ServiceProvider.getInstance().createAccountRequest(),
                        new StandingOrderIdRequest(stagedOrder.getDauerueberweisungOID(),
                                stagedOrder.getAuftraggeber().getIban(),
                                SessionManager.getInstance().bankState().getSelectedAuthMode(getContext()).getName()),
                        new TanTransactionTask(this, stagedOrder.getZahlung()),
                        getString(R.string.progress_delete_standing_order), true, true);
            } else {
                OrderRequest request = new StandingOrderRequest(stagedOrder.getAccount(), stagedOrder.getAuftrag(),
                        stagedOrder.getDauerauftrag(), pssssqh.n_2.a(9823));
                TransactionResultHandler callback = new TransactionResultHandler(
                        (TransactionViewController) TransactionFragment.this.getDelegate());
                ResultHandler tanHandler = new ResultHandler<>(getHostActivity().getPresenter(), bankSelectionAdapter, true,
                        request.getZugang());
                HbciJob orderService = OrderServiceFactory.getInstance().accountOrderRequest();
                TaskExecutor.TaskRequest loader = new ActivityHbciTask<>(this, orderService, callback, tanHandler,
                        getString(R.string.progress_delete_standing_order), true, true);
                loader.setInput(request);
                TaskExecutor.execute(getActivity(), loader);
            }
        }

        @Override
        public NavigationController<TransactionArguments, TransferDraft, TransactionViewController> createOptionsMenuHandler() {
            return new NavigationController<>(this, getModel().getViewState());
        }

        /**
         * The request carries the template and the account key derived from its assignment, so a
         * template without an assignment cannot be deleted here.
         */
        public void deleteTemplate() {
            Caller serviceEndpoint = ServiceProvider.getInstance().createSettingsRequest();
            TransactionArguments inputArguments = getParams();
            String assignedAccountKey = TransactionArguments.templateOf(inputArguments).getZuordnung().determineAccountKey();
            enqueueRequest(serviceEndpoint,
                    new TemplateAccountRequest(TransactionArguments.templateOf(inputArguments), assignedAccountKey),
                    new ActionResultHandler(this),
                    TransactionFragment.this.getString(R.string.progress_delete_template), true, true);
        }

        /**
         * Reports the template's OID as result; requires the arguments to carry a template with an
         * id.
         */
        public void returnOkResult() {
            setResult(ResultCode.RESULT_OK, TransactionArguments.templateOf(getParams()).getId().getOid());
            finishTransaction(false);
        }

        /**
         * The row's views are shown and enabled together; showing the row also rebinds the date
         * field through setupTransactionDate.
         */
        public void updateDateFieldVisibility() {
            boolean terminShown = isDateSelectionEnabled();
            if (terminShown) {
                termineDividerPanel.setVisibility(View.VISIBLE);
                transactionDateButton.setVisibility(View.VISIBLE);
                clearDateButton.setVisibility(View.VISIBLE);
                setupTransactionDate();
            } else {
                termineDividerPanel.setVisibility(View.GONE);
                transactionDateButton.setVisibility(View.GONE);
                clearDateButton.setVisibility(View.GONE);
            }
            termineDividerPanel.setEnabled(terminShown);
            transactionDateButton.setEnabled(terminShown);
            clearDateButton.setEnabled(terminShown);
        }

        /**
         * Evaluates as (date row shown, not dated, not a standing order) or (template saving
         * offered and not in change mode); either kind of option below makes the header visible.
         */
        public void updateOptionsHeaderVisibility() {
            if (isDateSelectionEnabled() && !getModel().isDatedTransaction(false) && !getModel().isStandingOrder()
                    || getModel().isSaveAsTemplateAvailable() && !getModel().isButtonAendernPushed()) {
                optionsSectionHeader.setVisibility(View.VISIBLE);
            } else {
                optionsSectionHeader.setVisibility(View.GONE);
            }
        }

        /**
         * Hidden in change mode even when the draft would allow saving as template.
         */
        public void updateSaveAsTemplateVisibility() {
            TransferDraft state = getModel();
            if (state.isSaveAsTemplateAvailable() && !state.isButtonAendernPushed()) {
                saveAsTemplatePanel.setVisibility(View.VISIBLE);
            } else {
                saveAsTemplatePanel.setVisibility(View.GONE);
            }
        }

        /**
         * Read-only view of a dated transaction: the status panel is shown and the credit
         * institution hidden, and the amount always uses the balance caption because true is
         * passed.
         */
        public void showDatedTransactionView() {
            disableEditing();
            hintTextView.setVisibility(View.GONE);
            statusPanel.setVisibility(View.VISIBLE);
            creditInstitutionPanel.setVisibility(View.GONE);
            termineDividerPanel.setVisibility(View.GONE);
            saveAsTemplatePanel.setVisibility(View.GONE);
            hideEditButtons();
            updateAvailableAmount(true);
        }

        /**
         * Called from onResumeHook: a menu entry kept by setStandingOrderEditMode wins over
         * re-activating the draft and is cleared, so the next resume activates the draft again.
         */
        public void activateOrFinish() {
            MenuEntry pendingUser = pendingUserAccountOverride;
            if (pendingUser == null) {
                getModel().activate();
            } else {
                MainActivity.selectItem(pendingUser, true);
                pendingUserAccountOverride = null;
            }
        }

        /**
         * Read-only view after a successful check; unlike the dated view it leaves the status and
         * credit-institution panels unchanged and hides the options header.
         */
        public void showCheckedView() {
            disableEditing();
            hintTextView.setVisibility(View.GONE);
            termineDividerPanel.setVisibility(View.GONE);
            optionsSectionHeader.setVisibility(View.GONE);
            saveAsTemplatePanel.setVisibility(View.GONE);
            hideEditButtons();
            updateAvailableAmount(true);
        }

        /**
         * Locks the fields and hides the edit buttons; the null check covers forms whose
         * setupClickListeners has not run yet.
         */
        public void showInitialView() {
            disableEditing();
            ImageButton button = accountSelectionButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
            hideEditButtons();
        }

        /**
         * Flags the form as cancelled before opening the process screen, so clearing timers later
         * reports RESULT_CANCELED with the template id.
         */
        public void openTransactionProcess() {
            cancelledFlag = true;
            showFragmentWithArgs(TransactionProcessFragment.class, 0,
                    new TransactionProcessFragment.TransactionParams(TransactionArguments.getAccountKey(getParams()), true),
                    RequestCode.TRANSACTION_FROM_TEMPLATE_REQUEST_CODE, null, -1);
        }

        /**
         * Reverses the read-only views: fields unlocked, edit buttons back, and the bar set to
         * cancel plus check.
         */
        public void showEditView() {
            enableEditing();
            statusPanel.setVisibility(View.GONE);
            creditInstitutionPanel.setVisibility(View.VISIBLE);
            termineDividerPanel.setVisibility(View.VISIBLE);
            transactionDateButton.setVisibility(View.VISIBLE);
            enableAccountSelection();
            buttonBar.setLeftText(R.string.button_cancel);
            buttonBar.setRightText(R.string.transaction_button_action_check);
        }

        /**
         * enableAccountSelection runs inside disableAccountSelection's pattern: buttons on, detail
         * button shown, account selection hidden.
         */
        public void showReadOnlyView() {
            enableEditing();
            ImageButton button = accountSelectionButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
            disableAccountSelection();
        }

        /**
         * Opens the process screen with a new empty StandingOrder; unlike openTransactionProcess
         * it leaves cancelledFlag unchanged.
         */
        public void openTemplateProcess() {
            TransactionArguments inputArguments = getParams();
            showFragmentWithArgs(TransactionProcessFragment.class, 0,
                    new TransactionProcessFragment.TransactionParams(TransactionArguments.getAccountKey(inputArguments),
                            new StandingOrder(), true),
                    RequestCode.TRANSACTION_FROM_TEMPLATE_REQUEST_CODE, null, -1);
        }

        /**
         * apply false means an unlinked template opens the process screen instead of filling this
         * form.
         */
        public void markTemplateUsed() {
            handleTemplateLoad(TransactionArguments.templateOf(getParams()), false);
        }

        public void setButtonAendernPushed(boolean pushed) {
            getModel().setButtonAendernPushed(pushed);
        }

        /**
         * Hiding also clears the alternate-name field, so a hidden alternate name keeps no value;
         * the field is enabled only while visible.
         */
        public void setAuftraggeberNameAbweichendVisible(boolean altAuftraggeber) {
            if (altAuftraggeber) {
                auftraggeberNameAbweichendPanel.setVisibility(View.VISIBLE);
            } else {
                auftraggeberNameAbweichendPanel.setVisibility(View.GONE);
                getBindingHost().getBinding(R.id.txt_auftraggeber_name_abweichend).clear();
            }
            BindingRule altAuftraggeberField = getBindingHost().getBinding(R.id.txt_auftraggeber_name_abweichend).getDefaultBinding();
            altAuftraggeberField.setEnabled(altAuftraggeber);
            altAuftraggeberField.apply(getContext());
        }

        @Override
        public Boolean handleClearTimers() {
            if (cancelledFlag) {
                setResult(ResultCode.RESULT_CANCELED, TransactionArguments.templateOf(getParams()).getId());
            }
            return super.handleClearTimers();
        }

        /**
         * Enables or disables the own initiator-name field and re-applies it so the change shows.
         */
        public void setAuftraggeberNameVisible(boolean showOwnAuftraggeberName) {
            BindingRule ownAuftraggeberField = getBindingHost().getBinding(R.id.txt_auftraggeber_name).getDefaultBinding();
            ownAuftraggeberField.setEnabled(showOwnAuftraggeberName);
            ownAuftraggeberField.apply(getContext());
        }

        public void setAuftraggeberNameToggleVisible(boolean showToggleButton) {
            if (showToggleButton) {
                auftraggeberNameToggleButton.setVisibility(View.VISIBLE);
            } else {
                auftraggeberNameToggleButton.setVisibility(View.GONE);
            }
        }

        /**
         * Shows or hides the IZV-layout recipient panels, despite the method name. Reference,
         * address and country rows each appear only when the section is visible and their data
         * exists; address and country also need an account that is not non-belbenia.
         */
        public void setSepaRecipientFieldsVisible(boolean visible) {
            TransferDraft state = getModel();
            bankIzvPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            accountIzvPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            boolean fieldLand = true;
            boolean fieldRef = visible && StringUtils.isNotEmpty(state.getKundenReferenz());
            boolean fieldAdresse1 = visible && StringUtils.isNotEmpty(state.getEmpfaenger().getAdresse1())
                    && !state.getAccount().isNonBelbeniaAccount();
            // The country is shown only when the section is visible, a country is set, and the
            // account is not a non-belbenia one. Its text is filled only in that case.
            if (!visible || state.getEmpfaenger().getLand() == null || state.getAccount().isNonBelbeniaAccount()) {
                fieldLand = false;
            }
            recipientRefIzvPanel.setVisibility(fieldRef ? View.VISIBLE : View.GONE);
            recipientAddressIzvPanel.setVisibility(fieldAdresse1 ? View.VISIBLE : View.GONE);
            recipientCountryIzvPanel.setVisibility(fieldLand ? View.VISIBLE : View.GONE);
            if (fieldLand) {
                EditText editText = (EditText) findViewById(R.id.txt_empfaenger_sepa_land_izv);
                editText.setEnabled(false);
                if (state.getEmpfaenger().getLand() != null) {
                    editText.setText(state.getEmpfaenger().getLand().getDescription());
                }
            }
            // Captions are set only when showing, since hidden labels need no text.
            if (visible) {
                recipientAccountIzvLabel.setText(R.string.transaction_recipient_account);
                recipientBankCodeLabel.setText(R.string.transaction_recipient_bankcode);
            }
        }

        @Override
        public void onResumeHook() {
            if (TransactionArguments.isScanToBank(getParams()) && getModel().shouldShowScanToBankActivityOnResume()) {
                ScanFlow.startCameraScan(getHostActivity(), new ScanFlow.ScanResultListener() {
                    @Override
                    public void onResult(Intent data) {
                        getFragment().startActivityForResult(data, RequestCode.SCAN_TO_BANK.getCode());
                    }
                });
            } else {
                activateOrFinish();
            }
        }

        /**
         * Sets the reference-line area. A customer reference hides the lines. Without any
         * account/BLZ or IBAN/BIC the lines bind the fixed key and show the hint label. Otherwise
         * the label hides, and since the customer reference is already empty in this branch, value
         * is null exactly when checked is true.
         */
        public void updateReferenceLines(boolean checked) {
            TransferDraft state = getModel();
            if (StringUtils.isNotEmpty(state.getKundenReferenz())) {
                verwendungszweckePanel.setVisibility(View.GONE);
            } else {
                boolean kontonummerBankleitzahlSpecified = state.isKontonummerBankleitzahlSpecified();
                String referenceValue = pssssqh.n_2.a(9826);
                if (!kontonummerBankleitzahlSpecified && !state.isIbanBicSpecified()) {
                    verwendungszweckeAdapter.bindKey(referenceValue, TransferDraft.getCurrentInstance(), false);
                    verwendungszweckePanel.setVisibility(View.VISIBLE);
                    referenceLineLabel.setVisibility(View.VISIBLE);
                } else {
                    verwendungszweckePanel.setVisibility(View.VISIBLE);
                    referenceLineLabel.setVisibility(View.GONE);
                    String value = checked && StringUtils.isEmpty(state.getKundenReferenz()) ? null : referenceValue;
                    verwendungszweckeAdapter.bindKey(value, TransferDraft.getCurrentInstance(), checked);
                }
            }
        }

        @Override
        public void onLeftClick() {
            TransferDraft state = getModel();
            state.setBeteiligtesKreditinstitut(null);
            state.getViewState().goBack(getNavigationController());
        }

        /**
         * Shows or hides the SEPA-layout recipient panels; the three optional rows follow the same
         * conditions as the IZV variant. Here the country text and captions are set whenever the
         * section is shown.
         */
        public void setSepaRecipientLayoutVisible(boolean setTo) {
            TransferDraft state = getModel();
            bankSepaPanel.setVisibility(setTo ? View.VISIBLE : View.GONE);
            accountSepaPanel.setVisibility(setTo ? View.VISIBLE : View.GONE);
            boolean fieldRef = setTo && StringUtils.isNotEmpty(state.getKundenReferenz());
            boolean fieldAdresse1 = setTo && StringUtils.isNotEmpty(state.getEmpfaenger().getAdresse1())
                    && !state.getAccount().isNonBelbeniaAccount();
            // This equals setTo && land != null && the account is not a non-belbenia one.
            boolean fieldLand = !(!setTo || state.getEmpfaenger().getLand() == null || state.getAccount().isNonBelbeniaAccount());
            recipientRefPanel.setVisibility(fieldRef ? View.VISIBLE : View.GONE);
            recipientAddressPanel.setVisibility(fieldAdresse1 ? View.VISIBLE : View.GONE);
            recipientCountryPanel.setVisibility(fieldLand ? View.VISIBLE : View.GONE);
            if (setTo) {
                EditText editText = (EditText) findViewById(R.id.txt_empfaenger_sepa_land);
                editText.setEnabled(false);
                if (state.getEmpfaenger().getLand() != null) {
                    editText.setText(state.getEmpfaenger().getLand().getDescription());
                }
                recipientIbanLabel.setText(R.string.transaction_recipient_iban);
                recipientBicLabel.setText(R.string.transaction_recipient_bic);
            }
        }

        @Override
        public void onRightClick() {
            // While editing a template, the right button runs the template update once the fields
            // validate. In a check state it runs the current action. Otherwise it validates and
            // checks first.
            if (getNavigationController().getCurrentState() == ViewState.EDIT_TEMPLATE) {
                // checkModel guards only the template path here; in check states the fields were
                // validated before that state was reached.
                if (checkModel(getModel())) {
                    executeCurrentAction();
                }
            } else if (getModel().getViewState().isCheckState()) {
                executeCurrentAction();
            } else {
                handleSwiftConversionCheck();
            }
        }

        @Override
        public TransferDraft createModel() {
            TransferDraft transferDraft = TransferDraft.getCurrentInstance();
            TransactionArguments inputArguments = getParams();
            transferDraft.setScan2Bank(false);
            transferDraft.setInitiatorAccountsFilterType(AccountSelectionActivity.AccountFilterType.MULTIBANKING_INITIATOR_ACCOUNT);
            TransferTemplate template = TransactionArguments.templateOf(inputArguments);
            TransferOrder transferOrder = TransactionArguments.getTransferOrder(inputArguments);
            StandingOrder standingOrder = TransactionArguments.getStandingOrder(inputArguments);
            // A saved template that is not linked to an account and is opened without an account
            // key lets the user choose among SEPA template initiator accounts.
            if (TransactionArguments.getAccountKey(inputArguments) == null && template != null && template.getId() != null
                    && !template.getZuordnung().checkLinkedWithAccount()) {
                transferDraft.setInitiatorAccountsFilterType(AccountSelectionActivity.AccountFilterType.TEMPLATES_INITIATOR_ACCOUNT_SEPA);
            }
            transferDraft.setSelectedAccountKey(TransactionArguments.getAccountKey(inputArguments));
            if (template != null) {
                // A template without id is new; initializeForNewTemplate prepares the draft and no
                // template names are set.
                if (template.getId() == null) {
                    transferDraft.initializeForNewTemplate();
                } else {
                    String templateName = template.getId().getKurzBezeichnung();
                    transferDraft.setOriginalTemplateName(templateName);
                    transferDraft.setTemplateName(templateName);
                    transferDraft.setViewState(ViewState.VIEW_TEMPLATE);
                }
            } else if (transferOrder != null) {
                transferDraft.updateWithTerminueberweisung(transferOrder);
                transferDraft.setDate(TransactionArguments.getDateOf(inputArguments));
                transferDraft.setViewState(ViewState.VIEW_DATED_TRANSACTION);
            } else if (standingOrder != null) {
                transferDraft.setIsStandingOrder();
                if (standingOrder.getKeyTurnus() == null && standingOrder.getTurnus() == null) {
                    transferDraft.setViewState(ViewState.CREATE_STANDING_ORDER);
                } else {
                    transferDraft.updateWithSEPADauerueberweisung(this, SessionManager.getInstance().bankState(), standingOrder);
                    transferDraft.setViewState(ViewState.VIEW_STANDING_ORDER);
                }
            } else {
                transferDraft.setViewState(ViewState.EDIT_TRANSACTION);
            }
            return transferDraft;
        }

        /**
         * Switches between input and confirmation. editable true locks the fields, shows the hint
         * and puts release (or fertig for templates) on the right; false unlocks them and shows
         * check. checkOnly with refreshStateOnly also hides the status panel and re-enables the
         * bar. Example: (true, true, false) gives edit/release, (true, true, true) cancel/release;
         * a standing order always gets cancel on the left.
         */
        public void setEditMode(boolean editable, boolean checkOnly, boolean refreshStateOnly) {
            if (editable) {
                disableEditing();
                setAuftraggeberNameToggleVisible(false);
            } else {
                enableEditing();
                updateDraftVisibilities();
            }
            TextView hint = hintTextView;
            if (hint != null) {
                hint.setVisibility(editable ? View.VISIBLE : View.GONE);
            }
            TransferDraft state = getModel();
            // The date buttons are touched only when locking or for belbenia accounts; for other
            // accounts unlocking leaves them as they were.
            boolean dateButtonsToggle = editable || (state.getAccount() != null && state.getAccount().isBelbeniaAccount());
            ImageButton selectionButton = accountSelectionButton;
            if (selectionButton != null) {
                selectionButton.setVisibility(editable ? View.GONE : View.VISIBLE);
            }
            auftraggeberNameDeleteButton.setVisibility(editable ? View.GONE : View.VISIBLE);
            recipientDetailButton.setVisibility(!editable && findPrivateTransactionReferenceData() == null ? View.VISIBLE : View.GONE);
            if (dateButtonsToggle) {
                ImageButton dateButton = this.transactionDateButton;
                if (dateButton != null) {
                    dateButton.setVisibility(editable ? View.GONE : View.VISIBLE);
                    ImageButton clearButton = this.clearDateButton;
                    if (clearButton != null) {
                        // A dated transaction's date must not be cleared.
                        clearButton.setVisibility(editable || state.isDatedTransaction(false) ? View.GONE : View.VISIBLE);
                    }
                }
            }
            if (checkOnly) {
                buttonBar.setLeftText(editable && !refreshStateOnly ? R.string.transaction_button_edit
                        : R.string.button_cancel);
                if (refreshStateOnly) {
                    statusPanel.setVisibility(View.GONE);
                    buttonBar.setButtonsEnabled(true);
                }
            } else {
                buttonBar.setLeftText(editable ? R.string.transaction_button_edit : R.string.button_cancel);
            }
            if (state.isStandingOrder()) {
                buttonBar.setLeftText(R.string.button_cancel);
                lastDayOfMonthCheckBox.setEnabled(!editable);
                unlimitedCheckBox.setEnabled(!editable);
                firstExecutionButton.setEnabled(!editable && !state.isDauerauftragLastOfMonth());
                lastExecutionButton.setEnabled(!editable && !state.isDauerauftragUnlimited());
                turnusButton.setEnabled(!editable);
                updateDraftVisibilities();
            }
            if (editable) {
                buttonBar.setRightText(state.isTemplate(true) ? R.string.fertig_menu_item
                        : R.string.transaction_button_action_release);
            } else {
                buttonBar.setRightText(R.string.transaction_button_action_check);
            }
            // The scroll to the top is posted to the current thread's looper, so it runs after the
            // visibility changes above have been queued.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    scrollView.scrollTo(0, 0);
                }
            }.sendEmptyMessage(0);
        }

        @Override
        public void onCreate(Bundle state) {
            setContentView(R.layout.transaction);
            bindViews();
            TransferDraft message = getModel();
            // The multibanking navigator is set only for missing or non-belbenia accounts with
            // multibanking available. Otherwise it stays null for the handlers that receive it.
            if ((message.getAccount() == null || message.getAccount().isNonBelbeniaAccount())
                    && FeatureFlagsHolder.getFeatureFlags().isMultibankingEnabled()) {
                bankSelectionAdapter = BankingApplication.getNavigator();
            }
            scrollView = (ScrollView) findViewById(R.id.scr_scroll);
            // The controller is passed as ButtonBarListener, so the bar's taps arrive in
            // onLeftClick and onRightClick.
            buttonBar = ButtonBar.create(getActivity(), this, 0, 0, this);
            TransactionArguments inputArguments = getParams();
            boolean template = TransactionArguments.templateOf(inputArguments) != null;
            // A template form gets the template header; every other form gets the status/reference
            // header of refreshReferenceSection.
            if (template) {
                setupCreditInstitutionView(TransactionArguments.templateOf(inputArguments).getId() == null);
            } else {
                refreshReferenceSection();
            }
            setupAmountAndDateFields(template);
            // Needs fieldHelpers, templateNameField and saveAsTemplatePanel, which
            // setupAmountAndDateFields has just set.
            updateInitiatorView();
            setupClickListeners();
            if (template) {
                setTitleRes(TransactionArguments.templateOf(inputArguments).getId() == null ? R.string.template_new_title
                        : R.string.template_title);
            } else if (message.isDatedTransaction(false)) {
                setTitleRes(R.string.dated_transaction_title);
            } else if (message.isStandingOrder()) {
                setTitleRes(R.string.standing_order_title);
                setupStandingOrderControls();
                // The pending-entries list is shown only when the standing order has entries;
                // onResume then fixes its height.
                if (message.getVormerkungen() != null && message.getVormerkungen().size() > 0) {
                    vormerkungenAdapter = new TerminatedUpdatesAdapter(getContext(), message.getVormerkungen());
                    vormerkungenList.setAdapter(vormerkungenAdapter);
                    ActionBarTheme.getInstance().onStyleList(getActivity(), vormerkungenList);
                    vormerkungenList.setVisibility(View.VISIBLE);
                } else {
                    vormerkungenList.setVisibility(View.GONE);
                }
            } else if (TransactionArguments.isTransactionFlag(inputArguments)) {
                setTitleRes(R.string.dated_transaction_title);
            } else {
                setTitleRes(R.string.transaction_title);
            }
            updateDraftVisibilities();
            restorePrivateTransactionReferenceData();
            auftraggeberNameToggleButton.setOnClickListener(new AuftraggeberNameToggleClickListener());
            auftraggeberNameDeleteButton.setOnClickListener(new AuftraggeberNameResetClickListener());
            getNavigationController().ensureState(true);
            // A form without a recipient name hides the credit-institution panel until a recipient
            // is set.
            if (message.getEmpfaenger().getName() == null) {
                creditInstitutionPanel.setVisibility(View.GONE);
            }
            if (message.getKeyTagDerAusfuehrung() != null) {
                executionDayOfMonth = message.getKeyTagDerAusfuehrung();
            } else {
                executionDayOfMonth = 31;
            }
            if (message.getLastDate() != null) {
                lastExecutionDate = message.getLastDate();
            }
            super.onCreate(state);
        }

        /**
         * Replaces account number and bank code with IBAN and BIC, re-reads all field binders and
         * then looks up the bank name, so the lookup sees the new data.
         */
        public void applyRecipientBankData(String iban, String bic) {
            TransferDraft state = getModel();
            TransferDraft.PartyData empfaenger = state.getEmpfaenger();
            empfaenger.setKontonummer(null);
            empfaenger.setBankleitzahl(null);
            empfaenger.setIban(iban);
            empfaenger.setBic(bic);
            updateDraftVisibilities();
            for (TextFieldBinder<TransferDraft, ?> fields : fieldHelpers) {
                fields.readValue(state);
            }
            resolveRecipientBank();
        }

        @Override
        public boolean isStateValid(Bundle param) {
            // Returning false while setting the flag makes onParamsLoaded stop creating a new
            // TransferDraft from now on. The current instance is kept across later model changes.
            initialized = true;
            return false;
        }

        /**
         * Measures the list against the content width with a very large height bound, then pins
         * the measured height as minimum and layout height, so all rows show inside the scroll
         * view at once.
         */
        private void resizeList(int width) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(1000000, Integer.MIN_VALUE);
            this.vormerkungenList.measure(widthSpec, heightSpec);
            ListView list = this.vormerkungenList;
            list.setMinimumHeight(list.getMeasuredHeight());
            ViewGroup.LayoutParams layoutParams = this.vormerkungenList.getLayoutParams();
            layoutParams.height = this.vormerkungenList.getMeasuredHeight();
            this.vormerkungenList.setLayoutParams(layoutParams);
        }

        /**
         * A null name hides the panel and keeps the stored name. Non-SEPA payments refresh the
         * reference lines. While editing a template the updated template is sent at once; any
         * other state moves navigation to state 1.
         */
        public void setCreditInstitutionName(String institutName) {
            TransferDraft state = getModel();
            if (institutName == null) {
                findViewById(R.id.pnl_kreditinstitut).setVisibility(View.GONE);
            } else {
                state.setBeteiligtesKreditinstitut(institutName);
            }
            if (!state.isSepaPayment()) {
                verwendungszweckeAdapter.refreshLines();
            }
            if (state.getViewState() == ViewState.EDIT_TEMPLATE) {
                state.setVerwendungszwecke(verwendungszweckeAdapter.getValues());
                enqueueRequest(ServiceProvider.getInstance().createReminderRequest(),
                        new TemplateRequest(TransactionArguments.templateOf(getParams())
                                .updateTransactionAttributes(state, state.getTemplateName(), true)),
                        new MessagesResultHandler(this),
                        TransactionFragment.this.getString(R.string.progress_update_template),
                        true, true);
            } else {
                getNavigationController().push(1, true);
            }
        }

        @Override
        public void onParamsLoaded(TransactionArguments params) {
            if (!initialized) {
                if (TransactionArguments.saveAsTemplateOf(params)) {
                    TransferDraft.createNewInstanceFromCurrentTemplateInstance();
                } else {
                    TransferDraft.createNewInstance();
                }
            }
            if (TransactionArguments.getTransferOrder(params) == null && TransactionArguments.templateOf(params) != null
                    && TransactionArguments.templateOf(params).getId() != null) {
                TransferDraft.getCurrentInstance().updateWithTemplate(this, SessionManager.getInstance().bankState(),
                        TransactionArguments.templateOf(params), true);
            }
        }

        /**
         * Fills the read-only standing-order panel, despite the name: turnus and day texts, first
         * execution as month plus year, last execution, and the last and next execution times.
         */
        private void enableAccountSelectionFields(TransferDraft state) {
            ((EditText) standingOrderViewPanel.findViewById(R.id.txt_turnus_value_right))
                    .setText(state.getEnumTurnusText());
            ((EditText) standingOrderViewPanel.findViewById(R.id.txt_turnus_value_left))
                    .setText(state.getEnumAusfuehrungstagText());
            EditText monatFField = (EditText) standingOrderViewPanel.findViewById(R.id.txt_ausfuehrung_erste_ausfuehrung);
            String monatF = state.getMonatDescriptionByCode(state.getKeyMonatDerErstenAusfuehrung());
            String separator = pssssqh.n_2.a(9818);
            monatFField.setText(monatF + separator + state.getNumJahrDerErstenAusfuehrung());
            EditText monatLField = (EditText) standingOrderViewPanel.findViewById(R.id.txt_ausfuehrung_letztmalige_ausfuehrung);
            Integer keyMonatL = state.getKeyMonatDerLetztmaligenAusfuehrung();
            String fallback = pssssqh.n_2.a(9819);
            String monatL;
            if (keyMonatL == null) {
                monatL = fallback;
            } else {
                monatL = state.getMonatDescriptionByCode(state.getKeyMonatDerLetztmaligenAusfuehrung());
            }
            String jahrL;
            if (state.getNumJahrDerLetztmaligenAusfuehrung() == null) {
                jahrL = fallback;
            } else {
                jahrL = state.getNumJahrDerLetztmaligenAusfuehrung().toString();
            }
            // The fallback text appears alone only when both month and year are missing; a missing
            // month with year 2026 still shows fallback, separator and 2026.
            monatLField.setText(!fallback.equals(monatL) || !fallback.equals(jahrL) ? monatL + separator + jahrL : fallback);
            ((EditText) standingOrderViewPanel.findViewById(R.id.txt_ausfuehrung_zuletzt_ausgefuehrt))
                    .setText(FormatUtils.formatLocalTime(state.getDatZuletztAusgefuehrtDate()));
            ((EditText) standingOrderViewPanel.findViewById(R.id.txt_ausfuehrung_naechste_ausfuehrung))
                    .setText(FormatUtils.formatLocalTime(state.getDatNaechsteAusfuehrungDate()));
        }

        @Override
        public void writeState(Bundle bundle) {
            super.writeState(bundle);
            // The reference lines are saved separately, because they live in the adapter and not
            // in the bound fields.
            String[] values = verwendungszweckeAdapter.getValues();
            bundle.putStringArray(pssssqh.n_2.a(9824), values);
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent intent) {
            AppLogFacade.logDebug(TransactionViewController.class.getName(), pssssqh.n_2.a(9825));
            if (requestCode != RequestCode.TAN_INPUT && requestCode != RequestCode.MB_DIALOG_INIT_TAN_INPUT) {
                if (requestCode == RequestCode.ACCOUNT_SELECTION_REQUEST_CODE) {
                    if (resultCode == ResultCode.RESULT_OK) {
                        TransferDraft state = getModel();
                        String accountKey = (String) getResultExtra(intent);
                        // Picking the same account changes nothing; a different one resets the
                        // draft, and if the key cannot be applied the screen closes.
                        if (!accountKey.equals(state.getSelectedAccountKey())) {
                            state.reset(true);
                            if (state.setSelectedAccountKey(accountKey)) {
                                refreshModel(state);
                                updateInitiatorView();
                                refreshRecipientView(true);
                            } else {
                                finishTransaction(false);
                            }
                        }
                    }
                } else if (requestCode == RequestCode.RECIPIENT_DETAIL_SELECTION_REQUEST_CODE) {
                    NavigationController.NavigationState currentState = getNavigationController().getCurrentState();
                    // Recipient details are re-read only in editing states; in read-only states
                    // the fields stay as they were.
                    if (currentState == ViewState.EDIT_TRANSACTION || currentState == ViewState.CREATE_STANDING_ORDER
                            || currentState == ViewState.UPDATE_STANDING_ORDER
                            || currentState == ViewState.EDIT_DATED_TRANSACTION || currentState == ViewState.EDIT_TEMPLATE
                            || currentState == ViewState.NEW_TEMPLATE) {
                        refreshRecipientView(true);
                    }
                } else if (requestCode == RequestCode.LOAD_TEMPLATE_REQUEST_CODE) {
                    if (resultCode == ResultCode.RESULT_OK) {
                        handleTemplateLoad((TransferTemplate) getResultExtra(intent), true);
                    }
                } else if (requestCode == RequestCode.TEMPLATE_ACCOUNT_SELECTION_REQUEST_CODE) {
                    // A chosen account saves the template without the original-name flag; a
                    // cancelled choice finishes without asking about the template again.
                    if (resultCode == ResultCode.RESULT_OK) {
                        saveTemplate((String) getResultExtra(intent), false);
                    } else {
                        setStandingOrderEditMode(false);
                    }
                } else if (requestCode == RequestCode.SCAN_TO_BANK) {
                    if (resultCode == ResultCode.RESULT_OK) {
                        TransferResult scanResult = ScanFlow.getScanResult(intent);
                        // A null scan result ends handling silently. A QR transfer is confirmed in
                        // a dialog first, a record is applied at once, and a result with neither
                        // shows the failure dialog.
                        if (scanResult == null) {
                            return;
                        }
                        BankTransfer qrTransfer = scanResult.getTransfer();
                        TransferRecord transferRecord = scanResult.getRecord();
                        if (qrTransfer != null) {
                            showDialog(getString(R.string.qr_scan_hinweis), qrTransfer.describe(),
                                    getString(R.string.button_confirm), null,
                                    getString(R.string.button_cancel),
                                    new QrScanDialogListener(qrTransfer));
                        } else if (transferRecord != null) {
                            applyTransferRecord(transferRecord);
                        } else {
                            showDialog(getString(R.string.scantobank_hinweis),
                                    getString(R.string.scantobank_failed), null);
                        }
                    }
                } else {
                    ResultCode finished = ResultCode.TRANSACTION_FINISHED;
                    if (resultCode == finished) {
                        setResult(finished, extractResult(intent));
                        finishTransaction(false);
                    }
                }
            } else {
                handleTanResult(resultCode, intent);
            }
        }

        @Override
        public void onRestoreState(Bundle bundle) {
            super.onRestoreState(bundle);
            // The adapter can be null if state is restored before setupAmountAndDateFields created
            // it; the lines are then not restored.
            TransactionReferenceList<TransferDraft> referenceList = verwendungszweckeAdapter;
            if (referenceList != null) {
                referenceList.setKeyPath(bundle.getStringArray(pssssqh.n_2.a(9822)));
            }
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {
            // Menu handling lives in TransactionFormHelper, which receives this controller.
            return TransactionFormHelper.handleMenuItem(this, item);
        }

        /**
         * A successful TAN finishes through setStandingOrderEditMode without asking about the
         * template. An HBCI TAN result with no extra pops navigation back; with an extra it only
         * hides the progress and stays. Any other result pops back.
         */
        private void handleTanResult(ResultCode resultCode, Intent intent) {
            if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                setStandingOrderEditMode(false);
            } else if (resultCode == ResultCode.RESULT_CODE_HBCI_TAN) {
                if ((String) getResultExtra(intent) == null) {
                    getNavigationController().pop(0, true);
                } else {
                    TaskExecutor.hideProgress(getActivity());
                }
            } else {
                getNavigationController().pop(0, true);
            }
        }

        @Override
        public void onValidate(TransferDraft state, List<String> output) {
            // A null state means the check runs against the controller's own draft.
            if (state == null)
                state = getModel();

            TransferDraft.PartyData empfaenger = state.getEmpfaenger();
            // The missing-recipient message is inserted at index 0 so it comes first: a name is
            // required, plus either an IBAN or account number and bank code.
            if ((empfaenger.getName() == null)
                    || (empfaenger.getIban() == null && !state.isKontonummerBankleitzahlSpecified()))
                output.add(0, getString(R.string.transaction_recipient_missing));
            // New standing orders with a last month must start before it. Both sides use the raw
            // month keys on day 1, so the order comparison is consistent: first 2024/5 and last
            // 2024/5 are equal and fail, last 2024/6 passes. Change mode, unlimited orders and
            // missing last keys skip this check.
            if (state.isStandingOrder() && !state.isButtonAendernPushed() && !state.isDauerauftragUnlimited()
                    && state.getNumJahrDerLetztmaligenAusfuehrung() != null
                    && state.getKeyMonatDerLetztmaligenAusfuehrung() != null) {
                Calendar from = Calendar.getInstance();
                Calendar to = Calendar.getInstance();
                from.set(state.getNumJahrDerErstenAusfuehrung(), state.getKeyMonatDerErstenAusfuehrung(), 1);
                to.set(state.getNumJahrDerLetztmaligenAusfuehrung().intValue(),
                        state.getKeyMonatDerLetztmaligenAusfuehrung().intValue(), 1);
                if (from.getTime().compareTo(to.getTime()) >= 0) {
                    output.add(getString(R.string.standing_order_invalid_date_order));
                }
            }
        }

        /**
         * Copies the reference lines into the draft, then lets OrderTaskFactory build the task for
         * the action, with TransactionSourceHandler supplying handlers. Dated transactions show
         * the action's own progress text, all others the check text. complete is called on the
         * factory after the task is built and before it is enqueued.
         */
        private void runTransactionCheck(PaymentAction action) {
            TransferDraft stagedOrder = getModel();
            stagedOrder.setVerwendungszwecke(verwendungszweckeAdapter.getValues());
            String checkText = TransactionFragment.this.getString(R.string.progress_check_transaction);
            String progressText = stagedOrder.isDatedTransaction(true)
                    ? TransactionFragment.this.getString(action.getProgressTextRes()) : checkText;
            TransactionSourceHandler source = new TransactionSourceHandler();
            OrderTaskFactory ctx = OrderTaskFactory.create(stagedOrder);
            TaskExecutor.TaskRequest task = ctx.createTask(this, stagedOrder, source, action, progressText);
            ctx.complete();
            enqueueRequest(task);
        }

        /**
         * A template linked to an account is first marked as used on the server; its handler gets
         * the template only when apply is true. An unlinked template is applied directly when
         * apply is true and otherwise opens the process screen.
         */
        private void handleTemplateLoad(TransferTemplate template, boolean apply) {
            if (template.getZuordnung().checkLinkedWithAccount()) {
                enqueueRequest(ServiceProvider.getInstance().createStatusRequest(), new TemplateRequest(template),
                        new TransactionProcessHandler(this, !apply ? null : template),
                        TransactionFragment.this.getString(R.string.progress_mark_template_as_used),
                        true, true);
            } else if (apply) {
                applyTemplate(template);
            } else {
                openTransactionProcess();
            }
        }

        /**
         * The template is built from the current draft for the given account; the handler gets the
         * account key only when setOriginalName is true.
         */
        public void saveTemplate(String accountKey, boolean setOriginalName) {
            enqueueRequest(ServiceProvider.getInstance().createNotificationRequest(),
                    new TemplateRequest(new TransferTemplate(getModel(), accountKey)),
                    new TransactionSaveHandler(this, !setOriginalName ? null : accountKey),
                    TransactionFragment.this.getString(R.string.progress_save_template), true,
                    true);
        }

        /**
         * All three apply methods follow one order: update the draft, recompute visibilities, push
         * the draft into the fields, then reset the reference lines from the draft.
         */
        public void applyTemplate(TransferTemplate template) {
            TransferDraft state = getModel();
            state.updateWithTemplate(this, SessionManager.getInstance().bankState(), template, false);
            updateDraftVisibilities();
            refreshModel(state);
            verwendungszweckeAdapter.setKeyPath(state.getVerwendungszwecke());
        }

        public void applyQrCodeData(BankTransfer qrCodeTransaction) {
            TransferDraft state = getModel();
            state.updateWithQrCode(qrCodeTransaction);
            updateDraftVisibilities();
            refreshModel(state);
            verwendungszweckeAdapter.setKeyPath(state.getVerwendungszwecke());
        }

        public void applyTransferRecord(TransferRecord record) {
            TransferDraft state = getModel();
            state.updateWithScanToBankResults(record);
            updateDraftVisibilities();
            refreshModel(state);
            verwendungszweckeAdapter.setKeyPath(state.getVerwendungszwecke());
        }

        /**
         * RESULT_OK is set before anything is shown; when the bank messages group into a default
         * text the screen closes after the info dialog is dismissed, otherwise at once.
         */
        public void showBankResults(ResponseMessage[] results) {
            setResult(ResultCode.RESULT_OK, (Serializable) null);
            CategorizedTexts categorizedMessages = new CategorizedTexts();
            categorizedMessages.groupByCategory(results);
            String result = categorizedMessages.joinedDefaultText();
            if (result != null) {
                showInfoDialog(result, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishTransaction(false);
                    }
                });
            } else {
                finishTransaction(false);
            }
        }

        /**
         * Supplies the handlers OrderTaskFactory needs for each order kind, all bound to this
         * controller. The account and order loaders return the same handler type for
         * CHECK_STANDING_ORDER as for other states.
         */
        private final class TransactionSourceHandler implements TransactionSource {
            private TransactionSourceHandler() {}

            @Override
            public AbstractTaskHandler<StandingOrderRequest, ResponseStatusHolder, Void> createTransactionLoader(
                    TransferDraft transfer, PaymentAction action, AuthMode authMode) {
                return new TransactionResultHandler(TransactionViewController.this);
            }

            @Override
            public AbstractTaskHandler<app.banking.request.StandingOrderRequest, OrderReservation, Void> createAccountLoader(
                    TransferDraft transfer, PaymentAction action, AuthMode authMode) {
                StandingOrder standingOrder = transfer.getDauerauftrag();
                if (transfer.getViewState() == ViewState.CHECK_STANDING_ORDER) {
                    return new StandingOrderTanHandler(TransactionViewController.this, standingOrder);
                }
                return new StandingOrderTanHandler(TransactionViewController.this, standingOrder);
            }

            @Override
            public HbciContext<ResponseStatusHolder> createTotalLoader(TransferDraft transfer, PaymentAction action, AuthMode authMode) {
                // The TAN result handler uses the host activity's presenter and the customer
                // access of the draft's account.
                return new ResultHandler<>(getHostActivity().getPresenter(), bankSelectionAdapter, true,
                        transfer.getAccount().getKundenstamm().getZugang());
            }

            @Override
            public AbstractTaskHandler<TanOrderRequest, OrderReservation, Void> createInstrumentLoader(
                    TransferDraft transfer, PaymentAction action, AuthMode authMode) {
                SepaOrder stagedOrder = transfer.getAuftrag();
                // A dated transaction being checked loads through TransactionsLoadCallback; every
                // other state uses TransactionTanProcessor.
                if (transfer.getViewState() == ViewState.CHECK_DATED_TRANSACTION) {
                    return new TransactionsLoadCallback(TransactionViewController.this, authMode, stagedOrder);
                }
                return new TransactionTanProcessor(TransactionViewController.this, authMode, stagedOrder);
            }

            @Override
            public AbstractTaskHandler<SepaStandingOrderTanRequest, OrderReservation, Void> createOrderLoader(
                    TransferDraft transfer, PaymentAction action, AuthMode authMode) {
                StandingOrder standingOrder = transfer.getDauerauftrag();
                if (transfer.getViewState() == ViewState.CHECK_STANDING_ORDER) {
                    return new SepaStandingOrderTanHandler(TransactionViewController.this, standingOrder);
                }
                return new SepaStandingOrderTanHandler(TransactionViewController.this, standingOrder);
            }

            @Override
            public AuthMode getCreditaccount() {
                // Reads the auth mode currently selected in the session each time it is asked.
                return SessionManager.getInstance().bankState().getSelectedAuthMode(getContext());
            }
        }

        /**
         * Opens a date picker for the valid-from date, starting at the stored date or the minimum,
         * and limited to the same range as the field's rule. The calendar is firstDateCalendar
         * from setupStandingOrderDates, so a pick carries over to the next opening.
         */
        private final class DatePickerFromClickListener implements View.OnClickListener {
            private final TransferDraft state;
            private final Calendar calendar;
            private final Date minDate;
            private final Date maxDate;
            private final TextFieldBinder<TransferDraft, ?> fieldBinder;

            private DatePickerFromClickListener(TransferDraft state, Calendar calendar, Date minDate, Date maxDate,
                    TextFieldBinder<TransferDraft, ?> fieldBinder) {
                this.state = state;
                this.calendar = calendar;
                this.minDate = minDate;
                this.maxDate = maxDate;
                this.fieldBinder = fieldBinder;
            }

            @Override
            public void onClick(View v) {
                Date beginnDerGueltigkeit = state.getBeginnDerGueltigkeit();
                calendar.setTime(beginnDerGueltigkeit == null ? minDate : beginnDerGueltigkeit);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DATE, dayOfMonth);
                                applyValidFrom();
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
                datePickerDialog.show();
            }

            /**
             * Writes the picked date into the draft and re-reads the field so it shows the new
             * value.
             */
            public void applyValidFrom() {
                state.setBeginnDerGueltigkeit(calendar.getTime());
                fieldBinder.readValue(state);
            }
        }

        /**
         * Opens a picker for the last execution. onDateSet copies only year and month, so the
         * calendar keeps its day: starting from the minimum, 1 April 2024, and picking September
         * 2025 stores 1 September 2025.
         */
        private final class DatePickerLastExecutionClickListener implements View.OnClickListener {
            private final TransferDraft state;
            private final Calendar calendar;
            private final Date minDate;
            private final Date maxDate;
            private final TextFieldBinder<TransferDraft, ?> fieldBinder;

            private DatePickerLastExecutionClickListener(TransferDraft state, Calendar calendar, Date minDate,
                    Date maxDate, TextFieldBinder<TransferDraft, ?> fieldBinder) {
                this.state = state;
                this.calendar = calendar;
                this.minDate = minDate;
                this.maxDate = maxDate;
                this.fieldBinder = fieldBinder;
            }

            @Override
            public void onClick(View v) {
                Date lastDate = state.getLastDate();
                calendar.setTime(lastDate == null ? minDate : lastDate);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                handleLastDateChanged(false, null);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
                try {
                    // On newer platforms a view inside the picker is looked up by system resource
                    // name and hidden; an identifier of 0 means the name was not found and nothing
                    // is hidden. Older platforms reach the same through reflection over the
                    // dialog's and picker's declared fields. Any failure is only logged and the
                    // dialog is still shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int identifier = Resources.getSystem()
                                .getIdentifier(pssssqh.n_2.a(2070), pssssqh.n_2.a(2071), pssssqh.n_2.a(2072));
                        if (identifier != 0) {
                            View pickerPart = datePickerDialog.getDatePicker().findViewById(identifier);
                            if (pickerPart != null) {
                                pickerPart.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        for (Field datePickerDialogField : datePickerDialog.getClass().getDeclaredFields()) {
                            if (pssssqh.n_2.a(2073).equals(datePickerDialogField.getName())) {
                                datePickerDialogField.setAccessible(true);
                                DatePicker datePicker = (DatePicker) datePickerDialogField.get(datePickerDialog);
                                for (Field datePickerField : datePickerDialogField.getType().getDeclaredFields()) {
                                    if (pssssqh.n_2.a(2074).equals(datePickerField.getName())
                                            || pssssqh.n_2.a(2075).equals(datePickerField.getName())) {
                                        datePickerField.setAccessible(true);
                                        ((View) datePickerField.get(datePicker)).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogFacade.logErrorWithCause(pssssqh.n_2.a(2076), pssssqh.n_2.a(2077), e);
                }
                datePickerDialog.show();
            }

            /**
             * A date is used only when the order is limited and a date is given; otherwise the
             * picker calendar is written, which is also the path the picker takes.
             */
            public void handleLastDateChanged(boolean isUnlimited, Date date) {
                if (!isUnlimited && date != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    state.setLetztmaligeAufuehrung(cal);
                    state.setLastDate(date);
                } else {
                    state.setLetztmaligeAufuehrung(calendar);
                    state.setLastDate(calendar.getTime());
                }
                fieldBinder.readValue(state);
            }
        }

        /**
         * Opens a picker for the first execution, starting at the stored date or the minimum. In
         * month-end mode parts of the picker are hidden through reflection, with failures only
         * logged. Unlike the last-execution picker it sets the day as well.
         */
        private final class DatePickerFirstExecutionClickListener implements View.OnClickListener {
            private final TransferDraft state;
            private final Calendar calendar;
            private final Date minDate;
            private final TextFieldBinder<TransferDraft, ?> fieldBinder;

            private DatePickerFirstExecutionClickListener(TransferDraft state, Calendar calendar, Date minDate,
                    TextFieldBinder<TransferDraft, ?> fieldBinder) {
                this.state = state;
                this.calendar = calendar;
                this.minDate = minDate;
                this.fieldBinder = fieldBinder;
            }

            @Override
            public void onClick(View v) {
                Date firstDate = state.getFirstDate();
                calendar.setTime(firstDate == null ? minDate : firstDate);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DATE, dayOfMonth);
                                handleFirstDateChanged();
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                if (state.isDauerauftragLastOfMonth()) {
                    try {
                        for (Field datePickerDialogField : datePickerDialog.getClass().getDeclaredFields()) {
                            if (pssssqh.n_2.a(2110).equals(datePickerDialogField.getName())) {
                                datePickerDialogField.setAccessible(true);
                                DatePicker datePicker = (DatePicker) datePickerDialogField.get(datePickerDialog);
                                for (Field datePickerField : datePickerDialogField.getType().getDeclaredFields()) {
                                    if (pssssqh.n_2.a(2111).equals(datePickerField.getName())
                                            || pssssqh.n_2.a(2112).equals(datePickerField.getName())) {
                                        datePickerField.setAccessible(true);
                                        ((View) datePickerField.get(datePicker)).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogFacade.logErrorWithCause(pssssqh.n_2.a(2113), pssssqh.n_2.a(2114), e);
                    }
                }
                datePickerDialog.show();
            }

            /**
             * Writes the calendar both as the first-execution calendar and as a Date, then
             * re-reads the field; also called by the month-end checkbox to reformat the field.
             */
            public void handleFirstDateChanged() {
                state.setErsteAufuehrung(calendar);
                state.setFirstDate(calendar.getTime());
                fieldBinder.readValue(state);
            }
        }

        /**
         * Offers days 1 to 31 in a list dialog; position which stores day which + 1, parsed back
         * from the list text.
         */
        private final class DayPickerClickListener implements View.OnClickListener {
            private final TransferDraft state;
            private final TextFieldBinder<TransferDraft, ?> fieldBinder;
            private final ArrayAdapter<String> adapter;

            public DayPickerClickListener(TransferDraft state, TextFieldBinder<TransferDraft, ?> executionDayBinder) {
                this.state = state;
                this.fieldBinder = executionDayBinder;
                List<String> days = new ArrayList<>();
                for (int i = 1; i <= 31; i++) {
                    days.add(String.valueOf(i));
                }
                this.adapter = new ArrayAdapter<>(TransactionViewController.this.getContext(),
                        R.layout.picker_dialog_text_cell, days);
            }

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionViewController.this.getContext());
                builder.setTitle(pssssqh.n_2.a(2575));
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer selectedExecutionDay = Integer.valueOf(adapter.getItem(which));
                        state.setKeyTagDerAusfuehrung(selectedExecutionDay);
                        fieldBinder.readValue(state);
                    }
                });
                DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                builder.setNegativeButton(pssssqh.n_2.a(2576), dismissListener);
                builder.show();
            }

            /**
             * Month-end stores 31; otherwise the given day is stored, which the caller takes from
             * onCreate or from tomorrow's date.
             */
            public void applyExecutionDay(boolean useLastDayOfMonth, int day) {
                if (useLastDayOfMonth) {
                    state.setKeyTagDerAusfuehrung(31);
                    fieldBinder.readValue(state);
                } else {
                    state.setKeyTagDerAusfuehrung(day);
                    fieldBinder.readValue(state);
                }
            }
        }

        /**
         * Offers five turnus entries; the chosen position is stored as a numeric code together
         * with the entry's text.
         */
        private final class TurnusPickerClickListener implements View.OnClickListener {
            private final TransferDraft state;
            private final TextFieldBinder<TransferDraft, ?> fieldBinder;
            private final ArrayAdapter<String> adapter;

            public TurnusPickerClickListener(TransferDraft state, TextFieldBinder<TransferDraft, ?> turnusButtonBinder) {
                this.state = state;
                this.fieldBinder = turnusButtonBinder;
                this.adapter = new ArrayAdapter<>(TransactionViewController.this.getContext(),
                        R.layout.picker_dialog_text_cell,
                        Arrays.asList(new String[]{pssssqh.n_2.a(15461), pssssqh.n_2.a(15462), pssssqh.n_2.a(15463),
                                pssssqh.n_2.a(15464), pssssqh.n_2.a(15465)}));
            }

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionViewController.this.getContext());
                builder.setTitle(pssssqh.n_2.a(15466));
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions 0 to 4 map to codes 1, 2, 3, 6 and 12; the list holds five
                        // entries, so the 0L default applies only to an index outside that list.
                        Long selectedTurnusCode = 0L;
                        switch (which) {
                            case 0:
                                selectedTurnusCode = 1L;
                                break;
                            case 1:
                                selectedTurnusCode = 2L;
                                break;
                            case 2:
                                selectedTurnusCode = 3L;
                                break;
                            case 3:
                                selectedTurnusCode = 6L;
                                break;
                            case 4:
                                selectedTurnusCode = 12L;
                                break;
                        }
                        state.setKeyTurnus(selectedTurnusCode);
                        state.setStrTurnus(adapter.getItem(which));
                        fieldBinder.readValue(state);
                    }
                });
                DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                builder.setNegativeButton(pssssqh.n_2.a(15467), dismissListener);
                builder.show();
            }
        }

        /**
         * Handles the "save as template for this account?" dialog. Confirming saves with the
         * original-name flag when a user is logged on, and otherwise starts a logon on a new
         * thread, where cancelling it finishes without saving. Declining finishes without asking
         * again.
         */
        private final class SaveTemplateConfirmListener implements DialogInterface.OnClickListener {
            private final String auftraggeberKonto;

            private SaveTemplateConfirmListener(String auftraggeberKonto) {
                this.auftraggeberKonto = auftraggeberKonto;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (SessionManager.getInstance().hasCurrentUser()) {
                        saveTemplate(auftraggeberKonto, true);
                    } else {
                        new Thread() {
                            @Override
                            public void run() {
                                new TanTransactionHelper(TransactionViewController.this, auftraggeberKonto)
                                        .startWith(new LogonController.CancelListener() {
                                            @Override
                                            public void onCancel() {
                                                setStandingOrderEditMode(false);
                                            }
                                        });
                            }
                        }.start();
                    }
                } else {
                    setStandingOrderEditMode(false);
                }
            }
        }

        /**
         * Clears both the draft's date and the field; it is not attached for dated transactions,
         * whose date must stay.
         */
        private final class ClearDateClickListener implements View.OnClickListener {
            private final TransferDraft state;
            private final TextFieldBinder<?, ?> fieldBinder;

            private ClearDateClickListener(TransferDraft state, TextFieldBinder<?, ?> terminFieldBinder) {
                this.state = state;
                this.fieldBinder = terminFieldBinder;
            }

            @Override
            public void onClick(View v) {
                state.setDate(null);
                fieldBinder.clear();
            }
        }

        /**
         * Opens a picker at the stored date or the minimum. No min or max is set on the dialog, so
         * the range applies only when the field's DateRangeRule validates.
         */
        private final class DatePickerDateClickListener implements View.OnClickListener {
            private final TransferDraft state;
            private final Calendar calendar;
            private final Date minDate;
            private final TextFieldBinder<TransferDraft, ?> fieldBinder;

            private DatePickerDateClickListener(TransferDraft state, Calendar calendar, Date minDate,
                    TextFieldBinder<TransferDraft, ?> terminFieldBinder) {
                this.state = state;
                this.calendar = calendar;
                this.minDate = minDate;
                this.fieldBinder = terminFieldBinder;
            }

            @Override
            public void onClick(View v) {
                Date date = state.getDate();
                calendar.setTime(date == null ? minDate : date);
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        state.setDate(calendar.getTime());
                        fieldBinder.readValue(state);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
            }
        }

        /**
         * Opens account selection only on the positive button, with the filter type createModel
         * chose for the draft.
         */
        private final class AccountSelectionConfirmListener implements DialogInterface.OnClickListener {
            private AccountSelectionConfirmListener() {}

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    navigateWithArgForResult(AccountSelectionActivity.class,
                            new AccountSelectionActivity.AccountSelectionParams(getModel().getInitiatorAccountsFilterType()),
                            RequestCode.ACCOUNT_SELECTION_REQUEST_CODE);
                }
            }
        }

        /**
         * The scanned QR data replaces form values only after the user confirms.
         */
        private final class QrScanDialogListener implements DialogInterface.OnClickListener {
            private final BankTransfer transaction;

            private QrScanDialogListener(BankTransfer transaction) {
                this.transaction = transaction;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    applyQrCodeData(transaction);
                }
            }
        }

        /**
         * Asks for confirmation before account selection, because picking a different account
         * resets the draft in onResultDelivered.
         */
        private class InitiatorChangeClickListener implements View.OnClickListener {
            private final AccountSelectionConfirmListener dialogListener = new AccountSelectionConfirmListener();

            private InitiatorChangeClickListener() {}

            @Override
            public void onClick(View view) {
                showDialog(TransactionFragment.this.getString(R.string.transaction_initiator_change_title),
                        TransactionFragment.this.getString(R.string.transaction_initiator_change_message),
                        TransactionFragment.this.getString(R.string.transaction_initiator_change_confirm),
                        null,
                        TransactionFragment.this.getString(R.string.transaction_initiator_change_cancel),
                        dialogListener);
            }
        }

        /**
         * Writes all bound fields and the reference lines into the draft before leaving, so the
         * detail screen sees the current input; the return is handled as
         * RECIPIENT_DETAIL_SELECTION_REQUEST_CODE.
         */
        private class RecipientDetailClickListener implements View.OnClickListener {
            private RecipientDetailClickListener() {}

            @Override
            public void onClick(View view) {
                TransferDraft transferDraft = TransferDraft.getCurrentInstance();
                getBindingHost().writeTo(transferDraft);
                transferDraft.setVerwendungszwecke(verwendungszweckeAdapter.getValues());
                navigateWithArgForResult(TransactionRecipientDetailActivity.class, getParams(),
                        RequestCode.RECIPIENT_DETAIL_SELECTION_REQUEST_CODE);
            }
        }

        /**
         * Clears the alternate name and swaps its panel back for the toggle button; the own-name
         * field is left as it is.
         */
        private class AuftraggeberNameResetClickListener implements View.OnClickListener {
            private AuftraggeberNameResetClickListener() {}

            @Override
            public void onClick(View v) {
                getBindingHost().getBinding(R.id.txt_auftraggeber_name_abweichend).clear();
                auftraggeberNameAbweichendPanel.setVisibility(View.GONE);
                auftraggeberNameToggleButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Switches from the own initiator name to the alternate one: own field disabled, toggle
         * hidden, alternate panel shown and enabled.
         */
        private class AuftraggeberNameToggleClickListener implements View.OnClickListener {
            private AuftraggeberNameToggleClickListener() {}

            @Override
            public void onClick(View v) {
                setAuftraggeberNameVisible(false);
                setAuftraggeberNameToggleVisible(false);
                setAuftraggeberNameAbweichendVisible(true);
            }
        }
    }

    /**
     * Serializable bundle of start parameters; every constructor stores the account key through
     * this(key) plus one group of extras, and the static accessors read a given instance. The
     * fourth constructor ignores unusedFlag.
     */
    static class TransactionArguments implements Serializable {
        private final String name;
        private boolean saveAsTemplate;
        private TransferOrder tiedTransaction;
        private TransferTemplate template;
        private MenuEntry pendingUser;
        private boolean scanToBank;
        private StandingOrder standingOrder;
        private Date date;
        private boolean datedTransaction;

        /**
         * Start for a dated transfer: the transfer order and its date feed createModel's
         * VIEW_DATED_TRANSACTION path.
         */
        public TransactionArguments(String key, TransferOrder tiedTransaction, Date transDate) {
            this(key);
            this.tiedTransaction = tiedTransaction;
            this.date = transDate;
        }

        /**
         * saveAsTemplate makes onParamsLoaded copy the draft from the current template instance.
         */
        public TransactionArguments(String key, boolean saveAsTemplate) {
            this(key);
            this.saveAsTemplate = saveAsTemplate;
        }

        public TransactionArguments(String key, TransferTemplate template) {
            this(key);
            this.template = template;
        }

        /**
         * Used for plain and scan-to-bank starts; the menu entry is handed over after the order
         * finishes, and datedTransaction enables the date row.
         */
        public TransactionArguments(String key, MenuEntry templateUser, boolean unusedFlag, boolean scanToBank,
                boolean datedTransaction) {
            this(key);
            this.pendingUser = templateUser;
            this.scanToBank = scanToBank;
            this.datedTransaction = datedTransaction;
        }

        public TransactionArguments(String key, StandingOrder standingOrder) {
            this(key);
            this.standingOrder = standingOrder;
        }

        public TransactionArguments(String key) {
            name = key;
        }

        /**
         * The static accessors fail with a NullPointerException when given null arguments, since
         * each reads a field directly.
         */
        public static boolean saveAsTemplateOf(TransactionArguments arguments) {
            return arguments.saveAsTemplate;
        }

        public static TransferOrder getTransferOrder(TransactionArguments arguments) {
            return arguments.tiedTransaction;
        }

        public static TransferTemplate templateOf(TransactionArguments arguments) {
            return arguments.template;
        }

        public static boolean isScanToBank(TransactionArguments arguments) {
            return arguments.scanToBank;
        }

        public static MenuEntry getTemplateEntry(TransactionArguments arguments) {
            return arguments.pendingUser;
        }

        public static StandingOrder getStandingOrder(TransactionArguments arguments) {
            return arguments.standingOrder;
        }

        /**
         * The account key is kept in the field named name; getName returns the same value.
         */
        public static String getAccountKey(TransactionArguments arguments) {
            return arguments.name;
        }

        public static Date getDateOf(TransactionArguments arguments) {
            return arguments.date;
        }

        public static boolean isTransactionFlag(TransactionArguments arguments) {
            return arguments.datedTransaction;
        }

        public String getName() {
            return name;
        }

        public TransferTemplate getTemplate() {
            return template;
        }

        public boolean isSaveAsTemplate() {
            return saveAsTemplate;
        }

        /**
         * The only setter; changing it after onParamsLoaded has run does not recreate the draft.
         */
        public void setSaveAsTemplate(boolean saveAsTemplate) {
            this.saveAsTemplate = saveAsTemplate;
        }
    }
}
