/*
 * Runs an Android form in which the user fills in a CallbackRequest: a date and an earliest and
 * latest time chosen through picker dialogs, a free-text remark, a reply-to text and a reply
 * channel with channel-specific reply data. The inner ContactForm delegate builds the layout, ties
 * every text field to the model through a FieldBinder, and moves the model through state strings:
 * editable, then locked after a successful check, then submitted. The right button validates and
 * locks the form; pressed again in the locked state, it queues a reservation request that carries
 * a TAN step. A successful result closes the activity; any other result unlocks the form for
 * editing. The date and time pickers share one Calendar, so the date part of the stored times is
 * the last date written into it.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import app.main.BankingApplication;
import banking.fints.jobs.BankLookupJob;
import app.banking.request.CallbackReservationRequest;
import app.session.SessionManager;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.rule.StringLengthRule;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.log.CalendarUtils;
import app.log.FormatUtils;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.CallbackRequest;
import de.belbenia.smartphone.android.banking.model.Notification;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.strings.NativeBridge;

/**
 * Serves only as host: the form logic lives in ContactForm, and the static rule arrays are passed
 * to the field bindings and exposed through the getters at the end.
 */
public class KontaktwunschActivity extends BaseActivity<Notification, CallbackRequest> {
    /**
     * Each rule array holds one string from NativeBridge and is handed as the last argument to the
     * bind call for the matching field in onCreateScreen; the getters return these same array
     * instances.
     */
    private final static String[] wunschdatumRules = {
            NativeBridge.get(4020)
    };

    private final static String[] fruehstMoeglichRules = {
            NativeBridge.get(4016)
    };

    private final static String[] spaetMoeglichRules = {
            NativeBridge.get(4017)

    };

    private final static String[] bemerkungRules = {
            NativeBridge.get(4018)

    };

    private final static String[] rueckantwortAnRules = {
            NativeBridge.get(4021)
    };

    /**
     * Used for the reply-data field, which gets one binding per channel on top of its default
     * binding.
     */
    private final static String[] rueckantwortdatenRules = {
            NativeBridge.get(4019)
    };



    /**
     * Creates the activity delegate.
     *
     * @return the activity delegate< notification, callback request>
     */
    @Override
    public ActivityDelegate<Notification, CallbackRequest> createActivityDelegate() {
        // The base activity asks for its delegate here; each call builds a new ContactForm with
        // its own model, widgets and calendar.
        return new ContactForm();
    }

    /**
     * The action listener of the contact request form.
     */
    class ContactForm extends ActivityDelegate<Notification, CallbackRequest> implements ButtonBar.ButtonBarListener {

        /** The selection widget of the contact channel. */
        private Spinner rueckantwortSpinner;
        /**
         * Backed by every KontaktwunschChannel value in declaration order, so a spinner position
         * maps directly to an enum constant.
         */
        private ArrayAdapter<KontaktwunschChannel> spinnerAdapter;

        /**
         * Its left and right labels and the left button's visibility are switched by enableForm
         * and disableForm to match the current state.
         */
        private ButtonBar buttonBar;

        /** The form builder. */
        private FieldBinder<CallbackRequest> formBuilder;

        private ImageButton wunschdatumButton;
        private ImageButton fruehstMoeglichButton;
        private ImageButton spaetMoeglichButton;

        /**
         * Holds the hint text of the channel last picked in the spinner and is inserted into the
         * missing-reply-data error; it is null until the spinner first reports a selection.
         */
        private String contactType;

        /** The calendar. */
        private final Calendar calendar = CalendarUtils.today();

        /**
         * Instantiates a new form action listener.
         */
        public ContactForm() {
            // Passes the enclosing activity and the application's lifecycle callbacks to the base
            // delegate, which supplies getModel, findViewById and the binder helpers used below.
            super(KontaktwunschActivity.this, BankingApplication.lifecycleCallbacks);

        }

        @Override
        public CallbackRequest createModel() {
            // Each delegate starts from an empty CallbackRequest; the pickers and bindings fill it
            // in afterwards.
            return new CallbackRequest();
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            // The layout has to be set first, because every findViewById call below looks up views
            // inside it.
            setLayoutRes(R.layout.kontaktwunsch);

            // Created with no labels; enableForm sets the right label before the screen is shown,
            // and this delegate receives the left and right clicks.
            buttonBar = ButtonBar.create(KontaktwunschActivity.this, 0, 0, this);

            formBuilder = new FieldBinder<>(KontaktwunschActivity.this);
            wunschdatumButton = (ImageButton) this.findViewById(R.id.btn_wunschdatum);

            // All three picker buttons get the same calendar instance, so a date chosen here
            // carries over as the date part of the times set later.
            wunschdatumButton.setOnClickListener(new DateClickListener(calendar));

            fruehstMoeglichButton = (ImageButton) this.findViewById(R.id.btn_fruehst_moeglich);

            fruehstMoeglichButton.setOnClickListener(new TimeClickListener(calendar, true));

            spaetMoeglichButton = (ImageButton) this.findViewById(R.id.btn_spaet_moeglich);

            spaetMoeglichButton.setOnClickListener(new TimeClickListener(calendar, false));

            // The platform's simple spinner layouts render each channel through its toString.
            spinnerAdapter = new ArrayAdapter<>(KontaktwunschActivity.this, android.R.layout.simple_spinner_item, KontaktwunschChannel.values());
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            rueckantwortSpinner = (Spinner) this.findViewById(R.id.spinner_rueckantwort);
            rueckantwortSpinner.setAdapter(spinnerAdapter);
            rueckantwortSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());

            // The date and both time fields are disabled for typing, so their values come only
            // from the picker dialogs, which write into the model and refresh the field.
            TextFieldBinder dateBinding = formBuilder.bind(R.id.txt_wunschdatum, BindingRule.plainText, null, 0,
                    wunschdatumRules);
            dateBinding.getDefaultBinding().setEnabled(false);
            TextFieldBinder fruehestMoeglichRule = formBuilder.bind(R.id.txt_fruehst_moeglich, BindingRule.plainText, null, 0,
                    fruehstMoeglichRules);
            fruehestMoeglichRule.getDefaultBinding().setEnabled(false);

            TextFieldBinder spaetMoeglichRule = formBuilder.bind(R.id.txt_spaet_moeglich, BindingRule.plainText, null, 0,
                    spaetMoeglichRules);
            spaetMoeglichRule.getDefaultBinding().setEnabled(false);

            // The remark field carries a null-check rule and a hint resource, and is limited to
            // 2000 characters matching the remark regex from resources.
            TextFieldBinder msgBinding = formBuilder.bind(R.id.txt_bemerkung, BindingRule.plainText, BindingRule.nullCheckRule,
                    R.string.bankmessage_mitteilung, bemerkungRules);
            BindingRule textFieldBinder = msgBinding.getDefaultBinding();
            textFieldBinder.setTextWatcher(new TextChangeWatcher());
            textFieldBinder.setSingleLine(null);
            // The same regex resource limits the remark here and the reply-to text below; only the
            // length caps differ, 2000 and 80.
            textFieldBinder.setInputState(TextInputConfig.of(2000, getString(R.string.regex_bankmessage_mitteilung)));

            TextFieldBinder msgAn = formBuilder.bind(R.id.txt_rueckantwort_an, BindingRule.plainText, BindingRule.nullCheckRule, 0,
                    rueckantwortAnRules);
            textFieldBinder = msgAn.getDefaultBinding();
            textFieldBinder.setTextWatcher(new TextChangeWatcher());
            // The reply-to field is single-line and limited to 80 characters.
            textFieldBinder.setSingleLine(Boolean.TRUE);
            textFieldBinder.setInputState(TextInputConfig.of(80, getString(R.string.regex_bankmessage_mitteilung)));


            // The reply-data field starts with a default binding and gets one more binding per
            // channel below, each keyed by the channel code that the spinner listener activates.
            TextFieldBinder channelBinder = formBuilder.bind(R.id.txt_rueckantwortdaten, BindingRule.plainText, null, R.string.bankmessage_email,
                    rueckantwortdatenRules);

            // Each channel gets its own binding keyed by its code; the no-selection entry is
            // disabled and keeps its hint; the other channels hide it.
            textFieldBinder = channelBinder.addBinding(KontaktwunschChannel.KEINE_AUSWAHL.getCode(), true);
            textFieldBinder.setEnabled(false);
            textFieldBinder.setHintVisible(null);

            // An email entry is checked by a StringLengthRule that allows up to 100 characters and
            // uses the email regex from resources, while typing is limited by a separate input
            // regex.
            textFieldBinder = channelBinder.addBinding(KontaktwunschChannel.EMAIL.getCode(), BindingRule.plainText,
                    new StringLengthRule(false, 0, 100, getString(R.string.regex_bankmessage_email)));
            textFieldBinder.setInputState(TextInputConfig.of(100, getString(R.string.regex_bankmessage_email_eingabe)));
            textFieldBinder.setEnabled(true);
            textFieldBinder.setHintVisible(Boolean.FALSE);

            // Telephone and fax bindings share the phone-number regex and a 27-character cap.
            textFieldBinder = channelBinder.addBinding(KontaktwunschChannel.TELEFON.getCode(), BindingRule.plainText, true);
            textFieldBinder.setInputState(TextInputConfig.of(27, getString(R.string.regex_bankmessage_telefonnummer)));
            textFieldBinder.setEnabled(true);
            textFieldBinder.setHintVisible(Boolean.FALSE);

            textFieldBinder = channelBinder.addBinding(KontaktwunschChannel.FAX.getCode(), BindingRule.plainText, true);
            textFieldBinder.setInputState(TextInputConfig.of(27, getString(R.string.regex_bankmessage_telefonnummer)));
            textFieldBinder.setEnabled(true);
            textFieldBinder.setHintVisible(Boolean.FALSE);
            // The letter channel reuses the remark regex with a 100-character cap.
            textFieldBinder = channelBinder.addBinding(KontaktwunschChannel.BRIEF.getCode(), true);
            textFieldBinder.setInputState(TextInputConfig.of(100, getString(R.string.regex_bankmessage_mitteilung)));
            textFieldBinder.setEnabled(true);
            textFieldBinder.setHintVisible(Boolean.FALSE);
            // Pulls the model's current reply data into the field before the binder is registered,
            // in the same way the picker listeners refresh a field after writing to the model.
            formBuilder.getBinding(R.id.txt_rueckantwortdaten).readValue(getModel());
            registerBinder(formBuilder);
            dispatchStartEvent();

            // Sets the editable state and the initial button labels; the left button stays hidden
            // until the form is locked.
            enableForm(getModel());

            // Only these two result codes are routed back to onResultsReplay, which closes the
            // screen on success and reopens the form otherwise.
            registerResultHandler(ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY);

            registerResultHandler(ResultCode.TRANSACTION_CANCELLED);

            // The base implementation runs last, after every view, binding and handler has been
            // set up.
            super.onCreateScreen(savedInstanceState);
        }

        /**
         * Opens a date picker seeded from the shared calendar and takes the chosen day over into
         * the model's wunschTermin.
         */
        private final class DateClickListener implements View.OnClickListener {
            private Calendar calendar;

            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The calendar fields change before the range check, so a rejected date
                        // still stays in the calendar and becomes the date part of times picked
                        // later.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // only dates from today up to the upper limit are taken over
                        if (!CalendarUtils.today().after(calendar) && calendar.before(CalendarUtils.endOfNextYear())) {
                            getModel().setWunschTerminAsDate(calendar.getTime());
                            formBuilder.getBinding(R.id.txt_wunschdatum).readValue(getModel());

                            ((TextView) findViewById(R.id.txt_fruehst_moeglich)).setHint(NativeBridge.get(7534) + getString(R.string.kontaktwunsch_hint_message)
                                    + NativeBridge.get(7535));
                            ((TextView) findViewById(R.id.txt_spaet_moeglich)).setHint(NativeBridge.get(7536) + getString(R.string
                                    .kontaktwunsch_hint_message) + NativeBridge.get(7535));

                        }
                    }
                };

                // The dialog opens on the calendar's current day, which is today at first and the
                // last chosen date afterwards.
                DatePickerDialog calendarPicker = new DatePickerDialog(KontaktwunschActivity.this, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                calendarPicker.show();

            }

            private DateClickListener(Calendar calendar) {
                this.calendar = calendar;
            }
        }

        /**
         * One class serves both time buttons; the flag picks whether the chosen time goes to
         * uhrzeitVon and the earliest field or to uhrzeitBis and the latest field.
         */
        private final class TimeClickListener implements View.OnClickListener {
            private Calendar calendar;
            private boolean fruehstMoeglich;

            @Override
            public void onClick(View v) {
                TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute are changed, so the stored Date keeps the day
                        // already held by the shared calendar; for example, after choosing 14:30
                        // with the calendar on the chosen day, the model gets that day at 14:30.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        // After the model is written, the matching field is refreshed from it and
                        // the hints of all three date and time fields are rebuilt.
                        if (fruehstMoeglich) {
                            getModel().setUhrzeitVonAsDate(calendar.getTime());
                            formBuilder.getBinding(R.id.txt_fruehst_moeglich).readValue(getModel());
                        } else {
                            getModel().setUhrzeitBisAsDate(calendar.getTime());
                            formBuilder.getBinding(R.id.txt_spaet_moeglich).readValue(getModel());
                        }
                        ((TextView) findViewById(R.id.txt_wunschdatum)).setHint(NativeBridge.get(8839) + getString(R.string.kontaktwunsch_hint_message)
                                + NativeBridge.get(8840));
                        ((TextView) findViewById(R.id.txt_fruehst_moeglich)).setHint(NativeBridge.get(8841) + getString(R.string.kontaktwunsch_hint_message)
                                + NativeBridge.get(8840));
                        ((TextView) findViewById(R.id.txt_spaet_moeglich)).setHint(NativeBridge.get(8842) + getString(R.string.kontaktwunsch_hint_message)
                                + NativeBridge.get(8840));
                    }
                };

                // The dialog opens at the current wall-clock hour and minute, not the calendar's,
                // and uses 24-hour mode.
                TimePickerDialog timePicker = new TimePickerDialog(KontaktwunschActivity.this, timeSetListener, Calendar.getInstance()
                        .get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                timePicker.show();

            }

            private TimeClickListener(Calendar calendar, boolean fruehstMoeglich) {
                this.calendar = calendar;
                this.fruehstMoeglich = fruehstMoeglich;
            }

        }



        /**
         * Reacts to a change of reply channel by clearing the reply-data field, storing the
         * channel's code in the model and switching the field to that channel's binding.
         */
        private final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A guard on the adapter item; the channel itself is then read from the spinner's
                // current selection.
                if ((spinnerAdapter.getItem(position)) instanceof KontaktwunschChannel) {
                    TextFieldBinder channelBinder = getDefaultListener()
                            .getBinding(R.id.txt_rueckantwortdaten);
                    // Clearing first keeps text typed for the old channel out of the new one, for
                    // example a phone number after switching to email.
                    channelBinder.clear();

                    KontaktwunschChannel channel = (KontaktwunschChannel) rueckantwortSpinner.getSelectedItem();

                    // The model gets the channel's selected code, which is kept apart from the
                    // code used to pick its binding below.
                    getModel().setBenachrichtigungsArt(channel.getSelectedCode());

                    // A hint resource of 0 leaves the field's current hint in place.
                    final int resourceId = channel.getHintResId();
                    if (resourceId != 0) {
                        channelBinder.setHint(getString(resourceId));
                    }
                    // Activates the per-channel binding registered under this code in
                    // onCreateScreen.
                    notifyUpdate(channel.getCode(), true);

                    contactType = channel.getHint();

                    // Applies the newly active binding's input settings to the field.
                    channelBinder.refreshKeys(KontaktwunschActivity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }

        @Override
        public void onLeftClick() {
            // The left button acts only in the state given by NativeBridge.get(5354); there it
            // returns the form to the editable state.
            final CallbackRequest model = getModel();
            String state = model.getState();
            if (NativeBridge.get(5354).equals(state)) {
                enableForm(model);
            }
        }

        @Override
        public void onRightClick() {
            CallbackRequest model = getModel();
            String state = model.getState();
            // In the state given by NativeBridge.get(5355), the right button locks the form only
            // if the whole model validates; in the state given by NativeBridge.get(5356), it sends
            // the request; in any other state it does nothing.
            if (NativeBridge.get(5355).equals(state)) {
                if (isModelValid()) {
                    disableForm(model);
                }
            } else {
                if (NativeBridge.get(5356).equals(model.getState())) {
                    checkPendingNavigation();
                }
            }
        }

        @Override
        public void onResultsReplay(ResultCode resultCode, Serializable[] details) {
            // Receives the results registered in onCreateScreen: success closes the activity, and
            // a cancelled transaction makes the form editable again.
            if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                KontaktwunschActivity.this.finish();
            } else {
                enableForm(getModel());
            }
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent bankingResult) {
            // The base class handles the result first; this method reacts only to the TAN input
            // request and ignores every other request code.
            super.onResultDelivered(requestCode, resultCode, bankingResult);
            if (requestCode == RequestCode.TAN_INPUT) {
                if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                    KontaktwunschActivity.this.finish();
                } else {
                    enableForm(getModel());
                }
            }
        }

        @Override
        public void onValidate(CallbackRequest model, List<String> messages) {
            // Looks up all four bindings up front, because they are needed for the error markers
            // in both branches.
            TextFieldBinder wunschdatumTextfield = getDefaultListener().getBinding(R.id.txt_wunschdatum);
            TextFieldBinder fruehstMoeglichTextField = getDefaultListener().getBinding(R.id.txt_fruehst_moeglich);
            TextFieldBinder spaetMoeglichTextField = getDefaultListener().getBinding(R.id.txt_spaet_moeglich);
            TextFieldBinder rueckantwortdatenTextField = getDefaultListener().getBinding(R.id.txt_rueckantwortdaten);
            Date wunschTermin;
            Date uhrzeitVon;
            Date uhrzeitBis;
            String adresse;
            // Without a model, the values are parsed from the field texts; with one, they are read
            // from the model's Date getters and its address.
            if (model == null) {
                // Both times are parsed with the pattern from NativeBridge.get(5352) in the device
                // locale, while the date uses FormatUtils.parseLocalDate.
                final SimpleDateFormat dateFormat = new SimpleDateFormat(NativeBridge.get(5352), Locale.getDefault());
                ParseException e = null;

                wunschTermin = null;
                uhrzeitBis = null;
                uhrzeitVon = null;

                // A ParseException skips the remaining parses, so those values stay null; if the
                // date fails, for example, neither time is parsed.
                try {
                    wunschTermin = FormatUtils.parseLocalDate((String) wunschdatumTextfield.getValue());
                    if (fruehstMoeglichTextField.getValue() != null) {
                        uhrzeitVon = dateFormat.parse((String) fruehstMoeglichTextField.getValue());
                    }
                    if (spaetMoeglichTextField.getValue() != null) {
                        uhrzeitBis = dateFormat.parse((String) spaetMoeglichTextField.getValue());
                    }
                } catch (ParseException exception) {
                    e = exception;
                }
                // A parse failure is only logged; the values that stay null are then reported by
                // the completeness checks below.
                if ((e != null)) {
                    AppLogFacade.logErrorWithCause(ContactForm.class.getSimpleName(), NativeBridge.get(5353), e);
                }

                adresse = (String) rueckantwortdatenTextField.getValue();
            } else {
                wunschTermin = model.getWunschTerminAsDate();
                uhrzeitVon = model.getUhrzeitVonAsDate();
                uhrzeitBis = model.getUhrzeitBisAsDate();
                adresse = model.getAdresse();
            }

            // With all three values set, only the order is checked: before is strict, so 10:00 to
            // 10:00 fails just as 11:00 to 10:00 does, and both time fields are flagged.
            if ((wunschTermin != null) && (uhrzeitVon != null) && (uhrzeitBis != null)) {

                if (!uhrzeitVon.before(uhrzeitBis)) {
                    messages.add(getString(R.string.kontaktwunsch_uhrzeit_fehlermeldung));
                    fruehstMoeglichTextField.setError(getString(R.string.kontaktwunsch_uhrzeitbis_fehlermeldung));
                    spaetMoeglichTextField.setError(getString(R.string.kontaktwunsch_uhrzeitbis_fehlermeldung));
                }

            } else if (!((wunschTermin == null) && (uhrzeitVon == null) && (uhrzeitBis == null))) {
                // Reached when some but not all three values are set, and each missing one gets
                // its own message and field error; when all three are missing, no date or time
                // error is raised. The date check here looks at the field's value rather than
                // wunschTermin.
                if (wunschdatumTextfield.getValue() == null) {
                    messages.add(getString(R.string.kontaktwunsch_wunschdatum_fehlermeldung));
                    wunschdatumTextfield.setError(getString(R.string.kontaktwunsch_wunschdatum_fehlermeldung));

                }
                if (uhrzeitVon == null) {
                    messages.add(getString(R.string.kontaktwunsch_uhrzeitvon_fehlermeldung));
                    fruehstMoeglichTextField.setError(getString(R.string.kontaktwunsch_uhrzeitvon_fehlermeldung));
                }
                if (uhrzeitBis == null) {
                    messages.add(getString(R.string.kontaktwunsch_uhrzeitbis_fehlermeldung));
                    spaetMoeglichTextField.setError(getString(R.string.kontaktwunsch_uhrzeitbis_fehlermeldung));
                }

            }

            // Reply data is required only when the selected channel is not the no-selection entry;
            // the message names that channel through contactType.
            if (adresse == null && !((KontaktwunschChannel) rueckantwortSpinner.getSelectedItem()).isNoSelection()) {
                messages.add(formatString(R.string.kontaktwunsch_kontaktart_fehlermeldung, new Object[]{contactType}));
                rueckantwortdatenTextField.setError(formatString(R.string.kontaktwunsch_kontaktart_fehlermeldung, new Object[]{contactType}));
            }

            // The base validation runs after these checks and can add more messages to the same
            // list.
            super.onValidate(model, messages);
        }

        /**
         * Enable form.
         *
         * @param model
         *            the form model
         */
        private void enableForm(CallbackRequest model) {
            // Sets the editable state string and refreshModel pushes the model back to the bound
            // fields before the widgets are enabled again.
            model.setState(NativeBridge.get(5350));
            refreshModel(model);

            wunschdatumButton.setEnabled(true);
            fruehstMoeglichButton.setEnabled(true);
            spaetMoeglichButton.setEnabled(true);

            rueckantwortSpinner.setEnabled(true);
            // In the editable state only the right button is shown, labelled to trigger the check.
            buttonBar.setLeftButtonVisible(false);
            buttonBar.setRightText(R.string.bankmessage_button_check);

            TextFieldBinder textFieldBinder = getDefaultListener().getBinding(R.id.txt_bemerkung);
            // The remark field returns to a fixed three-line height; disableForm instead fits it
            // to its content.
            textFieldBinder.setLines(3);
        }

        /**
         * Disable form.
         *
         * @param model
         *            the form model
         */
        private void disableForm(CallbackRequest model) {
            // Locks the form after a successful check: the state changes and the options menu is
            // told to rebuild for it.
            model.setState(NativeBridge.get(5351));
            notifyMenuChanged();

            wunschdatumButton.setEnabled(false);
            fruehstMoeglichButton.setEnabled(false);
            spaetMoeglichButton.setEnabled(false);

            rueckantwortSpinner.setEnabled(false);

            // The left button is shown with the change label so the user can return to editing,
            // and the right label switches to confirm.
            buttonBar.setLeftText(R.string.bankmessage_button_change);
            buttonBar.setLeftButtonVisible(true);
            buttonBar.setRightText(R.string.bankmessage_button_confirm);

            TextFieldBinder textFieldBinder = getDefaultListener().getBinding(R.id.txt_bemerkung);
            textFieldBinder.fitLines();
        }



        /**
         * Perform the next action.
         */
        private void checkPendingNavigation() {

            final ServiceProvider provider = ServiceProvider.getInstance();

            AuthMode authMode = SessionManager.getInstance().bankState().getSelectedAuthMode(KontaktwunschActivity.this);

            // The result arrives later through onResultDelivered or onResultsReplay, which either
            // finish the activity or unlock the form again.
            enqueueRequest(provider.createReservationRequest(),
                    new CallbackReservationRequest(getModel(), getParams(), authMode.getName()),
                    new KontaktwunschTanRequest(this, authMode), getString(R.string.progress_personalMessage_news), true, true);
        }

    }

    /**
     * Attached to the remark and reply-to fields; typing in them only triggers the bank lookup's
     * onDone when BankLookupJob.shouldRefresh() returns true, and the other two callbacks are
     * empty.
     */
    static class TextChangeWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (BankLookupJob.shouldRefresh()) {
                ServiceProvider.getInstance().createBankLookup().onDone();
            }
        }

    }

    /**
     * Gets the wunschdatum rules.
     *
     * @return the wunschdatum rules
     */
    public static String[] getWunschdatumRules() {
        // Returns the same array the date binding was built with, not a copy, and the other rule
        // getters below do the same.
        return wunschdatumRules;
    }

    /**
     * Gets the fruehst moeglich rules.
     *
     * @return the fruehst moeglich rules
     */
    public static String[] getFruehstMoeglichRules() {
        return fruehstMoeglichRules;
    }

    /**
     * Gets the spaet moeglich rules.
     *
     * @return the spaet moeglich rules
     */
    public static String[] getSpaetMoeglichRules() {
        return spaetMoeglichRules;
    }

    /**
     * Gets the bemerkung rules.
     *
     * @return the bemerkung rules
     */
    public static String[] getBemerkungRules() {
        return bemerkungRules;
    }

    /**
     * Gets the rueckantwort an rules.
     *
     * @return the rueckantwort an rules
     */
    public static String[] getRueckantwortAnRules() {
        return rueckantwortAnRules;
    }

    /**
     * Gets the rueckantwortdaten rules.
     *
     * @return the rueckantwortdaten rules
     */
    public static String[] getRueckantwortdatenRules() {
        return rueckantwortdatenRules;
    }

}
