/*
 * Runs the PIN change form. onCreateScreen binds three masked fields (old PIN, new PIN, repeated
 * new PIN), and the button bar's right button calls onRightClick. That method checks the two new
 * entries and the model, then checkPendingNavigation sends a PinChangeRequest in a task that hands
 * the TAN step to a TanDialogHandler. The outcome comes back through onResultsReplay or
 * onResultDelivered, which set the screen result and either unmask the screen or clear the old-PIN
 * field.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.request.PinChangeRequest;
import app.session.SessionManager;
import app.http.caller.Request;
import app.http.caller.ServiceClient;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.rule.StringLengthRule;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.EditorActionHandler;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.TaskExecutor;

import app.strings.NativeBridge;

import java.io.Serializable;

/**
 * The activity parameters are PinChangeArgs and the form model is PinFormData. The screen logic
 * lives in the PinChangeController delegate.
 */
public class PinAendernActivity extends BaseActivity<PinAendernActivity.PinChangeArgs, PinAendernActivity.PinFormData> {

    /**
     * Arguments for the pin change screen.
     */
    public static class PinChangeArgs implements Serializable {
        private AuthMode account;
        /**
         * Chooses the request mode in checkPendingNavigation and, when true, shows txt_pinHeader
         * in onCreateScreen.
         */
        private boolean needsTan;

        public PinChangeArgs(AuthMode account, boolean needsTan) {
            this.account = account;
            this.needsTan = needsTan;
        }

        public static boolean getNeedsTan(PinChangeArgs p) {
            return p.needsTan;
        }

        public static AuthMode getAccount(PinChangeArgs p) {
            return p.account;
        }
    }

    @Override
    public ActivityDelegate<PinChangeArgs, PinFormData> createActivityDelegate() {
        return new PinChangeController();
    }

    private final class PinChangeController extends ActivityDelegate<PinChangeArgs, PinFormData> implements ButtonBar.ButtonBarListener {

        @Override
        public PinFormData createModel() {
            return new PinFormData();
        }

        private PinChangeController() {
            super(PinAendernActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Builds the call from the model's old PIN, both new-PIN entries and the account name. It
         * wraps the call in a task whose TanDialogHandler gets the account, TAN_INPUT and the
         * success message, marks the task non-cancelable and enqueues it. It is called only from
         * onRightClick, after the equality and validity checks.
         */
        private void checkPendingNavigation() {
            ServiceClient client = ServiceProvider.getInstance().createPinChangeRequest();

            AuthMode account = PinChangeArgs.getAccount(getParams());

            String requestMode = PinChangeArgs.getNeedsTan(getParams()) ? NativeBridge.resolve(9938) : NativeBridge.resolve(9939);
            Request request = client.createRequest(
                    new PinChangeRequest(
                            getModel().pinAlt,
                            getModel().pinNeu1,
                            getModel().pinNeu2,
                            account.getName(),
                            requestMode
                    ), null);
            TaskExecutor.TaskRequest task = new TaskExecutor.TaskRequest<>(client, new TanDialogHandler(this, true, account, RequestCode.TAN_INPUT,
                    getString(R.string.success_message_execute_transaction_change_pin), BankingApplication.getLockRouter(), null), getString(R.string.progress_execute_transaction), true, true);
            task.setRequest(request);
            task.disableCancelable();
            enqueueRequest(task);
        }

        /**
         * Handles the result of the pin change transaction.
         *
         * @param res     Result Code
         * @param results Value set
         */
        @Override
        public void onResultsReplay(ResultCode res, Serializable[] results) {

            // Success sets RESULT_OK with no payload and unmasks the screen. Any other code,
            // including TRANSACTION_CANCELLED, sets RESULT_CANCELED.
            if (res == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                setResult(ResultCode.RESULT_OK, (Serializable) null);
                setMasked(false);
            } else {
                setResult(ResultCode.RESULT_CANCELED, (Serializable) null);
                // Clears only the old-PIN field, the one held in form, so the user has to retype
                // it before another attempt.
                PinAendernActivity.getForm(PinAendernActivity.this).getText().clear();
            }
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode res, Intent result) {

            // Branches the same way as onResultsReplay, but on success it returns the new PIN from
            // pinNeu1 as the result value.
            if (res == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                setResult(ResultCode.RESULT_OK, getModel().pinNeu1);
                setMasked(false);
            } else {
                setResult(ResultCode.RESULT_CANCELED, (Serializable) null);
                PinAendernActivity.getForm(PinAendernActivity.this).getText().clear();
            }
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            setLayoutRes(R.layout.pin_aendern);

            // Only the right button is used. The left one is hidden, which is why onLeftClick is
            // empty.
            ButtonBar buttonBar = ButtonBar.create(PinAendernActivity.this, 0, R.string.pinAendern_button, this);
            buttonBar.setLeftButtonVisible(false);

            if (PinChangeArgs.getNeedsTan(getParams())) {
                findViewById(R.id.txt_pinHeader).setVisibility(View.VISIBLE);

            }
            FieldBinder binder = new FieldBinder<>(PinAendernActivity.this);
            PinAendernActivity activity = PinAendernActivity.this;
            // The old PIN uses PinMinLengthValidator with limits 5 and 20. Its binder is stored in
            // form so the result handlers can clear it.
            PinAendernActivity.setForm(activity, binder.bind(R.id.txt_pinAlt, BindingRule.plainText, activity.new PinMinLengthValidator(5, 20, null), R.string.logon_pin, PinAendernActivity.getPinAltFields()));
            BindingRule alt = PinAendernActivity.getForm(PinAendernActivity.this).getDefaultBinding();
            // Masked text entry capped at 20 characters, the same as the validator maximum.
            alt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            alt.setInputState(TextInputConfig.of(20, null));
            // The first new PIN is checked by StringLengthRule with limits 5 and 20.
            BindingRule neu1 = binder.bind(R.id.txt_pinNeu1, BindingRule.plainText, new StringLengthRule(true, 5, 20, null), R.string.logon_pin, PinAendernActivity.getPinNeu1Fields()).getDefaultBinding();
            neu1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            neu1.setInputState(TextInputConfig.of(20, null));

            // The repeated PIN has no validator; its only check is the equality test in
            // onRightClick.
            BindingRule neu2 = binder.bind(R.id.txt_pinNeu2, BindingRule.plainText, null, R.string.logon_pin, PinAendernActivity.getPinNeu2Fields()).getDefaultBinding();
            neu2.setInputState(TextInputConfig.of(6, null));
            neu2.setEditorActionListener(new EditorActionHandler(PinAendernActivity.this, buttonBar.getRightButton(), true));
            neu2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            neu2.setInputState(TextInputConfig.of(20, null));
            registerBinder(binder);

            dispatchStartEvent();

            PinAendernActivity.this.setTitle(R.string.pinAendern_title);
            notifyRefresh();
            // Subscribes to success and cancellation. The result handlers treat every code other
            // than success as a failure.
            listenFor(ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY);
            listenFor(ResultCode.TRANSACTION_CANCELLED);
            super.onCreateScreen(savedInstanceState);
        }

        @Override
        public Boolean handleClearTimers() {
            if (Boolean.TRUE.equals(getParams())) {
                SessionManager.getInstance().endSession(getContext(), true, false);
            }
            return super.handleClearTimers();
        }

        @Override
        public void onRightClick() {
            // Compares the raw, untrimmed texts of both new-PIN fields. For example, "12345 " and
            // "12345" differ and lead to the validation hint.
            if (((EditText) findViewById(R.id.txt_pinNeu1)).getText().toString().equals(((EditText) findViewById(R.id.txt_pinNeu2)).getText().toString())) {
                // Only the first entry is trimmed before it is compared with the resolved string.
                // A match shows the pinAendern_hinweis_eingabe_leer hint and sends nothing.
                String pin_neu_1 = ((EditText) findViewById(R.id.txt_pinNeu1)).getText().toString().trim();
                String test = NativeBridge.resolve(9940);
                if (test.equals(pin_neu_1)) {
                    showInfoDialog(getString(R.string.pinAendern_hinweis_eingabe_leer), null);
                    return;
                } else if (isModelValid()) {

                    checkPendingNavigation();
                }
            } else {
                showInfoDialog(getString(R.string.pinAendern_hinweis_validierung_eingabe), null);
            }
        }

        @Override
        public void onLeftClick() {
            //This line left intentionally empty.
        }
    }

    /**
     * Form model that checkPendingNavigation reads; each field pairs with one of the three bound
     * inputs.
     */
    static class PinFormData implements Serializable {

        private static final long serialVersionUID = 1L;
        private String pinAlt;
        private String pinNeu1;
        private String pinNeu2;

        public PinFormData() {}
    }

    /**
     * Old-PIN binder. It is set in onCreateScreen, null before that, and its text is cleared by
     * the result handlers on failure.
     */
    private TextFieldBinder<PinFormData, String> form;

    private static final String[] pinAltFields = new String[1];
    private static final String[] pinNeu1Fields = new String[1];
    private static final String[] pinNeu2Fields = new String[1];

    class PinMinLengthValidator extends StringLengthRule {
        private final int minLength;

        public PinMinLengthValidator(int minLength, int maxLength, String regex) {
            super(true, minLength, maxLength, regex);
            this.minLength = minLength;
        }

        @Override
        public String validate(String value, String field) {
            // Null or too-short input gets its own message before the inherited checks run. With
            // minLength 5, "1234" (length 4) returns pin_aendern_aktueller_pin_leer, while "12345"
            // goes on to the inherited rule.
            if (value == null || value.length() < minLength) {
                return PinAendernActivity.this.getString(R.string.pin_aendern_aktueller_pin_leer);
            }
            return super.validate(value, field);
        }
    }

    static {
        // Runs once when the class loads, so the arrays are filled before any binder receives
        // them.
        pinAltFields[0] = NativeBridge.resolve(18903);
        pinNeu1Fields[0] = NativeBridge.resolve(18904);
        pinNeu2Fields[0] = NativeBridge.resolve(18905);
    }

    /**
     * Returns the shared array itself, so a caller that writes to it changes it for every later
     * bind.
     */
    public static String[] getPinAltFields() {
        return PinAendernActivity.pinAltFields;
    }

    public static TextFieldBinder getForm(PinAendernActivity activity) {
        return activity.form;
    }

    public static TextFieldBinder setForm(PinAendernActivity activity, TextFieldBinder ni) {
        activity.form = ni;
        return ni;
    }

    public static String[] getPinNeu1Fields() {
        return PinAendernActivity.pinNeu1Fields;
    }

    public static String[] getPinNeu2Fields() {
        return PinAendernActivity.pinNeu2Fields;
    }
}
