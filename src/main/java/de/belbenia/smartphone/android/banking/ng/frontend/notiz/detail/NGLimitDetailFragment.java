/*
 * Shows one price alarm with an upper and a lower limit and an exchange spinner, and lets the user
 * edit, save or delete it through queued requests. bindContent reads the model, keeps a serialized
 * copy of it, binds the two limit inputs and starts loading the exchanges for the alarm's
 * instrument. onListingsLoaded then drops exchanges that already carry an alarm, fills the spinner
 * and shows the current rate. The button bar acts on the mode set by resetToViewMode or
 * enterEditMode. Saving goes through a confirmation into applySelectedExchange, which may first
 * delete the alarm at its old exchange and leave the save to a later onEditConfirmed call.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.http.caller.Caller;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.ResultCode;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.format.DecimalConverter;
import app.validation.rule.DecimalRangeRule;
import ui.actionbar.ActionBarTheme;
import app.log.FormatUtils;
import app.instrument.cache.InstrumentCache;
import app.market.model.InstrumentInfo;
import app.market.model.PriceAlarm;
import app.market.model.QuoteDetails;
import app.depot.request.AlarmRequest;
import app.depot.request.PlacesRequest;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.sparda.banking.privat.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import app.strings.n_2;

import org.apache.commons.lang3.SerializationUtils;

public class NGLimitDetailFragment extends NGAbstractContentFragment<PriceAlarm, PriceAlarm> {

    /**
     * Single field name handed to binder.bind for the upper limit input; the getter returns this
     * same array, not a copy.
     */
    private static final String[] upperLimitFieldNames = new String[]{n_2.a(13980)};
    /**
     * Counterpart of upperLimitFieldNames, handed to binder.bind for the lower limit input.
     */
    private static final String[] lowerLimitFieldNames = new String[]{n_2.a(13981)};

    public static String[] getUpperLimitFieldNames() {
        return upperLimitFieldNames;
    }

    public static String[] getLowerLimitFieldNames() {
        return lowerLimitFieldNames;
    }

    /**
     * Supplies the content page that holds all of this fragment's view logic and state.
     */
    @Override
    public NGAbstractContentFragment<PriceAlarm, PriceAlarm>.ContentPage createFragmentDelegate() {
        return new LimitDetailContent();
    }

    /**
     * Content page holding the state of one alarm detail screen; as ButtonBarListener it receives
     * the left and right clicks of the bar built in bindContent.
     */
    class LimitDetailContent extends NGAbstractContentFragment<PriceAlarm, PriceAlarm>.ContentPage
            implements ButtonBar.ButtonBarListener {

        /**
         * Set once applySelectedExchange has sent the delete for the old exchange; while true,
         * onEditConfirmed and applySelectedExchange treat the next step as saving at the new
         * exchange, and that save resets it to false.
         */
        private boolean instrumentChanged = false;

        private ButtonBar buttonBar;

        private TextView currentRate;
        private TextView currentRateLabel;
        private TextView exchangeLabel;
        private TextView upperAlarmLabel;
        private TextView lowerAlarmLabel;
        private TextView limitDetailLabel;

        private Spinner exchangeSpinner;

        /**
         * False until refreshSelectedRate has looked up the alarm's own exchange once; after that
         * the stored selectedIndex is reused instead.
         */
        private boolean positionLoaded;
        /**
         * Used to skip the first selection event of the spinner; see ItemSelectionListener.
         */
        private boolean selectionEnabled;
        /**
         * Index into the alarm's arbitrageliste and into the spinner items, which share one order.
         */
        private int selectedIndex;

        /**
         * Current button bar mode, set by resetToViewMode and enterEditMode and compared by
         * isMode; null until bindContent has called resetToViewMode.
         */
        private String mode;

        private EditText lowerAlarmInput;

        private ExchangeSpinnerAdapter exchangeAdapter;
        /**
         * The model being edited; its limits are read when saving, and it is the result passed to
         * setResult.
         */
        private PriceAlarm alarm;
        /**
         * Deep copy made by serialization at bind time, so its instrument and exchange codes keep
         * the values the alarm was loaded with; delete requests and the instrument-changed check
         * use it.
         */
        private PriceAlarm alarmCopy;
        /**
         * True when the alarm had at least one limit at bind time; it picks the wording of the
         * save confirmation.
         */
        private boolean hasLimits;

        /**
         * Handles the confirm dialogs for save and delete; only BUTTON_POSITIVE leads to a
         * request, and every other button does nothing.
         */
        private final class ConfirmClickListener implements DialogInterface.OnClickListener {

            private boolean isDelete;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (this.isDelete) {
                        // Deletes by the codes of the copy, so the request targets the exchange
                        // the alarm was loaded with, not the one now selected.
                        deleteAlarm(alarmCopy.getInstrumentId(),
                            alarmCopy.getBoerseCode(),
                            alarmCopy.getBoerseCodeVwd());
                    } else {
                        applySelectedExchange();
                    }
                }
            }

            private ConfirmClickListener(boolean isDelete) {
                this.isDelete = isDelete;
            }

        }

        ;

        /**
         * Spinner adapter whose item positions match the positions in the alarm's arbitrageliste.
         */
        private final class ExchangeSpinnerAdapter extends ArrayAdapter<String> {
            private ExchangeSpinnerAdapter() {
                super(LimitDetailContent.this.getActivity(), android.R.layout.simple_spinner_item);
            }

            /**
             * Rebuilds the items as one entry per listing, in the same order, made of the exchange
             * name and the currency joined by fixed text; an empty array leaves the adapter empty.
             */
            private void replaceListings(QuoteDetails[] listings) {
                clear();
                for (QuoteDetails QuoteDetails : listings) {
                    add(QuoteDetails.getBoerseNameVwd() + n_2.a(18111)
                            + QuoteDetails.getWaehrung() + n_2.a(18112));
                }
                notifyDataSetChanged();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                // Right gravity is set only on freshly created views; a recycled convertView
                // already got it when it was first created.
                if (convertView == null) {
                    if (item instanceof TextView) {
                        ((TextView) item).setGravity(Gravity.RIGHT);
                    }
                }
                return item;
            }
        }

        public LimitDetailContent() {
            super(NGLimitDetailFragment.this, R.layout.ng_notizlimit_limitdetail, true, true, true);
        }

        @Override
        public void bindContent(final View rootView, Bundle state) {

            // Snapshots the model before any edit can change it; a model with both limits null
            // gives hasLimits false.
            this.alarm = this.getModel();
            this.alarmCopy = SerializationUtils.clone(this.alarm);
            this.hasLimits = this.alarm != null
                    && (this.alarm.getUnteresLimit() != null || this.alarm.getOberesLimit() != null);

            Activity activity = this.getActivity();

            // The bar starts with cancel and save labels and clicks turned off; resetToViewMode
            // relabels it at the end of binding.
            this.buttonBar = ButtonBar.create(activity, this, R.string.button_name_abbrechen,
                    R.string.button_name_speichern, this);
            this.buttonBar.setLeftClickable(false);
            this.buttonBar.setRightClickable(false);

            ActionBarTheme theme = ActionBarTheme.getCurrent();

            this.lowerAlarmInput = (EditText) rootView.findViewById(R.id.txt_unterer_alarm);
            this.currentRate = (TextView) rootView.findViewById(R.id.txt_kurs_aktuell);
            this.currentRateLabel = (TextView) rootView.findViewById(R.id.lbl_kurs_aktuell);
            this.exchangeLabel = (TextView) rootView.findViewById(R.id.lbl_boersenplatz);
            this.upperAlarmLabel = (TextView) rootView.findViewById(R.id.lbl_oberer_alarm);
            this.lowerAlarmLabel = (TextView) rootView.findViewById(R.id.lbl_unterer_alarm);
            this.limitDetailLabel = (TextView) rootView.findViewById(R.id.lbl_limitdetail);
            theme.styleText(activity, this.currentRate, ActionBarTheme.TextStyle.NORMAL);
            theme.styleText(activity, this.currentRateLabel, ActionBarTheme.TextStyle.NORMAL);
            theme.styleText(activity, this.limitDetailLabel, ActionBarTheme.TextStyle.NORMAL);
            theme.styleText(activity, this.exchangeLabel, ActionBarTheme.TextStyle.NORMAL);
            theme.styleText(activity, this.upperAlarmLabel, ActionBarTheme.TextStyle.NORMAL);
            theme.styleText(activity, this.lowerAlarmLabel, ActionBarTheme.TextStyle.NORMAL);

            // The spinner is created in code and added to the exchange row with zero width and
            // weight 1, so it takes the row's remaining width.
            this.exchangeSpinner = new AppCompatSpinner(activity);

            LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            pr.weight = (float) 1.0;
            this.exchangeSpinner.setLayoutParams(pr);

            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.layout_boersenplatz);
            group.addView(this.exchangeSpinner);

            // Both flags are reset before the listener is attached, so the first selection event
            // is skipped and the first rate refresh looks up the alarm's own exchange.
            this.selectionEnabled = false;
            this.positionLoaded = false;
            this.exchangeSpinner.setOnItemSelectedListener(new ItemSelectionListener());

            FieldBinder binder = new FieldBinder(this);
            // Queues the load of exchanges for the alarm's instrument; the spinner is filled later
            // in onListingsLoaded.
            this.loadExchangePlaces(this.alarm.getInstrumentId());
            this.exchangeAdapter = new ExchangeSpinnerAdapter();

            // Both limit inputs use the same converter and a DecimalRangeRule with lower bound
            // zero, so they accept the same format and range.
            DecimalConverter valueFormatter = new DecimalConverter(4, false);
            TextFieldBinder upperLimitBinding = binder.bind(R.id.txt_oberer_alarm, valueFormatter,
                    new DecimalRangeRule(BigDecimal.ZERO, true, false), R.string.transaction_amount,
                    NGLimitDetailFragment.getUpperLimitFieldNames());
            BindingRule upperBinding = upperLimitBinding.getDefaultBinding();
            upperBinding.setInputType(-8194);
            upperBinding.setInputState(TextInputConfig.withDigits(6, 4));

            TextFieldBinder lowerLimitBinding = binder.bind(R.id.txt_unterer_alarm, valueFormatter,
                    new DecimalRangeRule(BigDecimal.ZERO, true, false), R.string.transaction_amount,
                    NGLimitDetailFragment.getLowerLimitFieldNames());
            BindingRule lowerBinding = lowerLimitBinding.getDefaultBinding();
            lowerBinding.setInputType(-8194);
            lowerBinding.setInputState(TextInputConfig.withDigits(6, 4));

            registerListener(binder);

            this.dispatchStartEvent();

            DecimalConverter valueParser = new DecimalConverter(4, true);
            String bindingName = n_2.a(4518);
            // Each input also gets a second, disabled binding under the same name, using a
            // converter built with true instead of false.
            upperLimitBinding.addBinding(bindingName, valueParser, false).setEnabled(false);
            lowerLimitBinding.addBinding(bindingName, valueParser, false).setEnabled(false);

            // Binding ends in the mode set by resetToViewMode; a new alarm switches to edit mode
            // only once its listings have loaded.
            this.resetToViewMode(null);
        }

        /**
         * Called on the argument, so a null mode, as before bindContent, simply yields false.
         */
        private boolean isMode(String alarm) {
            return alarm.equals(this.mode);
        }

        /**
         * Called only while the spinner has no adapter, so the items are built once, from the
         * first filtered listings.
         */
        private void setupSpinner(QuoteDetails[] listings) {
            this.exchangeAdapter.replaceListings(listings);
            this.exchangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.exchangeSpinner.setAdapter(this.exchangeAdapter);
        }

        @Override
        public void onAccountSelected(BankContract account) {
        }

        /**
         * In the matching mode, leaving finishes with the current alarm as an OK result and
         * reports the event as handled; in any other mode the base class decides.
         */
        @Override
        public Boolean handleClearTimers() {
            if (this.isMode(n_2.a(4519))) {
                this.finishWithResult();
                return true;
            } else {
                return super.handleClearTimers();
            }
        }

        /**
         * Depending on the mode, the left button either finishes with the current alarm or asks to
         * confirm a delete; in any other mode it does nothing.
         */
        @Override
        public void onLeftClick() {
            if (this.isMode(n_2.a(4520))) {
                this.finishWithResult();
            } else if (this.isMode(n_2.a(4521))) {
                this.showDeleteConfirmation();
            }
        }

        /**
         * Returns the alarm as an OK result, hides the keyboard, reports the keyboard as closed
         * and removes the mask. The left button, onSaveRequested and an empty exchange list all
         * lead here.
         */
        private void finishWithResult() {
            this.setResult(ResultCode.RESULT_OK, this.alarm);
            ActivityWindowUtils.hideKeyboard(this.getActivity(), this.exchangeLabel);
            this.onKeyboardChanged(true);
            this.setMasked(false);
        }

        /**
         * In one mode, saving needs valid bound values and at least one limit; with both limits
         * null an error dialog is shown and nothing is sent. In the other mode the button switches
         * to edit mode.
         */
        @Override
        public void onRightClick() {
            if (this.isMode(n_2.a(4522))) {
                if (this.isModelValid()) {
                    if (this.getModel().getOberesLimit() == null && this.getModel().getUnteresLimit() == null) {
                        this.showErrorDialog(R.string.notiz_limit_dialog_oberer_unterer_kursalarm_notwendig, (DialogInterface.OnClickListener) null);
                    } else {
                        this.showSaveConfirmation();
                    }
                }
            } else if (this.isMode(n_2.a(4523))) {
                this.enterEditMode();
            }
        }

        /**
         * True only when both values are non-null and differ, e.g. old "A" and new "B"; a null on
         * either side counts as unchanged.
         */
        private boolean isValueChanged(String oldValue, String newValue) {
            return newValue != null && oldValue != null && !newValue.equals(oldValue);
        }

        /**
         * Uses the change text when the alarm had limits at bind time and the write text
         * otherwise; the listener built with false calls applySelectedExchange on the positive
         * button.
         */
        private void showSaveConfirmation() {
            ConfirmClickListener listener = new ConfirmClickListener(false);
            String dialogText = this.hasLimits ?
                    this.getString(R.string.notiz_limit_dialog_limit_aendern) :
                    this.getString(R.string.notiz_limit_dialog_limit_schreiben);
            this.showDialog(this.getString(R.string.dialog_title_info), dialogText,
                    this.getString(R.string.ja), null,
                    this.getString(R.string.button_cancel), listener);
        }

        /**
         * Same dialog shape as the save confirmation, but the listener is built with true, so
         * confirming sends a delete by the copy's codes.
         */
        private void showDeleteConfirmation() {
            ConfirmClickListener listener = new ConfirmClickListener(true);
            this.showDialog(this.getString(R.string.dialog_title_info),
                    this.getString(R.string.notiz_limit_dialog_limit_loeschen),
                    this.getString(R.string.ja), null,
                    this.getString(R.string.button_cancel), listener);
        }

        /**
         * Saving here sends no request; it only returns the current alarm as the result.
         */
        public void onSaveRequested() {
            this.finishWithResult();
        }

        /**
         * Finishes a confirmed edit. With no pending exchange change, a delete removes the alarm
         * from the cached alarm list of its arbitrage id, and a save copies the selected exchange
         * name into the alarm. Both then return the alarm as an OK result.
         */
        public void onEditConfirmed(boolean isDeleteOperation) {
            // A pending exchange change continues with saving the alarm at the new exchange
            if (this.instrumentChanged) {
                this.applySelectedExchange();
            } else {
                if (isDeleteOperation) {
                    InstrumentCache.INSTANCE.getByArbitrageId(this.alarm.getArbitrageId()).getKursalarme().remove(this.alarm);
                } else {
                    // The spinner position can index arbitrageliste because the adapter items were
                    // built in the same order.
                    InstrumentInfo listing =
                            this.alarm.getArbitrageliste()[this.exchangeSpinner.getSelectedItemPosition()];
                    this.alarm.setBoerseNameVwd(listing.getBoerseNameVwd());
                }
                this.setResult(ResultCode.RESULT_OK, this.alarm);
                ActivityWindowUtils.hideKeyboard(this.getActivity(), this.lowerAlarmInput);
                this.onKeyboardChanged(true);
                this.setMasked(false);
            }
        }

        /**
         * Relabels the buttons to cancel and save, shows the left button that view mode may have
         * hidden, and enables exchange selection.
         */
        private void enterEditMode() {
            this.notifyRefresh();
            this.mode = n_2.a(4516);
            this.buttonBar.setLeftText(R.string.button_name_abbrechen);
            this.buttonBar.setRightText(R.string.button_name_speichern);
            this.buttonBar.setLeftButtonVisible(true);
            this.exchangeSpinner.setEnabled(true);
            this.onKeyboardChanged(false);
        }

        /**
         * Sends one request per call: either the delete of the old listing or the save at the
         * selected one. Example: an existing alarm on instrument X moved to Y first sends a delete
         * for X and sets instrumentChanged. The next call sees the flag and saves at Y with the
         * current limits, then clears it. A new alarm, or one whose instrument is unchanged, is
         * saved at once.
         */
        private void applySelectedExchange() {
            InstrumentInfo selectedListing = this.alarm.getArbitrageliste()[this.exchangeSpinner.getSelectedItemPosition()];
            if (selectedListing != null) {
                // An existing alarm moved to another exchange is deleted first and saved after that request completes
                if (!this.instrumentChanged && !this.alarm.isNewKursalarm()
                        && this.isValueChanged(this.alarmCopy.getInstrumentId(),
                        selectedListing.getInstrumentId())) {
                    this.deleteAlarm(this.alarmCopy.getInstrumentId(),
                            this.alarmCopy.getBoerseCode(),
                            this.alarmCopy.getBoerseCodeVwd());
                    this.instrumentChanged = true;
                } else {
                    this.saveAlarm(selectedListing.getInstrumentId(),
                            selectedListing.getBoerseCode(),
                            selectedListing.getBoerseCodeVwd(),
                            this.alarm.getOberesLimit(),
                            this.alarm.getUnteresLimit());
                    this.instrumentChanged = false;
                }
            }
        }

        /**
         * Without any limit there is nothing to delete, so the left button is hidden; otherwise it
         * is relabeled to delete. The right button becomes edit, and the spinner is locked. A null
         * focusView skips hiding the keyboard.
         */
        private void resetToViewMode(View focusView) {
            this.notifyMenuChanged();
            this.mode = n_2.a(4515);
            if (this.alarm.getOberesLimit() == null && this.alarm.getUnteresLimit() == null) {
                this.buttonBar.setLeftButtonVisible(false);
            } else {
                this.buttonBar.setLeftText(R.string.button_name_loeschen);
            }
            this.buttonBar.setRightText(R.string.button_name_bearbeiten);
            this.exchangeSpinner.setEnabled(false);
            this.onKeyboardChanged(true);
            if (focusView != null) {
                ActivityWindowUtils.hideKeyboard(this.getActivity(), focusView);
            }
        }

        @Override
        public PriceAlarm createModel() {
            return this.getParams();
        }

        /**
         * Used both for the first load and after each later spinner selection; the response goes
         * to LimitArbitrageCallback.
         */
        private void loadExchangePlaces(String instrumentId) {
            PlacesRequest request = new PlacesRequest(instrumentId);
            this.enqueueRequest(ServiceProvider.getInstance().getPlacesCaller(), request, new LimitArbitrageCallback(this),
                    this.getString(R.string.progress_lade_boersenplaetze), true, true);
        }

        /**
         * Drops exchanges that already have an alarm and stores the rest as the alarm's
         * arbitrageliste. If none is left, an info dialog is shown and the screen finishes with
         * the alarm unchanged. A new alarm goes straight into edit mode.
         */
        public void onListingsLoaded(QuoteDetails[] listings) {
            QuoteDetails[] filteredListings = this.excludeExistingAlarms(listings);
            if (filteredListings.length > 0) {
                this.alarm.setArbitrageliste(filteredListings);
                if (this.exchangeSpinner.getAdapter() == null) {
                    this.setupSpinner(filteredListings);
                }
                this.refreshSelectedRate();
                if (this.alarm.isNewKursalarm()) {
                    this.enterEditMode();
                }
            } else {
                this.showInfoDialog(R.string.notiz_limit_dialog_kein_weiterer_kursalarm, (DialogInterface.OnClickListener) null);
                this.finishWithResult();
            }
        }

        /**
         * Selects the spinner entry and shows its last price formatted with the listing's
         * currency, or fixed text when that price is null.
         */
        private void refreshSelectedRate() {
            if (this.positionLoaded) {
                this.exchangeSpinner.setSelection(this.selectedIndex);
            } else {
                // Adapter items are built from the exchange name plus currency text, so the name is
                // looked up in arbitrageliste, which has the same order. Without a match the index
                // stays -1 and the next line falls back to the first entry.
                this.selectedIndex = -1;
                InstrumentInfo[] loadedListings = this.alarm.getArbitrageliste();
                String exchangeName = this.alarm.getBoerseNameVwd();
                for (int i = 0; i < loadedListings.length && this.selectedIndex == -1; i++) {
                    if (exchangeName != null && exchangeName.equals(loadedListings[i].getBoerseNameVwd())) {
                        this.selectedIndex = i;
                    }
                }
                this.selectedIndex = this.selectedIndex == -1 ? 0 : this.selectedIndex;
                this.exchangeSpinner.setSelection(this.selectedIndex);
                this.positionLoaded = true;
            }
            if (this.selectedIndex >= 0) {
                QuoteDetails quoteDetail = this.alarm.getArbitrageliste()[this.selectedIndex];
                BigDecimal value = quoteDetail.getLetzterKurs().getValue();
                this.currentRate.setText(value == null ? n_2.a(4517) :
                        FormatUtils.formatAmountWithUnit(value.doubleValue(), quoteDetail.getWaehrung()));
            }
        }

        /**
         * Example: listings A, B and C, with cached alarms on A and B, while this alarm is on A. B
         * is dropped and A stays as this alarm's own instrument, giving A and C. If this alarm is
         * new, A is dropped too, leaving only C.
         */
        private QuoteDetails[] excludeExistingAlarms(QuoteDetails[] listings) {
            ArrayList<InstrumentInfo> availableListings = new ArrayList<InstrumentInfo>(Arrays.asList(listings));
            for (PriceAlarm alarm : InstrumentCache.INSTANCE.getByArbitrageId(this.alarm.getArbitrageId()).getKursalarme()) {
                for (InstrumentInfo listing : listings) {
                    boolean isSameInstrument = listing.getInstrumentId().equals(alarm.getInstrumentId());
                    boolean isCurrentInstrument = listing.getInstrumentId().equals(this.alarm.getInstrumentId());
                    if (isSameInstrument && (!isCurrentInstrument || this.alarm.isNewKursalarm())) {
                        availableListings.remove(listing);
                    }
                }
            }
            return availableListings.toArray(new QuoteDetails[0]);
        }


        /**
         * A delete is an alarm request without limits; both paths share sendAlarmRequest, which
         * differs only in the progress text and the flag given to LimitFlagCallback.
         */
        private void deleteAlarm(String instrumentId, String boerseCode, String boerseCodeVwd) {
            this.sendAlarmRequest(instrumentId, boerseCode, boerseCodeVwd, null, null, true);
        }

        private void saveAlarm(String instrumentId, String boerseCode, String boerseCodeVwd,
                               BigDecimal upperLimit, BigDecimal lowerLimit) {
            this.sendAlarmRequest(instrumentId, boerseCode, boerseCodeVwd, upperLimit, lowerLimit, false);
        }

        private void sendAlarmRequest(String instrumentId, String boerseCode, String boerseCodeVwd,
                                      BigDecimal upperLimit, BigDecimal lowerLimit, boolean isDelete) {
            Caller caller = ServiceProvider.getInstance().getAlarmCaller();
            AlarmRequest request = new AlarmRequest(instrumentId, boerseCode, boerseCodeVwd, upperLimit, lowerLimit);
            String progressText = isDelete ?
                    this.getString(R.string.notiz_limit_progress_limit_loeschen) :
                    this.getString(R.string.notiz_limit_progress_limit_schreiben);
            this.enqueueRequest(caller, request, new LimitFlagCallback(this, isDelete), progressText, true, true);
        }

        /**
         * After the first event, each selection stores the position and reloads exchanges for the
         * chosen instrument; when listings come back, refreshSelectedRate reapplies the stored
         * index and updates the rate.
         */
        public class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View item, int pos, long id) {
                // The first selection event comes from the initial spinner setup and is skipped
                if (LimitDetailContent.this.selectionEnabled) {
                    LimitDetailContent.this.selectedIndex = pos;
                    InstrumentInfo listing = LimitDetailContent.this.alarm.getArbitrageliste()[pos];
                    if (listing != null) {
                        LimitDetailContent.this.loadExchangePlaces(listing.getInstrumentId());
                    }
                } else {
                    LimitDetailContent.this.selectionEnabled = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        }
    }
}
