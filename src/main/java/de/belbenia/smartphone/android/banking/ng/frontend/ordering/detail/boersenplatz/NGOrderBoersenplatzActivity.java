/*
 * Drives the screen where the user picks the trading venue for a stock order and enters its
 * quantity and an optional limit. The activity only creates an inner delegate, which binds both
 * input fields to the StockOrder model and shows the holding of the selected tranche. When the
 * order is not fixed, it also fills a pager with up to four venue list controllers (domestic,
 * foreign, off-exchange, best execution) and restores a preselected offer. selectOffer keeps a
 * single offer chosen across those lists. The best-execution page fetches a price for the entered
 * quantity through BestExecutionRequestCallback, and the right button returns the chosen offer id
 * as the screen result.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.boersenplatz;

import app.response.SecurityOrdersResponse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.market.model.DepotTranche;
import app.market.model.OrderConstants;
import app.market.model.TradingOffer;
import app.market.model.codes.InstrumentFlags;
import push.cache.PushManager;
import app.order.request.StockOrder;
import app.depot.request.OrderPriceRequest;
import app.model.catalog.EnumValue;
import app.http.caller.Request;
import app.log.FormatUtils;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.ResultCode;
import app.dialog.task.BankingTask;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Activity typed on a Serializable parameter and a StockOrder model; all screen behaviour lives in
 * the delegate returned by createActivityDelegate.
 */
public class NGOrderBoersenplatzActivity extends BaseActivity<Serializable, StockOrder> {

    /**
     * One-element key array passed when the quantity field is bound in initQuantityAndLimitFields.
     */
    private static final String[] quantityFieldKeys = new String[] {
        NativeBridge.a(7468)
    };

    /**
     * One-element key array passed when the limit field is bound in initQuantityAndLimitFields.
     */
    private static final String[] limitFieldKeys = new String[] {
        NativeBridge.a(7469)
    };

    /**
     * Returns the shared static array itself, so a caller writing into it changes the keys used by
     * every later binding.
     */
    public static String[] getQuantityFieldKeys() {
        return quantityFieldKeys;
    }

    /**
     * Returns the shared static array itself, the same way getQuantityFieldKeys does.
     */
    public static String[] getLimitFieldKeys() {
        return limitFieldKeys;
    }

    /**
     * Each call builds a new delegate tied to this activity instance through the inner class's
     * outer reference.
     */
    @Override
    public NGOrderBoersenplatzActivity.OrderBoersenplatzFragment createActivityDelegate() {
        return new NGOrderBoersenplatzActivity.OrderBoersenplatzFragment();
    }

    /**
     * Non-static inner class, so it reaches the activity for dialogs, system services and the
     * button bar; it owns all selection state of the screen.
     */
    final class OrderBoersenplatzFragment
        extends ActivityDelegate<Serializable, StockOrder>
        implements ButtonBar.ButtonBarListener {

        /**
         * Pager of venue lists; assigned only for non-fixed orders, so it stays null when the
         * order is fixed.
         */
        private ControlPagerAdapter<BoersenplatzListController> exchangeGroup;
        private TextFieldBinder<StockOrder, BigDecimal> orderQuantityField;
        private TextFieldBinder<StockOrder, BigDecimal> limitField;
        /**
         * Each of these four controllers stays null when its page was not added in onCreateScreen;
         * every use checks for null first.
         */
        private BoersenplatzListController domesticSelection;
        private BoersenplatzListController foreignSelection;
        private BoersenplatzListController offExchangeSelection;
        private BoersenplatzListController bestExSelection;
        /**
         * Offer chosen from a list other than best execution; null when best execution is chosen
         * or nothing is chosen yet.
         */
        private TradingOffer selectedOffer;
        /**
         * Quantity of the last best-execution price result (or the model quantity when best
         * execution was preselected); takePendingNavigation skips a request when the quantity
         * equals it.
         */
        private BigDecimal lastQuantity;
        /**
         * True when the best-execution entry is the chosen one; onRightClick then returns a null
         * id.
         */
        private boolean bestExSelected;
        /**
         * Set while the best-execution page is showing for a non-fund security; it makes losing
         * focus on the quantity field fetch a new price.
         */
        private boolean bestExActive;
        private CheckBox limitCheckBox;
        private TextView stockLabel;
        private TextView quantityLabel;
        /**
         * Button bar whose right button is enabled only once an offer is shown and disabled again
         * by resetOrderForm.
         */
        private ButtonBar limitHelper;
        private TextView exchangeNameLabel;
        /**
         * Looked up only in the non-fixed branch of onCreateScreen.
         */
        private TextView minQuantityLabel;

        /**
         * Passes the enclosing activity and the application's lifecycle callbacks to the base
         * delegate.
         */
        private OrderBoersenplatzFragment() {
            super(NGOrderBoersenplatzActivity.this, BankingApplication.lifecycleCallbacks);
        }

        /**
         * Unregisters the currently selected venue list from PushManager; it does nothing when no
         * pager exists (fixed orders). It runs before the screen is left by back or either button.
         */
        private void checkPendingNavigation() {
            if (exchangeGroup != null) {
                BoersenplatzListController selected = exchangeGroup.getSelectedItem();
                PushManager.getInstance().removeListener(selected);
            }
        }

        /**
         * Requests the order price for the current quantity, with the model's confirmed hint
         * codes, showing a progress message. It runs only if the quantity is non-null and not
         * equal to lastQuantity. BigDecimal.equals also compares scale, so 10 after 10.0 still
         * triggers a new request.
         */
        private void takePendingNavigation() {
            BigDecimal quantity = this.orderQuantityField.getValue();
            if (quantity != null && !quantity.equals(lastQuantity)) {
                enqueueRequest(
                    ServiceProvider.getInstance().getOrderPriceCaller(),
                    new OrderPriceRequest(
                        quantity,
                        this.getModel().getBestaetigteHinweisCodes(false)
                    ),
                    new NGOrderBoersenplatzActivity.OrderBoersenplatzFragment.BestExecutionRequestCallback(),
                    getString(R.string.progress_ordering_lade_best_ex),
                    true,
                    true
                );
            }
        }

        /**
         * Undoes the visible selection after the model reports that a best-execution result
         * changed it: fixed name text, empty minimum quantity, right button off, no offer chosen.
         */
        private void resetOrderForm() {
            exchangeNameLabel.setText(NativeBridge.a(11901));
            minQuantityLabel.setText(null);
            limitHelper.setRightEnabled(false);
            selectedOffer = null;
            bestExSelected = false;
        }

        /**
         * Returns TRUE while any existing venue list still allows selection. Only when none does
         * is the push listener removed and the base back handling used. Example: only the domestic
         * list exists and it allows selection, so the result is TRUE and the listener stays
         * registered.
         */
        @Override
        public Boolean handleClearTimers() {
            if (
                (domesticSelection == null || !domesticSelection.isSelectionAllowed())
                && (foreignSelection == null || !foreignSelection.isSelectionAllowed())
                && (offExchangeSelection == null || !offExchangeSelection.isSelectionAllowed())
                && (bestExSelection == null || !bestExSelection.isSelectionAllowed())
            ) {
                checkPendingNavigation();
                return super.hasCustomBack();
            }

            return Boolean.TRUE;
        }

        /**
         * Leaves without setting a result, after unregistering the push listener.
         */
        @Override
        public void onLeftClick() {
            checkPendingNavigation();
            setMasked(false);
        }

        /**
         * Does nothing while the model is invalid. Otherwise the result carries the chosen offer's
         * id, or null for best execution or when no offer was chosen.
         */
        @Override
        public void onRightClick() {
            if (isModelValid()) {
                setResult(
                    ResultCode.RESULT_OK,
                    bestExSelected || selectedOffer == null ? null : selectedOffer.getId()
                );

                checkPendingNavigation();
                setMasked(false);
            }
        }

        /**
         * Applies only while a preselection is pending and a preselected short venue name is set.
         * It returns the first offer whose short name equals that name, otherwise the passed offer
         * unchanged. Because the result is fed into the next call, a match in the foreign list
         * replaces a match found in the domestic list.
         */
        private TradingOffer findPreselectedOffer(TradingOffer[] offers, TradingOffer preselectedOffer) {
            if (this.getModel().getOrderOptions().isPreselectionPending()) {
                String boersenName = this.getModel().getOrderOptions().getPreselectedBoersenplatz();
                if (boersenName != null) {
                    for (TradingOffer candidate : offers) {
                        String name = candidate.getBoersenplatzAngebot().getBoersenplatzKurzBez();
                        if (boersenName.equals(name)) {
                            preselectedOffer = candidate;
                            break;
                        }
                    }
                }
            }

            return preselectedOffer;
        }

        @Override
        public StockOrder createModel() {
            return StockOrder.getInstance();
        }

        /**
         * The layout must be set before any findViewById call below, and the base onCreateScreen
         * runs only after every view is prepared.
         */
        @Override
        public void onCreateScreen(Bundle state) {
            setLayoutRes(R.layout.ng_ordering_boersenplatz);
            StockOrder model = this.getModel();
            // An existing limit both checks the limit box and makes the limit binding active when
            // the fields are set up.
            boolean hasLimit = model.getLimit() != null;
            boolean fixed = model.getOrderOptions().isFixed();

            // Inflate the views for the order and limit fields
            this.initQuantityAndLimitFields(model, hasLimit, fixed);

            // Display the stock
            DepotTranche right = model.getSelectedTranche();
            // With a selected tranche, the holding is shown with 0 to 2 decimals, or a fixed text
            // when its piece count is null; without a tranche the whole row is hidden.
            if (right != null) {
                this.quantityLabel = (TextView)this.findViewById(R.id.lbl_menge);
                this.quantityLabel.setText(R.string.label_menge);
                BigDecimal stueck = right.getStueck();
                this.stockLabel = (TextView)this.findViewById(R.id.lbl_bestand);
                this.stockLabel
                    .setText(
                        this.formatString(
                            R.string.label_bestand,
                            new Object[] { stueck == null
                                    ? NativeBridge.a(11902)
                                    : FormatUtils.formatDecimalRange(stueck.doubleValue(), 0, 2) }
                        )
                    );
            } else {
                this.findViewById(R.id.lbl_zeile).setVisibility(View.GONE);
            }

            // Prepare the button bar
            this.limitHelper = ButtonBar.create(NGOrderBoersenplatzActivity.this, this);

            // Set the limit checkbox value
            this.limitCheckBox = (CheckBox)this.findViewById(R.id.chk_limit);
            if (hasLimit) {
                this.limitCheckBox.setChecked(true);
            }

            // Show the initial name of the exchange place
            this.exchangeNameLabel = (TextView)this.findViewById(R.id.lbl_boersenplatz_name);
            String exchangePlaceName = model.getBoersenplatzName();
            this.exchangeNameLabel.setText(exchangePlaceName == null ? NativeBridge.a(11903) : exchangePlaceName);

            // Exchange place selection panel
            View tabs = this.findViewById(R.id.pnl_boersenplatz_selection);
            // A fixed order offers no venue choice: the pager is hidden and exchangeGroup stays
            // null. The limit box only reacts when the limit type is editable.
            if (fixed) {
                // Fixed order: no exchange place selection
                if (!model.getLimitzusatz().isLimitTypeEditable()) {
                    this.limitCheckBox.setEnabled(false);
                } else {
                    this.limitCheckBox.setOnCheckedChangeListener(new NGOrderBoersenplatzActivity.OrderBoersenplatzFragment.LimitCheckListener());
                }

                tabs.setVisibility(View.GONE);
            } else {
                this.limitCheckBox.setOnCheckedChangeListener(new NGOrderBoersenplatzActivity.OrderBoersenplatzFragment.LimitCheckListener());

                // Show the minimum quantity of the preselected offer
                this.minQuantityLabel = (TextView)this.findViewById(R.id.lbl_mindestmenge);
                // The model's selected offer is the starting preselection; without it the minimum
                // quantity is blank and the right button stays off.
                TradingOffer preselectedOffer = model.getSelectedOffer();
                if (preselectedOffer != null) {
                    this.showMinQuantity(preselectedOffer);
                } else {
                    this.minQuantityLabel.setText(null);
                    this.limitHelper.setRightEnabled(false);
                }

                BoersenplatzListController selectedController = null;
                int selectedIndex = -1;
                // One full-screen dialog shared by every venue list controller.
                AppCompatDialog dialogHost = new AppCompatDialog(this.getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);

                // Offers of the prepared order
                SecurityOrdersResponse result = model.getPreparedOrder();

                // Add the alternative domestic exchange places
                this.exchangeGroup = PagerFactory.createPager(tabs);
                // Domestic and foreign venues are offered only when the options name no fixed
                // venue.
                if (model.getOrderOptions().getFixedBoersenplatz() == null) {
                    TradingOffer[] domesticOffers = result.getOrderangebote();
                    if (domesticOffers != null && domesticOffers.length > 0) {
                        preselectedOffer = this.findPreselectedOffer(domesticOffers, preselectedOffer);
                        this.domesticSelection = new BoersenplatzListController(
                            this,
                            this.getString(R.string.ordering_inland),
                            domesticOffers,
                            dialogHost
                        );
                        this.exchangeGroup.addItem(this.domesticSelection);
                        if (preselectedOffer != null) {
                            // Offers are matched by identity, so only the very instance from this
                            // array selects the domestic page.
                            int offerIndex = this.indexOfOffer(domesticOffers, preselectedOffer);
                            if (offerIndex != -1) {
                                selectedIndex = offerIndex;
                                selectedController = this.domesticSelection;
                            }
                        }
                    }

                    // Add the alternative foreign exchange places
                    TradingOffer[] foreignOffers = result.getOrderangeboteAusland();
                    // Foreign venues also need foreign trading enabled in BankingFacade. A foreign
                    // match wins only if no domestic page was already chosen.
                    if (BankingFacade.getInstance().isForeignTradingEnabled() && foreignOffers != null && foreignOffers.length > 0) {
                        preselectedOffer = this.findPreselectedOffer(foreignOffers, preselectedOffer);
                        this.foreignSelection = new BoersenplatzListController(
                            this,
                            this.getString(R.string.ordering_ausland),
                            foreignOffers,
                            dialogHost
                        );
                        this.exchangeGroup.addItem(this.foreignSelection);
                        if (selectedController == null && preselectedOffer != null) {
                            int foreignIndex = this.indexOfOffer(foreignOffers, preselectedOffer);
                            if (foreignIndex != -1) {
                                selectedIndex = foreignIndex;
                                selectedController = this.foreignSelection;
                            }
                        }
                    }
                }

                // Add the off-exchange place
                TradingOffer offExchangeOffer = result.getAusserBoerslichesAngebot();
                // The off-exchange page always holds one offer, so a match means index 0; matching
                // is by identity with the preselected offer.
                if (offExchangeOffer != null) {
                    this.offExchangeSelection = new BoersenplatzListController(
                        this,
                        this.getString(R.string.ordering_ausserboerslich),
                        new TradingOffer[] { offExchangeOffer },
                        dialogHost
                    );
                    this.exchangeGroup.addItem(this.offExchangeSelection);
                    if (selectedController == null && preselectedOffer == offExchangeOffer) {
                        selectedIndex = 0;
                        selectedController = this.offExchangeSelection;
                    }
                }

                // Add the best execution offer
                if (model.isBestExAvailable()) {
                    TradingOffer bestExOffer = model.getBestExOffer();
                    this.bestExSelection = new BoersenplatzListController(
                        this,
                        this.getString(R.string.ordering_best_ex),
                        bestExOffer != null ? new TradingOffer[] { bestExOffer } : null,
                        dialogHost
                    );
                    this.exchangeGroup.addItem(this.bestExSelection);
                    if (selectedController == null && preselectedOffer != null && preselectedOffer == bestExOffer) {
                        selectedIndex = 0;
                        this.bestExSelected = true;
                        this.lastQuantity = model.getOrderMenge();
                        selectedController = this.bestExSelection;
                    }
                }

                // selectedController is only set on a match, so preselectedOffer is non-null here.
                // Off-exchange venues disable the limit box.
                if (selectedController != null) {
                    this.exchangeGroup.selectItem(selectedController, true);
                    selectedController.setPendingSelection(selectedIndex, preselectedOffer);
                    if (!this.bestExSelected) {
                        this.selectedOffer = preselectedOffer;
                    }

                    if (InstrumentFlags.isAusserboerslich(preselectedOffer.getBoersenplatzAngebot().getBoersenplatz())) {
                        this.limitCheckBox.setEnabled(false);
                    }
                }

                // The pending flag is consumed here, so the name-based preselection is applied
                // only once. If no list contained the offer, selectedController is null and
                // selectOffer clears every list while still showing the offer.
                if (model.getOrderOptions().isPreselectionPending()) {
                    model.getOrderOptions().setPreselectionPending(false);
                    if (preselectedOffer != null) {
                        this.selectOffer(selectedController, preselectedOffer);
                    }
                }
            }

            super.onCreateScreen(state);
        }

        /**
         * The quantity binding uses a converter for 0 to 4 decimals with a null check and allows
         * 11 integer and 4 fraction digits. It is disabled for fixed orders; otherwise a focus
         * listener drives the keyboard and best-execution refresh.
         */
        private void initQuantityAndLimitFields(StockOrder model, boolean hasLimit, boolean fixed) {
            FieldBinder<StockOrder> fieldBinder = new FieldBinder(NGOrderBoersenplatzActivity.this);
            this.orderQuantityField = fieldBinder.bind(
                R.id.txt_ordermenge,
                OrderConstants.BIG_DECIMAL_CONVERTER_0_4,
                BindingRule.nullCheckRule,
                R.string.ordering_menge,
                NGOrderBoersenplatzActivity.getQuantityFieldKeys()
            );
            BindingRule<BigDecimal> quantityBinding = this.orderQuantityField.getDefaultBinding();
            quantityBinding.setInputType(-8194);
            quantityBinding.setInputState(TextInputConfig.withDigits(11, 4));
            if (fixed) {
                quantityBinding.setEnabled(false);
            } else {
                this.findViewById(R.id.txt_ordermenge)
                    .setOnFocusChangeListener(new NGOrderBoersenplatzActivity.OrderBoersenplatzFragment.OrderQuantityFocusListener());
            }

            // The limit field has two bindings. The default one is disabled and shows a
            // market-order hint for buy or sell. The extra binding under limitKey accepts 2 to 4
            // decimals bounded by zero, with 8 integer and 3 fraction digits.
            String limitKey = NativeBridge.a(11899);
            this.limitField = fieldBinder.bind(
                R.id.txt_limit,
                BindingRule.emptyDecimalConverter,
                null,
                R.string.ordering_limit,
                NGOrderBoersenplatzActivity.getLimitFieldKeys()
            );
            this.limitField.setHint(this.getString(model.isSell() ? R.string.limit_art_marktorder_verkauf : R.string.limit_art_marktorder_kauf));
            this.limitField.getDefaultBinding().setEnabled(false);
            BindingRule<BigDecimal> limitBinding = this.limitField
                .addBinding(limitKey, OrderConstants.BIG_DECIMAL_CONVERTER_2_4, BindingRule.zeroBoundDecimalRule);
            limitBinding.setEnabled(true);
            limitBinding.setInputType(-8194);
            limitBinding.setInputState(TextInputConfig.withDigits(8, 3));
            this.findViewById(R.id.txt_limit)
                .setOnFocusChangeListener(new NGOrderBoersenplatzActivity.OrderBoersenplatzFragment.LimitFocusListener());
            // With an existing limit the limitKey binding is notified so it takes effect;
            // otherwise the fields are simply filled from the model.
            this.registerListener(fieldBinder);
            if (hasLimit) {
                this.notifyUpdate(limitKey);
            } else {
                this.refreshModel(model);
            }
        }

        /**
         * Compares by identity, not equals, and returns the position or -1. Example: for [a, b, c]
         * and c the result is 2; for an equal but different object it is -1.
         */
        private int indexOfOffer(TradingOffer[] array, TradingOffer element) {
            int index = 0;
            TradingOffer[] offers = array;
            int count = array.length;

            for (int i = 0; i < count; ++i) {
                TradingOffer obj = offers[i];
                if (obj == element) {
                    return index;
                }

                ++index;
            }

            return -1;
        }

        /**
         * For the best-execution list and a non-fund security, it marks best execution active and
         * loads the quantity. A missing quantity shows a hint whose button moves focus to the
         * quantity field; otherwise a price is requested. Fund securities change nothing. For
         * other lists the flag clears only if best execution is not the chosen offer.
         */
        public void onFrame(BoersenplatzListController plugin) {
            if (plugin == this.bestExSelection) {
                StockOrder model = this.getModel();
                if (!model.getPreparedOrder().isWertpapierIstFonds()) {
                    this.bestExActive = true;
                    BigDecimal quantity = this.orderQuantityField.loadValue((List)null, false);
                    if (quantity == null) {
                        String message = this.getString(R.string.ordering_hinweis_best_ex_menge);
                        this.showInfoDialog(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                orderQuantityField.requestFocus();
                            }
                        });
                    } else {
                        this.takePendingNavigation();
                    }
                }
            } else if (!this.bestExSelected) {
                this.bestExActive = false;
            }
        }

        /**
         * Keeps a single choice by clearing every other existing list. Off-exchange venues disable
         * and uncheck the limit box, which fires LimitCheckListener if it was checked.
         */
        public void selectOffer(BoersenplatzListController plugin, TradingOffer offer) {
            if (this.domesticSelection != null && plugin != this.domesticSelection) {
                this.domesticSelection.clearSelection();
            }

            if (this.foreignSelection != null && plugin != this.foreignSelection) {
                this.foreignSelection.clearSelection();
            }

            if (this.offExchangeSelection != null && plugin != this.offExchangeSelection) {
                this.offExchangeSelection.clearSelection();
            }

            if (this.bestExSelection != null && plugin != this.bestExSelection) {
                this.bestExSelection.clearSelection();
            }

            EnumValue exchange = offer.getBoersenplatzAngebot().getBoersenplatz();
            if (InstrumentFlags.isAusserboerslich(exchange)) {
                this.limitCheckBox.setEnabled(false);
                this.limitCheckBox.setChecked(false);
            } else {
                this.limitCheckBox.setEnabled(true);
            }

            this.exchangeNameLabel.setText(InstrumentFlags.getName(exchange));
            this.showMinQuantity(offer);
            this.limitHelper.setRightEnabled(true);
            // Best execution is recorded by flag only, so onRightClick returns a null id for it.
            if (plugin == this.bestExSelection) {
                this.selectedOffer = null;
                this.bestExSelected = true;
            } else {
                this.selectedOffer = offer;
                this.bestExSelected = false;
            }
        }

        /**
         * Minimum quantity shown with 2 decimals, or a fixed text when the offer has none.
         */
        private void showMinQuantity(TradingOffer offer) {
            BigDecimal minQuantity = offer.getMindestMenge();
            this.minQuantityLabel
                .setText(minQuantity == null ? NativeBridge.a(11900) : FormatUtils.formatDecimals(minQuantity.doubleValue(), 2));
        }

        /**
         * Shows the soft keyboard for the view on focus and hides it from the view's window on
         * focus loss.
         */
        private final void setKeyboardVisible(View editText, boolean show) {
            InputMethodManager inputMethodManager = (InputMethodManager)NGOrderBoersenplatzActivity.this
                .getSystemService(NativeBridge.a(11898));
            if (show) {
                inputMethodManager.showSoftInput(editText, 0);
            } else {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

        /**
         * Task for the order price request started by takePendingNavigation; it updates the
         * best-execution list and lastQuantity.
         */
        private final class BestExecutionRequestCallback
            extends BankingTask<OrderPriceRequest, SecurityOrdersResponse, Void> {

            private BestExecutionRequestCallback() {
                super(NGOrderBoersenplatzActivity.this, true, true, BankingApplication.getLockRouter());
            }

            /**
             * Besides the base check, a result needs a prepared order id and a best-execution
             * offer to count as successful.
             */
            @Override
            public boolean isSuccessful(SecurityOrdersResponse result) {
                return super.isSuccessful(result)
                    && result.getPreparedOrderId() != null
                    && result.getBestExOrderangebot(false) != null;
            }

            @Override
            public void onSuccessHook(Request<OrderPriceRequest, Void> request, SecurityOrdersResponse result) {
                if (OrderBoersenplatzFragment.this.getModel().applyBestExResult((ActivityHost) NGOrderBoersenplatzActivity.this, result)) {
                    OrderBoersenplatzFragment.this.resetOrderForm();
                }

                OrderBoersenplatzFragment.this.bestExSelection.setOffers(result.getBestExOrderangebot(false));
                OrderBoersenplatzFragment.this.lastQuantity = OrderBoersenplatzFragment.this.orderQuantityField.getValue();
            }

            @Override
            public void onFinished(Request<OrderPriceRequest, Void> request, boolean running) {
                super.onFinished(request, running);
                if (!running) {
                    if (OrderBoersenplatzFragment.this.getModel().applyBestExResult((ActivityHost) null, (SecurityOrdersResponse) null)) {
                        OrderBoersenplatzFragment.this.resetOrderForm();
                    }

                    OrderBoersenplatzFragment.this.bestExSelection.setOffers((TradingOffer) null);
                }
            }
        }

        private final class LimitCheckListener implements CompoundButton.OnCheckedChangeListener {

            /**
             * Checking marks the limit binding updated and focuses the limit field; unchecking
             * refreshes the bindings. In both cases the limit field is then read back into the
             * model.
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OrderBoersenplatzFragment.this.notifyUpdate(NativeBridge.a(16333), true);
                    OrderBoersenplatzFragment.this.limitField.requestFocus();
                } else {
                    OrderBoersenplatzFragment.this.refresh(true);
                }

                OrderBoersenplatzFragment.this.limitField.readValue(OrderBoersenplatzFragment.this.getModel());
            }
        }

        private final class LimitFocusListener implements View.OnFocusChangeListener {

            /**
             * Only toggles the soft keyboard with focus.
             */
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                OrderBoersenplatzFragment.this.setKeyboardVisible(view, hasFocus);
            }
        }

        private final class OrderQuantityFocusListener implements View.OnFocusChangeListener {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                OrderBoersenplatzFragment.this.setKeyboardVisible(view, hasFocus);
                if (OrderBoersenplatzFragment.this.bestExActive && !hasFocus) {
                    OrderBoersenplatzFragment.this.orderQuantityField.loadValue((List)null, false);
                    OrderBoersenplatzFragment.this.takePendingNavigation();
                }
            }
        }
    }
}
