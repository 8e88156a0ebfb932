/*
 * Shows a form for writing a message to the bank and sends it in one of two modes chosen from the
 * screen params: a free message tied to a picked account, or a reply to a postbox rule picked from
 * a list. The inner BankMessageForm binds the on-screen fields to a BankMessageData model and
 * drives an edit, check and send flow from the button bar by comparing the model's state string. A
 * free message always goes through a TAN dialog, while a reply needs a TAN only when the current
 * bank requires one. A finished transaction, reported through result delivery, replay or the
 * no-TAN success hook, sets a flag that onResumeHook turns into leaving the screen or masking it.
 * onCreateScreen must register the binder before showEditing and setupLayoutForMode run, because
 * both look up field bindings.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.belbenia.smartphone.android.banking.frontend.common.AccountSelectionActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MenuItemHelper;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzAusloeserRegel;
import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzNachricht;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.http.caller.Caller;
import app.http.caller.Request;
import app.dialog.task.BankingTask;
import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxOperation;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.rule.StringLengthRule;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.main.BankingApplication;
import banking.fints.jobs.BankLookupJob;
import app.banking.order.OrderReservation;
import app.banking.request.ContactMessageRequest;
import app.banking.request.MailMessageReplyRequest;
import app.banking.request.MailMessageRequest;
import app.session.SessionManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import app.strings.NativeBridge;

/**
 * Hosts the form delegate and exposes the per-field hint arrays through static getters.
 */
public class BankMessageFragment extends BaseFragment<BankMessageParams, BankMessageFragment.BankMessageData> {
    /**
     * Each hint array holds one looked-up string and is built once per class load; the getters at
     * the end hand out these same arrays.
     */
    private static final String[] beraterHints = {NativeBridge.lookup(18461)};
    private static final String[] kontonummerHints = {NativeBridge.lookup(18462)};
    private static final String[] betreffHints = {NativeBridge.lookup(18463)};
    private static final String[] mitteilungHints = {NativeBridge.lookup(18464)};
    private static final String[] telefonnummerHints = {NativeBridge.lookup(18465)};
    private static final String[] emailHints = {NativeBridge.lookup(18466)};

    /**
     * Serializable form model, which lets the delegate keep it across recreation. The FieldBinder
     * reads and writes the text fields, while the state field holds the looked-up string that
     * onLeftClick and onRightClick compare against.
     */
    static class BankMessageData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String telefonnummer;
        private String betreff;
        private String mitteilung;
        private String email;
        private String berater;
        private String state;
        private String kontonummer;
        /**
         * Decides what onResumeHook does after a successful send: go to the main screen when true,
         * otherwise mask this screen.
         */
        private boolean shouldReturnToMain;

        public BankMessageData(boolean shouldReturnToMain) {
            this.shouldReturnToMain = shouldReturnToMain;
        }
    }

    @Override
    public BankMessageForm createFragmentDelegate() {
        return new BankMessageForm();
    }

    /**
     * TAN handler for a free message: it reports back under RequestCode.TAN_INPUT through the
     * fragment's delegate, with the news-send text as its title.
     */
    private static final class BankMessageTanCallback extends TanDialogHandler<ContactMessageRequest, OrderReservation, Void> {
        private BankMessageTanCallback(BankMessageFragment fragment, AuthMode mode) {
            super(fragment.getDelegate(), true, mode, RequestCode.TAN_INPUT, fragment.getString(R.string.bankmessage_news_send), BankingApplication.getLockRouter(), null);
        }
    }

    /**
     * TAN callback of a reply to a postbox rule. Like BankMessageTanCallback, it sends the TAN
     * result back under RequestCode.TAN_INPUT.
     */
    private static final class SendMessageTanTask extends TanDialogHandler<MailMessageReplyRequest, OrderReservation, Void> {
        /**
         * Unlike BankMessageTanCallback, it takes the form itself as host.
         */
        private SendMessageTanTask(BankMessageForm form, AuthMode mode) {
            super(form, true, mode, RequestCode.TAN_INPUT, form.getString(R.string.send_message), BankingApplication.getLockRouter(), null);
        }
    }

    /**
     * Form delegate holding the view references and mode flags. isRueckfrage selects the reply
     * mode and is fixed in onCreateScreen, and transactionFinished is only read in onResumeHook.
     */
    class BankMessageForm extends FragmentDelegate<BankMessageParams, BankMessageData> implements ButtonBar.ButtonBarListener {

        /**
         * Result of a reply sent without a TAN. Success ends the transaction as a confirmed TAN
         * does, so the handling of onResumeHook runs at once.
         */
        private final class SendMessageTask extends BankingTask<MailMessageRequest, BaseResponse, Void> {
            private SendMessageTask(ScreenDelegate<?, ?> host) {
                // The same lock router is passed as for the TAN handlers; the two boolean flags
                // are handed to BankingTask unchanged.
                super(host, true, true, BankingApplication.getLockRouter());
            }

            @Override
            public void onSuccessHook(Request<MailMessageRequest, Void> request, BaseResponse response) {
                // The flag must be set before the direct onResumeHook call, otherwise that call
                // would do nothing.
                transactionFinished = true;
                onResumeHook();
            }
        }

        private ButtonBar actionButtonBar;
        private TextView hinweisText;
        private PostfachKorrespondenzAusloeserRegel selectedRegel;
        private ImageButton betreffSelectionButton;
        private ImageButton accountSelectionButton;
        private CheckBox postboxCheckBox;
        private boolean isRueckfrage;
        /**
         * Set on a successful TAN result, replay or no-TAN send. Nothing in this class resets it
         * to false.
         */
        private boolean transactionFinished;

        public BankMessageForm() {
            super(BankMessageFragment.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public BankMessageData createModel() {
            // shouldReturnToMain follows the params' include-archived flag. With no params it is
            // false, so a finished send masks the screen instead of leaving it.
            boolean archived = getParams()!=null && getParams().isIncludeArchived();
            return new BankMessageData(archived);
        }

        private void setupLayoutForMode() {
            // Reply mode shows the subject picker and postbox header and starts with phone and
            // email disabled. Free mode instead shows the account picker and wires its button.
            if (isRueckfrage) {
                findViewById(R.id.betreff_selection).setVisibility(View.VISIBLE);
                betreffSelectionButton.setVisibility(View.VISIBLE);
                findViewById(R.id.postbox_header_panel).setVisibility(View.VISIBLE);

                // The raw casts rely on these ids having been bound as text fields in
                // onCreateScreen; the lookup fails if this runs before registerBinder.
                TextFieldBinder<BankMessageData, String> telefonnummer = (TextFieldBinder) getBinder().getBinding(R.id.txt_telefonnummer);
                TextFieldBinder<BankMessageData, String> email = (TextFieldBinder) getBinder().getBinding(R.id.txt_email);

                // Phone and email get the same hint and are disabled together, so the postbox
                // checkbox (checked just below) starts out matching disabled contact fields.
                String hint = NativeBridge.lookup(5381);
                telefonnummer.getDefaultBinding().setHint(hint);
                email.getDefaultBinding().setHint(hint);
                telefonnummer.getDefaultBinding().setEnabled(false);
                email.getDefaultBinding().setEnabled(false);

                email.refreshKeys(getContext());
                telefonnummer.refreshKeys(getContext());

                TextView label_rueckfrage_sectionheader = (TextView) findViewById(R.id.lbl_rueckfrage_sectionheader);
                label_rueckfrage_sectionheader.setText(getString(R.string.bankmessage_rueckantwort_header));
                // A checked box means no contact details are needed, which onValidate honours by
                // skipping the phone-or-email check.
                postboxCheckBox.setChecked(true);
                postboxCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleContactFields();
                    }
                });
            } else {
                // The account list opens for the result ACCOUNT_SELECTION_POSTBOX, which
                // onResultDelivered handles only outside reply mode.
                findViewById(R.id.account_selection).setVisibility(View.VISIBLE);
                accountSelectionButton.setOnClickListener(new AccountSelectionClickListener());
            }
        }

        /**
         * Flips both contact fields based on the phone field's enabled state, not on the checkbox.
         * It stays in step with the box only because setupLayoutForMode starts them disabled with
         * the box checked.
         */
        private void toggleContactFields() {
            TextFieldBinder<BankMessageData, String> telefonnummer = (TextFieldBinder) getBinder().getBinding(R.id.txt_telefonnummer);
            TextFieldBinder<BankMessageData, String> email = (TextFieldBinder) getBinder().getBinding(R.id.txt_email);
            if(telefonnummer.isEnabled()) {
                String hint = NativeBridge.lookup(5384);
                telefonnummer.getDefaultBinding().setHint(hint);
                email.getDefaultBinding().setHint(hint);
                telefonnummer.getDefaultBinding().setEnabled(false);
                email.getDefaultBinding().setEnabled(false);

                // Passing null to setHintVisible on disable, in contrast to the Boolean.TRUE set
                // in onCreateScreen, leaves hint visibility to the binding's default.
                telefonnummer.getDefaultBinding().setHintVisible(null);
                email.getDefaultBinding().setHintVisible(null);
            } else {
                String hint = NativeBridge.lookup(5385);
                telefonnummer.getDefaultBinding().setHint(hint);
                email.getDefaultBinding().setHint(hint);
                telefonnummer.getDefaultBinding().setEnabled(true);
                email.getDefaultBinding().setEnabled(true);
            }


            // The refresh pushes the changed hints and enabled flags into the views; without it
            // the toggle would not show on screen.
            email.refreshKeys(getContext());
            telefonnummer.refreshKeys(getContext());
        }

        private void sendNewsMessage() {
            // A free message always goes through the TAN handler, with the auth mode selected in
            // the session supplying its name to the request.
            final Caller caller = ServiceProvider.getInstance().createContactMessageRequest();
            AuthMode authMode = SessionManager.getInstance().bankState().getSelectedAuthMode(getContext());
            final BankMessageData data = getModel();
            // The constructor takes its arguments in positional order: subject, auth mode name,
            // email, phone, message, account number, advisor. A wrong order would silently mix up
            // the fields.
            ContactMessageRequest simpleTextRequest = new ContactMessageRequest(data.betreff,
                    authMode.getName(),
                    data.email,
                    data.telefonnummer,
                    data.mitteilung,
                    data.kontonummer,
                    data.berater);
            // The TAN result comes back under RequestCode.TAN_INPUT to onResultDelivered, or to
            // onResultsReplay when replayed.
            enqueueRequest(caller, simpleTextRequest, new BankMessageTanCallback(BankMessageFragment.this, authMode),
                    getString(R.string.progress_bankmessage_news), true, true);
        }

        private void sendMessage() {
            // Both operations are created up front, but only one is enqueued, chosen by the bank's
            // TAN flag below.
            final Caller pushMessageRequest = PostboxOperation.KORRESPONDENZ_NACHRICHT_SENDEN.createOperation();
            final Caller tanMessageRequest = PostboxOperation.KORRESPONDENZ_NACHRICHT_SENDEN_TAN_RESERVIEREN.createOperation();

            BankInfo currentBank = SessionManager.getInstance().bankState().getCurrentUser().getBank();
            BankMessageData data = getModel();

            PostfachKorrespondenzNachricht nachricht = new PostfachKorrespondenzNachricht();
            nachricht.setBetreff(data.betreff);
            nachricht.setNachricht(data.mitteilung);
            // Requires a rule picked in the dialog; selectedRegel is only assigned there, together
            // with the subject. The subject's null check in validation therefore stands in for
            // this in reply mode.
            nachricht.setRegelId(selectedRegel.getRegelId());
            nachricht.setKundenTelefonNummer(data.telefonnummer);
            nachricht.setKundenEmailAdresse(data.email);
            nachricht.setBeraterName(data.berater);

            // When no TAN is needed, SendMessageTask handles success directly. Otherwise the TAN
            // handler reports back through TAN_INPUT.
            if(!currentBank.isTanErforderlichBeiBankMitteilung()) {
                MailMessageRequest mailMessage = new MailMessageRequest(nachricht, NativeBridge.lookup(5382));
                enqueueRequest(pushMessageRequest, mailMessage, new SendMessageTask(BankMessageFragment.this.getDelegate()),
                        getString(R.string.send_message), true, true);
            } else {
                // The auth mode is only fetched on the TAN path, since the no-TAN request passes a
                // looked-up string instead.
                AuthMode authMode = SessionManager.getInstance().bankState().getSelectedAuthMode(getContext());
                MailMessageReplyRequest mailMessageWithTan = new MailMessageReplyRequest(nachricht, authMode.getName());
                enqueueRequest(tanMessageRequest, mailMessageWithTan, new SendMessageTanTask(this, authMode),
                        getString(R.string.send_message), true, true);
            }
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            // The view must be inflated before any findViewById below, or the lookups return no
            // views.
            setTitleRes(R.string.bankmessage_title);
            inflateView(R.layout.bank_message);

            PostfachKorrespondenzAusloeserRegel[] rules = null;
            // Without params the screen stays in free mode with no rules, so the subject picker is
            // never wired.
            if(getParams() != null) {
                isRueckfrage = getParams().isFromRules();
                rules = getParams().getRules();
            }

            betreffSelectionButton = (ImageButton) findViewById(R.id.btn_betreff_selection);
            accountSelectionButton = (ImageButton) findViewById(R.id.btn_account_selection);
            postboxCheckBox = (CheckBox) findViewById(R.id.checkbox_postbox);
            // The bar's left and right clicks come back to this form through ButtonBarListener.
            actionButtonBar = ButtonBar.create(getActivity(), this, 0, 0, this);
            hinweisText = (TextView) findViewById(R.id.lbl_hinweistext);

            TextView label_postbox = (TextView)findViewById(R.id.lbl_postbox);
            label_postbox.setText(MenuItemHelper.getPostboxTitleResId());


            FieldBinder binder = new FieldBinder<>(BankMessageForm.this);
            BindingRule berater = binder.bind(R.id.txt_beratername, BindingRule.plainText, null, R.string.bankmessage_berater, getBeraterHints()).getDefaultBinding();
            // The advisor name is limited to 35 characters, filtered by the message regex
            // resource.
            berater.setInputState(TextInputConfig.of(35, getString(R.string.regex_bankmessage)));
            Advisor advisor = SessionManager.getInstance().bankState().getCurrentUser().getBank().getBerater();

            // The bank's advisor is used when it is present and valid; otherwise the name falls
            // back to the one stored in the session state.
            if(advisor == null || !advisor.beraterIsValid()) {
                getModel().berater = SessionManager.getInstance().bankState().getBeraterName();
            } else {
                getModel().berater = advisor.getDisplayName();
            }

            // The account number is read-only and only filled from the account selection result,
            // yet it is null-checked in validation.
            BindingRule kontonr = binder.bind(R.id.txt_kontonummer, BindingRule.plainText, BindingRule.nullCheckRule, R.string.bankmessage_kontonummer, getKontonummerHints()).getDefaultBinding();
            kontonr.setEnabled(false);

            TextFieldBinder<BankMessageData, String> betreff = binder.bind(R.id.txt_betreff, BindingRule.plainText, BindingRule.nullCheckRule, R.string.bankmessage_betreff, getBetreffHints());
            BindingRule betreffDefault = betreff.getDefaultBinding();
            betreffDefault.setEnabled(false);
            // The subject shares the 35-character limit with the advisor. The field is disabled,
            // so in reply mode it is filled only by the rule picker.
            betreffDefault.setInputState(TextInputConfig.of(35, getString(R.string.regex_bankmessage)));

            BindingRule mitteilung = binder.bind(R.id.txt_mitteilung, BindingRule.plainText, BindingRule.nullCheckRule, R.string.bankmessage_mitteilung, getMitteilungHints()).getDefaultBinding();
            mitteilung.setTextWatcher(new MessageTextWatcher());
            mitteilung.setSingleLine(null);
            // The message allows up to 1000 characters across several lines, since setSingleLine
            // receives null here.
            mitteilung.setInputState(TextInputConfig.of(1000, getString(R.string.regex_bankmessage_mitteilung)));
            final EditText mitteilungField = (EditText) findViewById(R.id.txt_mitteilung);
            // Once the message is longer than six lines, the field scrolls itself instead of its parent
            mitteilungField.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // For example, at 7 lines the parent is told not to intercept for the gesture,
                    // so the inner scrolling wins. At 6 lines or fewer the parent scrolls as
                    // usual.
                    if (v.getId() == R.id.txt_mitteilung && mitteilungField.getLineCount() > 6) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // The mask strips the pointer index bits so only the action type is
                        // compared; on lift the parent may intercept again.
                        if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    // Returning false leaves the event to the EditText, so cursor placement and
                    // its own scrolling still work.
                    return false;
                }
            });
            

            BindingRule phoneField = binder.bind(R.id.txt_telefonnummer, BindingRule.plainText, null, R.string.bankmessage_telefonnummer, getTelefonnummerHints()).getDefaultBinding();
            phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
            // Phone and email share this hint and show it from the start; toggleContactFields
            // later replaces it in reply mode.
            String contactFilter = NativeBridge.lookup(5387);
            phoneField.setHint(contactFilter);
            phoneField.setHintVisible(Boolean.TRUE);
            phoneField.setInputState(TextInputConfig.of(27, getString(R.string.regex_bankmessage_telefonnummer)));

            // Email validation accepts 0 to 100 characters against the email regex, while input
            // filtering uses a separate entry regex with the same 100 limit.
            BindingRule emailField = binder.bind(R.id.txt_email, BindingRule.plainText, new StringLengthRule(false, 0, 100, getString(R.string.regex_bankmessage_email)), R.string.bankmessage_email, getEmailHints()).getDefaultBinding();
            emailField.setHint(contactFilter);
            emailField.setHintVisible(Boolean.TRUE);
            emailField.setInputState(TextInputConfig.of(100, getString(R.string.regex_bankmessage_email_eingabe)));

            // Registering makes the bindings available to getBinder(), which showEditing,
            // setupLayoutForMode and onValidate depend on.
            registerBinder(binder);
            dispatchStartEvent();

            // Puts the model into the editing state and sets up the buttons before the
            // mode-specific layout is applied.
            showEditing(getModel());

            // The picker exists only in reply mode with rules; otherwise the subject button has no
            // listener.
            if(isRueckfrage && rules != null) {
                betreffSelectionButton.setOnClickListener(new RulePickerClickListener(betreff, rules));
            }

            // This must come after showEditing, whose refresh would otherwise not yet have the
            // reply-mode hints and disabled contact fields set here.
            setupLayoutForMode();

            // Registering both codes lets onResultsReplay receive a finished or cancelled
            // transaction while this screen was not listening.
            listenForResult(ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY);
            listenForResult(ResultCode.TRANSACTION_CANCELLED);


            // The super call runs last, after all views, bindings and listeners are set up.
            super.onCreateScreen(savedInstanceState);
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
            // The super call runs first so the base class handles the result before the
            // form-specific checks.
            super.onResultDelivered(requestCode, resultCode, data);
            // In reply mode a selected account is ignored, since the account belongs only to free
            // messages.
            if(requestCode == RequestCode.ACCOUNT_SELECTION_POSTBOX && resultCode == ResultCode.RESULT_OK) {
                if (!isRueckfrage) {
                    String kontonummer = (String) extractResult(data);
                    getModel().kontonummer = kontonummer;
                    getBinder().getBinding(R.id.txt_kontonummer).readValue(getModel());
                }
            }
            // Any TAN outcome other than success, such as cancel, returns the form to editing so
            // the user can change and retry.
            if(requestCode == RequestCode.TAN_INPUT) {
                if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                    transactionFinished = true;
                } else {
                    showEditing(getModel());
                }
            }
        }

        @Override
        public void onResumeHook() {
            // Nothing happens until a send has finished, so an ordinary resume leaves the form
            // untouched.
            if(transactionFinished) {
                if(getModel().shouldReturnToMain) {
                    MainActivity.selectDefault(getContext());
                } else {
                    setMasked(true);
                }
            }
        }

        /**
         * Only afterTextChanged acts; the other two callbacks are left empty.
         */
        class MessageTextWatcher implements TextWatcher {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int end, int newText) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the message may finish a pending bank lookup when BankLookupJob
                // reports that a refresh is due.
                if (BankLookupJob.shouldRefresh()) {
                    ServiceProvider.getInstance().createBankLookup().onDone();
                }
            }
        }

        @Override
        public void onLeftClick() {
            BankMessageData model = getModel();
            String currentState = model.state;

            // The left button acts only while the state equals this looked-up string, and then
            // returns the form to editing.
            if (NativeBridge.lookup(5388).equals(currentState)) {
                showEditing(model);
            }
        }

        @Override
        public void onRightClick() {
            BankMessageData model = getModel();
            String currentState = model.state;

            // The right button either checks and moves on or sends, depending on which of two
            // looked-up strings the state equals; any other state does nothing.
            if (NativeBridge.lookup(5389).equals(currentState)) {
                // Validation runs onValidate, and only a valid model leaves the editing step.
                if (isModelValid()) {
                    startTimer(model);
                }
            } else if (NativeBridge.lookup(5390).equals(currentState)) {
                if(isRueckfrage) {
                    sendMessage();
                } else {
                    sendNewsMessage();
                }
            }
        }

        /**
         * Moves the form into the review state. The subject, postbox and account controls are
         * locked and the message is expanded to fit all of its lines.
         */
        private void startTimer(BankMessageData model) {
            // Observers are notified before the state changes, and the state is then set to a
            // looked-up string that differs from the one showEditing sets.
            notifyModelChanged();

            model.state = NativeBridge.lookup(5386);
            betreffSelectionButton.setEnabled(false);
            postboxCheckBox.setEnabled(false);
            accountSelectionButton.setEnabled(false);
            actionButtonBar.setLeftText(R.string.bankmessage_button_change);
            actionButtonBar.setLeftButtonVisible(true);
            actionButtonBar.setRightText(R.string.bankmessage_button_confirm);
            hinweisText.setText(R.string.bankmessage_hinweistext_kontrolle);

            // fitLines replaces the fixed 6 lines from showEditing, so the whole message is
            // visible for checking.
            final TextFieldBinder<BankMessageData, String> mitteilung = (TextFieldBinder) getBinder().getBinding(R.id.txt_mitteilung);
            mitteilung.fitLines();
        }

        /**
         * Unlocks the controls, hides the left button and resets the message field to 6 lines,
         * reversing the review step.
         */
        private void showEditing(BankMessageData model) {
            model.state = NativeBridge.lookup(5383);
            notifyRefresh();
            betreffSelectionButton.setEnabled(true);
            postboxCheckBox.setEnabled(true);
            accountSelectionButton.setEnabled(true);
            actionButtonBar.setLeftButtonVisible(false);
            actionButtonBar.setRightText(R.string.bankmessage_button_check);
            hinweisText.setText(R.string.bankmessage_hinweistext);
            final TextFieldBinder<BankMessageData, String> mitteilung = (TextFieldBinder) getBinder().getBinding(R.id.txt_mitteilung);
            // Six lines match the threshold in the touch listener, so the inner scrolling only
            // starts once the text overflows this height.
            mitteilung.setLines(6);
        }

        @Override
        public void onValidate(BankMessageData model, List<String> errors) {
            // Field rules run first, and the phone-or-email check adds its error afterwards.
            super.onValidate(model, errors);
            TextFieldBinder<BankMessageData, String> phoneField = (TextFieldBinder) getBinder().getBinding(R.id.txt_telefonnummer);
            TextFieldBinder<BankMessageData, String> emailField = (TextFieldBinder) getBinder().getBinding(R.id.txt_email);
            // The check applies when the postbox box is missing or unchecked and both values are
            // null. For example, an unchecked box with an email but no phone passes, while an
            // unchecked box with both empty fails.
            if((postboxCheckBox == null || !postboxCheckBox.isChecked()) && phoneField.getValue() == null && emailField.getValue() == null) {
                errors.add(getString(R.string.bankmessage_error_message_telefon_email));
                phoneField.setError(getString(R.string.bankmessage_error_message_telefon_email));
                emailField.setError(getString(R.string.bankmessage_error_message_telefon_email));
            }
        }

        @Override
        public void onResultsReplay(ResultCode resultCode, Serializable[] results) {
            // A replayed success only sets the flag; the actual leave or mask happens in the next
            // onResumeHook.
            if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                transactionFinished = true;
            } else {
                showEditing(getModel());
            }
        }

        class AccountSelectionClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The true flag is passed to the account selection params, and the result returns
                // under ACCOUNT_SELECTION_POSTBOX.
                navigateWithArgForResult(AccountSelectionActivity.class, new AccountSelectionActivity.AccountSelectionParams(true), RequestCode.ACCOUNT_SELECTION_POSTBOX);
            }
        }

        class RulePickerClickListener implements View.OnClickListener {
            private TextFieldBinder<BankMessageData, String> textField;
            private final ArrayAdapter<PostfachKorrespondenzAusloeserRegel> regelAdapter;

            /**
             * Builds the adapter once per listener, so later clicks reuse the same rule list.
             */
            public RulePickerClickListener(TextFieldBinder<BankMessageData, String> textField, PostfachKorrespondenzAusloeserRegel[] regeln) {
                this.textField = textField;
                // Arrays.asList wraps the params array without copying it, and the adapter shows
                // each rule through its toString.
                final List<PostfachKorrespondenzAusloeserRegel> postfachKorrespondenzRegelList = Arrays.asList(regeln);
                regelAdapter = new ArrayAdapter<>(getContext(), R.layout.picker_dialog_text_cell, postfachKorrespondenzRegelList);
            }

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder
                        = new AlertDialog.Builder(getContext());
                builder.setTitle(NativeBridge.lookup(3061));
                builder.setAdapter(regelAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                // Stores the rule for sendMessage and copies its toString into the
                                // model's subject, then pushes it into the disabled subject field.
                                selectedRegel = regelAdapter.getItem(i);
                                getModel().betreff = selectedRegel.toString();
                                textField.readValue(getModel());
                            }
                        }
                );
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancelling only closes the dialog, leaving any earlier selection and
                        // subject as they were.
                        dialog.dismiss();
                    }
                };
                // Both dialog title and cancel label come from looked-up strings, not from
                // resources.
                builder.setNegativeButton(NativeBridge.lookup(3062),cancelListener);
                builder.show();
            }

        }
    }

    /**
     * The getter returns the shared static array itself, so a caller that changes its element
     * changes the hint for every form.
     */
    public static String[] getBeraterHints() {
        return beraterHints;
    }

    public static String[] getKontonummerHints() {
        return kontonummerHints;
    }

    public static String[] getBetreffHints() {
        return betreffHints;
    }

    public static String[] getMitteilungHints() {
        return mitteilungHints;
    }

    public static String[] getTelefonnummerHints() {
        return telefonnummerHints;
    }

    public static String[] getEmailHints() {
        return emailHints;
    }
}
