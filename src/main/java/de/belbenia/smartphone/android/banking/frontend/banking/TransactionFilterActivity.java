/*
 * Shows a transaction filter screen and returns the chosen TransactionFilter as its result. The
 * screen has three toggle buttons for the category, of which one is checked at a time, a spinner
 * for the time period and two amount fields. FilterPanel does the work: createModel turns the
 * incoming FilterHolder into a FilterData, and onCreateScreen fills the views from it and binds
 * the amount fields. The done menu item validates the model, builds a new filter and sets it as
 * the result. The static accessors at the end let the nested listener classes reach the panel's
 * private fields.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.core.view.MenuItemCompat;

import app.main.BankingApplication;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.rule.DecimalRangeRule;
import app.dialog.messages.ResultCode;

import de.belbenia.smartphone.android.banking.model.TransactionFilter;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TransactionFilterActivity extends BaseActivity<TransactionFilterActivity.FilterHolder, TransactionFilterActivity.FilterData> {

    /**
     * Single-element key arrays passed to the field binder for the lower and upper amount fields,
     * read through the public getters below.
     */
    private static final String[] amountFromKeys = new String[]{NativeBridge.get(16331)};
    private static final String[] amountToKeys = new String[]{NativeBridge.get(16332)};

    @Override
    public ActivityDelegate<FilterHolder, FilterData> createActivityDelegate() {
        return new FilterPanel();
    }

    /**
     * Holds the view references and the current filter. The filter starts as the incoming one and
     * is replaced only when the done item passes validation.
     */
    class FilterPanel extends de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate<FilterHolder, FilterData> {
        private ToggleButton allButton;
        private ToggleButton debitButton;
        private ToggleButton creditButton;
        private TransactionFilter filter;
        /**
         * Built from TimePeriod.values() in declaration order, so a period's ordinal is also its
         * spinner position.
         */
        private ArrayAdapter<de.belbenia.smartphone.android.banking.frontend.banking.TransactionFilter.TimePeriod> periodAdapter;

        public FilterPanel() {
            super(TransactionFilterActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Sets the result to the current filter, which is still the incoming one (possibly null)
         * unless done succeeded, then clears the mask and returns TRUE.
         */
        @Override
        public Boolean handleClearTimers() {
            setResult(ResultCode.FILTER_IS_SET, filter);
            setMasked(false);
            return Boolean.TRUE;
        }

        @Override
        public FilterData createModel() {
            // With no params the filter is null, and FilterData then leaves every field null, so
            // the screen starts from defaults.
            filter = getParams() == null ? null : getParams().getFilter();
            return new FilterData(filter);
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            setLayoutRes(R.layout.umsatz_filter);

            final FilterData dModel = getModel();

            allButton = (ToggleButton) findViewById(R.id.btn_alle);
            creditButton = (ToggleButton) findViewById(R.id.btn_gutschriften);
            debitButton = (ToggleButton) findViewById(R.id.btn_abbuchungen);

            allButton.setOnClickListener(new AllClickListener());
            creditButton.setOnClickListener(new CreditClickListener());
            debitButton.setOnClickListener(new DebitClickListener());

            // A stored category matching none of the three strings leaves all buttons unchecked;
            // the done item then falls back to the all category.
            if (dModel.category != null) {

                if (dModel.category.equals(getString(R.string.filter_category_alle))) {
                    allButton.setChecked(true);
                } else if (dModel.category.equals(getString(R.string.filter_category_gutschriften))) {
                    creditButton.setChecked(true);
                } else if (dModel.category.equals(getString(R.string.filter_category_abbuchungen))) {
                    debitButton.setChecked(true);
                }
            } else {
                // With no category, the all button is checked and the model gets the matching
                // string, so later code sees a non-null category.
                allButton.setChecked(true);
                dModel.category = getString(R.string.filter_category_alle);
            }

            periodAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, de.belbenia.smartphone.android.banking.frontend.banking.TransactionFilter.TimePeriod.values());
            periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            final Spinner periodSpinner = (Spinner) findViewById(R.id.period_spinner);
            periodSpinner.setAdapter(periodAdapter);
            periodSpinner.setOnItemSelectedListener(new PeriodSelectedListener());

            // Without a stored period the spinner keeps its default selection.
            if (dModel.period != null) {
                periodSpinner.setSelection(dModel.period.ordinal());
            }

            // Both amount fields use the decimal converter, a DecimalRangeRule with zero as its
            // bound, the same input type and digit limits of 9 and 2.
            final FieldBinder<FilterData> fieldBinder = new FieldBinder<>(this);
            BindingRule amountFromRule = fieldBinder.bind(R.id.edit_amount_from, BindingRule.decimalConverter, new DecimalRangeRule(BigDecimal.ZERO, true, false), R.string.filter_amount_from, getAmountFromKeys()).getDefaultBinding();
            amountFromRule.setInputType(-8194);
            amountFromRule.setInputState(TextInputConfig.withDigits(9, 2));

            BindingRule amountToRule = fieldBinder.bind(R.id.edit_amount_to, BindingRule.decimalConverter, new DecimalRangeRule(BigDecimal.ZERO, true, false), R.string.filter_amount_to, getAmountToKeys()).getDefaultBinding();
            amountToRule.setInputType(-8194);
            amountToRule.setInputState(TextInputConfig.withDigits(9, 2));

            // The binder is handed to onFrame, then the model is refreshed and listeners notified,
            // all before super.onCreateScreen runs.
            onFrame(fieldBinder);
            refreshModel(dModel);
            notifyModelListeners(dModel);

            TransactionFilterActivity.this.setTitle(R.string.filter);

            super.onCreateScreen(savedInstanceState);
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {

            // Id 0 is the done item added in prepareMenu.
            if (item.getItemId() == 0) {

                final FilterData dataModel = getModel();
                // When checkModel rejects the model, the filter and the result stay unchanged.
                if (checkModel(dataModel)) {

                    // The category is read from the buttons rather than the model. All is the
                    // fallback when neither credit nor debit is checked.
                    if (creditButton.isChecked()) {
                        dataModel.category = getString(R.string.filter_category_gutschriften);
                    } else if (debitButton.isChecked()) {
                        dataModel.category = getString(R.string.filter_category_abbuchungen);
                    } else {
                        dataModel.category = getString(R.string.filter_category_alle);
                    }

                    filter = new TransactionFilter(dataModel.category, dataModel.period, dataModel.amountFrom, dataModel.amountTo);
                    setResult(ResultCode.FILTER_IS_SET, filter);
                    setMasked(false);
                }
            }
            return false;
        }

        @Override
        public void onValidate(FilterData dataModel, List<String> messages) {

            super.onValidate(dataModel, messages);

            final BigDecimal amountFrom = dataModel.amountFrom;
            final BigDecimal amountTo = dataModel.amountTo;

            // Both bounds must be set for this check, and the upper bound must be strictly
            // greater. So from 50 and to 50 adds the order message, while one empty bound adds
            // nothing.
            if (amountFrom != null && amountTo != null && amountTo.compareTo(amountFrom) <= 0) {
                messages.add(getString(R.string.amount_order_validation_hinweis));
            }
        }

        @Override
        public boolean prepareMenu(Menu menu) {

            // Adds the done item with id 0; action flag 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which
            // keeps it in the action bar.
            menu.add(0, 0, 0, R.string.fertig_menu_item);
            MenuItemCompat.setShowAsAction(menu.findItem(0), 2);
            return false;
        }

        /**
         * startTimer returns the credit button, so this checks credit and unchecks the other two.
         * Setting a tapped button checked again keeps it on, even though the tap itself toggled it
         * off.
         */
        private class CreditClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                startTimer(FilterPanel.this).setChecked(true);
                getAllButton(FilterPanel.this).setChecked(false);
                getDebitButton(FilterPanel.this).setChecked(false);
            }
        }

        /**
         * Same pattern for debit, so after a tap on any of the three buttons exactly one is
         * checked.
         */
        private class DebitClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                getDebitButton(FilterPanel.this).setChecked(true);
                getAllButton(FilterPanel.this).setChecked(false);
                startTimer(FilterPanel.this).setChecked(false);
            }
        }

        private class AllClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                getAllButton(FilterPanel.this).setChecked(true);
                startTimer(FilterPanel.this).setChecked(false);
                getDebitButton(FilterPanel.this).setChecked(false);
            }
        }

        private class PeriodSelectedListener implements AdapterView.OnItemSelectedListener {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // getPeriodAdapter returns a raw ArrayAdapter, hence the cast; the position maps
                // to a TimePeriod because the adapter holds values() in order.
                de.belbenia.smartphone.android.banking.frontend.banking.TransactionFilter.TimePeriod timePeriod = (de.belbenia.smartphone.android.banking.frontend.banking.TransactionFilter.TimePeriod) getPeriodAdapter(FilterPanel.this).getItem(pos);
                // NONE is stored as null, so the model and the resulting filter carry no period.
                if (timePeriod != de.belbenia.smartphone.android.banking.frontend.banking.TransactionFilter.TimePeriod.NONE)
                    getModel().period = timePeriod;
                else
                    getModel().period = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }
    }

    /**
     * Serializable wrapper that carries the incoming filter as the screen's params.
     */
    static class FilterHolder implements Serializable {
        private TransactionFilter filter;

        public FilterHolder(TransactionFilter filter) {
            this.filter = filter;
        }

        public TransactionFilter getFilter() {
            return filter;
        }
    }

    /**
     * Editable form state. Its private fields are still reachable from FilterPanel because both
     * are nested in the same outer class.
     */
    static class FilterData {

        private String category;

        private de.belbenia.smartphone.android.banking.frontend.banking.TransactionFilter.TimePeriod period;

        private BigDecimal amountFrom;

        private BigDecimal amountTo;

        /**
         * A null filter leaves all four fields null.
         */
        public FilterData(TransactionFilter filter) {

            if (filter != null) {
                category = filter.getCategory();
                period = filter.getPeriod();
                amountFrom = filter.getAmountFrom();
                amountTo = filter.getAmountTo();
            }
        }
    }

    /**
     * These accessors are used by the listener classes nested in FilterPanel; startTimer returns
     * creditButton.
     */
    static ToggleButton getAllButton(FilterPanel panel) {
        return panel.allButton;
    }

    static ToggleButton getDebitButton(FilterPanel panel) {
        return panel.debitButton;
    }

    static ToggleButton startTimer(FilterPanel panel) {
        return panel.creditButton;
    }

    public static String[] getAmountFromKeys() {
        return amountFromKeys;
    }

    public static String[] getAmountToKeys() {
        return amountToKeys;
    }

    static ArrayAdapter getPeriodAdapter(FilterPanel panel) {
        return panel.periodAdapter;
    }
}
