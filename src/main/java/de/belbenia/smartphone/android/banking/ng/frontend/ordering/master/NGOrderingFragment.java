/*
 * Drives a securities order entry screen: the inner content page binds a StockOrder model to its
 * views, shows or hides panels as the order's state advances, and reacts to results from the
 * tranche, venue, notices and TAN activities. At bind time the isKauf, isStreichung and remaining
 * request kinds decide which panels, inputs and click handlers are live. Network work goes through
 * an OrderActions presenter created in bindContent, which calls back into public methods such as
 * onPreviewUpdated, openDocumentPreview, showAngeboteError and setInProgress. The account field is
 * shared state: it is looked up from saved state on restore or taken from DepotSelection on fresh
 * creation, and it feeds every presenter request. LimitZusatzFilter narrows the limit extension
 * catalog to the codes the order allows.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.master;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.market.model.DepotTranche;
import app.market.model.OrderConstants;
import app.market.model.OrderDetails;
import app.market.model.codes.MarketCode;
import app.market.model.codes.OrderKindUtils;
import app.market.model.codes.OrderLimitExtension;
import app.order.request.OrderRequest;
import app.order.request.StockOrder;
import app.order.request.StockOrder.State;
import app.response.CostStatementResponse;
import app.response.OrderPreview;
import app.response.SecurityOrdersResponse;
import app.depot.session.DepotSession;
import app.session.SessionManager;
import app.model.catalog.CatalogItem;
import app.model.catalog.CatalogItemFilter;
import app.model.catalog.ItemCatalog;
import app.log.AppLogFacade;
import app.log.CalendarUtils;
import app.log.FormatUtils;
import app.ui.adapter2.FilteredSpinnerAdapter;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.ui.binding.filter.TextInputConfig;
import app.validation.format.ParseResult;
import app.validation.format.TextConverter;
import app.validation.rule.DateRangeRule;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;

import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.bestand.NGOrderTranchenActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.boersenplatz.NGOrderBoersenplatzActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise.NGOrderHinweiseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import app.strings.n_2;

public class NGOrderingFragment extends NGAbstractContentFragment<OrderRequest, StockOrder>
{
    @Override
    public NGAbstractContentFragment<OrderRequest, StockOrder>.ContentPage createFragmentDelegate()
    {
        return new OrderingContent();
    }

    /**
     * Key arrays passed to FieldBinder.bind for each bound input in bindInputs; one array per
     * field.
     */
    private static final String[] aktivierungslimitKeys = new String[] { n_2.a(16250) };
    private static final String[] limit2OcoKeys = new String[] { n_2.a(16251) };
    private static final String[] trailingStopKeys = new String[] { n_2.a(16252) };
    private static final String[] gueltigBisKeys = new String[] { n_2.a(16253) };

    /**
     * Created anew in each bindContent call, before any step that can start a request, and used by
     * the click listeners and result handlers to load holdings, request offers, check and submit
     * the order.
     */
    private OrderActions presenter;

    /**
     * Content page that owns every view reference and reacts to model changes; its view fields
     * stay null until bindContent runs, and the holdings and offers panels are only looked up for
     * orders that are neither isKauf nor isStreichung.
     */
    final class OrderingContent extends NGAbstractContentFragment<OrderRequest, StockOrder>.ContentPage implements ButtonBar.ButtonBarListener
    {
        public OrderingContent()
        {
            // Inflates the ng_ordering layout; the boolean flags are interpreted by the base
            // class.
            super(NGOrderingFragment.this, R.layout.ng_ordering, true, false, false);
        }

        private TextView isinWknLabel;
        private TextView securityNameLabel;
        private TextView generalErrorLabel;

        /**
         * Assigned only in the branch of bindContent for orders that are neither isKauf nor
         * isStreichung, so showBestandError checks it for null.
         */
        private View bestandErrorPanel;
        private TextView bestandErrorLabel;

        private View bestandPanel;
        private TextView bestandValueLabel;
        private ImageView bestandIndicator;

        /**
         * Like bestandErrorPanel, only assigned for orders that are neither isKauf nor
         * isStreichung; showAngeboteError returns early while it is null.
         */
        private View angeboteErrorPanel;
        private TextView angeboteErrorLabel;

        private View hinweisePanel;
        private TextView hinweiseStatusLabel;
        /**
         * Its visibility doubles as the gate for HinweiseClickListener: once updateHinweise hides
         * it, tapping the notices panel does nothing.
         */
        private ImageView hinweiseIndicator;

        private View boersenplatzPanel;
        private TextView boersenplatzLabel;
        private TextView orderQuantityLabel;
        private TextView limitLabel;
        /**
         * Hidden in bindContent for isStreichung orders and for isKauf orders whose limit is not
         * editable; in those cases the venue panel also gets no click listener.
         */
        private ImageView boersenplatzIndicator;

        private View limitzusatzPanel;
        private Spinner limitzusatzSpinner;
        /**
         * Catalog-backed adapter whose filter is replaced in updateLimitzusatz with a
         * LimitZusatzFilter built from the order's allowed extensions.
         */
        private FilteredSpinnerAdapter limitzusatzAdapter;
        private View limitValuesPanel;
        private View limit2OcoPanel;
        private View trailingStopPanel;
        private Spinner trailingStopSpinner;

        private View gueltigBisPanel;
        /**
         * Binds the read-only validity date field; its converter ignores typed text, so the date
         * reaches the order only through ChooseDateListener or ClearDateListener.
         */
        private TextFieldBinder<StockOrder, Date> gueltigBisBinder;

        private View costInformationPanel;
        private ButtonBar buttonBar;

        /**
         * Depot account the order is placed against; it is kept unchanged when a sale, isKauf or
         * isStreichung order sees another account selected, and writeState dereferences it, so it
         * must be set before state is saved.
         */
        private BankContract account;
        /**
         * Starts at 0, which is View.VISIBLE, so the validity panel shows once the order reaches
         * State.ALL until a venue result sets it from order.isGueltigBisHidden().
         */
        private int gueltigBisVisibility;
        /**
         * Set when saved state is found; it stops updateHinweise and showBoersenplatz from
         * launching their detail activities on their own after a restore.
         */
        private boolean restored;

        @Override
        public boolean isStateValid(Bundle state)
        {
            // Reads back the saved account number and resolves it against the session's bank
            // state; the result may be null if no account matches.
            final String accountNumber = state.getString(n_2.a(355));

            account = SessionManager.getInstance().bankState().findAccount(accountNumber);

            restored = true;

            // Returns false in every case, after recording the account and the restored flag for
            // createModel.
            return false;
        }

        @Override
        public StockOrder createModel()
        {
            // Depends on isStateValid having run first: on restore the account was already looked
            // up there, so only the fresh path reads the current selection.
            if (restored)
                return StockOrder.restoreInstance();

            account = DepotSelection.currentAccount();

            return new StockOrder(getParams());
        }

        @Override
        public void onAccountSelected(BankContract newAccount)
        {
            StockOrder order = (StockOrder) getModel();

            // Accounts are compared by reference, so only a different BankContract instance counts
            // as a change.
            if (newAccount != this.account)
            {
                OrderRequest req = order.getRequest();
                // Sale, isKauf and isStreichung orders stay tied to their original account; the
                // error text is produced with the old account's number.
                if (req.isSale() || req.isKauf() || req.isStreichung())
                {
                    String err = order.getAccountChangeError(getHostActivity(), this.account.getNummer());

                    // For a sale the view is re-rendered from the order's own error state rather
                    // than showing err directly.
                    if (req.isSale())
                        updateView(order, false);
                    else
                    {
                        generalErrorLabel.setText(err);
                        generalErrorLabel.setVisibility(View.VISIBLE);
                        // Hiding the cost panel also disables the button bar, so the order cannot
                        // be checked or submitted against the mismatched account.
                        setCostInformationVisible(false);
                    }
                }
                else
                {
                    // For any other request kind the new account is adopted, account-bound data is
                    // reset and holdings or offers are requested again with restartRequest true.
                    this.account = newAccount;
                    order.resetAccountData();
                    updateDepotState(order, true);
                }
            }
            else if (order.hasAccountError())
            {
                if (order.getRequest().isSale())
                    updateView(order, false);
                else
                {
                    generalErrorLabel.setVisibility(View.GONE);
                    buttonBar.setButtonsEnabled(true);
                }
            }
        }

        @Override
        public void bindContent(View view, Bundle state)
        {
            // Must come before updateDepotState further down, which issues presenter requests.
            presenter = new OrderActions(this);

            StockOrder order = (StockOrder) getModel();

            OrderRequest req = order.getRequest();
            boolean isKauf = req.isKauf();
            // Only evaluated when isKauf is false, so at most one of the two flags is true.
            boolean isStreichung = !isKauf && req.isStreichung();

            // Runs before the view lookups below because it binds the input fields and triggers a
            // refresh through notifyRefresh.
            bindInputs(order, isKauf, isStreichung);

            Activity activity = getHostActivity();
            // Created before any updateView call, since updateView and setCostInformationVisible
            // toggle its buttons.
            buttonBar = ButtonBar.create(activity, this, R.string.button_cancel, R.string.ordering_button_action_check, this);

            isinWknLabel = (TextView) view.findViewById(R.id.lbl_isin_wkn);
            securityNameLabel = (TextView) view.findViewById(R.id.lbl_wertpapier_bezeichnung);
            generalErrorLabel = (TextView) view.findViewById(R.id.lbl_general_error);
            generalErrorLabel.setTextColor(Color.RED);

            hinweisePanel = view.findViewById(R.id.pnl_orderhinweise);
            bestandPanel = view.findViewById(R.id.pnl_bestand);

            // isKauf and isStreichung orders never show holdings or notices, so their error panels
            // and listeners are not wired and those fields stay null.
            if (isKauf || isStreichung)
            {
                bestandPanel.setVisibility(View.GONE);
                hinweisePanel.setVisibility(View.GONE);
            }
            else
            {
                bestandErrorPanel = view.findViewById(R.id.pnl_bestand_error);
                bestandErrorLabel = (TextView) bestandErrorPanel.findViewById(R.id.lbl_bestand_error);
                bestandErrorLabel.setTextColor(Color.RED);
                bestandErrorPanel.findViewById(R.id.btn_retry_bestand).setOnClickListener(new RetryHoldingsListener());

                bestandPanel.setOnClickListener(new TranchenClickListener());
                bestandValueLabel = (TextView) bestandPanel.findViewById(R.id.lbl_gewaehlter_bestand_value);
                bestandIndicator = (ImageView) bestandPanel.findViewById(R.id.img_bestand_detail_indicator);

                angeboteErrorPanel = view.findViewById(R.id.pnl_angebote_error);
                angeboteErrorLabel = (TextView) angeboteErrorPanel.findViewById(R.id.lbl_angebote_error);
                angeboteErrorLabel.setTextColor(Color.RED);
                angeboteErrorPanel.findViewById(R.id.btn_retry_angebote).setOnClickListener(new RetryOffersListener());

                hinweisePanel.setOnClickListener(new HinweiseClickListener());
                hinweiseStatusLabel = (TextView) hinweisePanel.findViewById(R.id.lbl_orderhinweise_status);
                hinweiseIndicator = (ImageView) hinweisePanel.findViewById(R.id.img_orderhinweise_detail_indicator);
            }

            costInformationPanel = view.findViewById(R.id.pnl_cost_information);

            boersenplatzPanel = view.findViewById(R.id.pnl_boersenplatz);
            boersenplatzLabel = (TextView) boersenplatzPanel.findViewById(R.id.lbl_boersenplatz_name);
            orderQuantityLabel = (TextView) boersenplatzPanel.findViewById(R.id.lbl_ordermenge);
            limitLabel = (TextView) boersenplatzPanel.findViewById(R.id.lbl_limit);
            boersenplatzIndicator = (ImageView) boersenplatzPanel.findViewById(R.id.img_boersenplatz_detail_indicator);

            // Example: an isKauf order whose limit extension reports the limit as not editable
            // loses the arrow and gets no listener, so the venue cannot be changed.
            if (isStreichung || (isKauf && !order.getLimitzusatz().isLimitEditable(order.getLimit())))
                boersenplatzIndicator.setVisibility(View.GONE);
            else
                boersenplatzPanel.setOnClickListener(new BoersenplatzClickListener());

            limitzusatzPanel = view.findViewById(R.id.pnl_limitzusatz);
            limitzusatzSpinner = (Spinner) limitzusatzPanel.findViewById(R.id.ddb_limitzusatz);
            limitzusatzAdapter = new FilteredSpinnerAdapter(activity,
                    SessionManager.getInstance().bankState().getEnumManager().getCatalog(MarketCode.ORDER_LIMIT_ZUSATZ.getId()),
                    ItemCatalog.SortOrder.SHORT_DESCRIPTION, null, ItemCatalog.codeComparator);
            limitzusatzSpinner.setAdapter(limitzusatzAdapter);

            // The limit extension can only be chosen for orders that are neither isKauf nor
            // isStreichung; for the others the spinner just displays the order's value.
            if (isKauf || isStreichung)
                limitzusatzSpinner.setEnabled(false);
            else
            {
                limitzusatzSpinner.setPromptId(R.string.ordering_limitzusatz);
                limitzusatzSpinner.setOnItemSelectedListener(new LimitzusatzSelectionListener());
            }

            limitValuesPanel = limitzusatzPanel.findViewById(R.id.pnl_limitzusatz_limitvalues);
            limit2OcoPanel = limitValuesPanel.findViewById(R.id.pnl_limit_2_oco);
            trailingStopPanel = limitValuesPanel.findViewById(R.id.pnl_trailing_stop);
            trailingStopSpinner = (Spinner) trailingStopPanel.findViewById(R.id.ddb_trailing_stop_unit);
            trailingStopSpinner.setOnItemSelectedListener(new TrailingStopSelectionListener());
            // Only isStreichung orders lock the trailing stop unit; isKauf orders can still switch
            // it.
            trailingStopSpinner.setEnabled(!isStreichung);

            gueltigBisPanel = view.findViewById(R.id.pnl_gueltig_bis);

            final String isin = req.getIsin();
            // Falls back to the WKN when the ISIN is null or empty.
            if ((isin == null) || (isin.length() <= 0))
                isinWknLabel.setText(req.getWkn());
            else
                isinWknLabel.setText(isin);

            // isKauf and isStreichung orders render venue and limit extension once from the order
            // without issuing depot requests; the title of an isKauf order comes from the existing
            // order's type.
            if (isKauf)
            {
                showBoersenplatz(order);
                updateLimitzusatz(order, false);
                setTitleRes(OrderKindUtils.getNameId(order.getRequest().getExistingOrder().getOrdertypValue()));
            }
            else if (isStreichung)
            {
                showBoersenplatz(order);
                updateLimitzusatz(order, false);
                setTitleRes(R.string.order_geschaeftsart_order_streichen);
            }
            else
            {
                // Any other kind goes through updateView with restart true, which also restores
                // the chosen tranche, venue and limit extension.
                updateView(order, true);
                // Depot data is only requested when the stored account is still the globally
                // selected one, so a restored screen for another account does not start requests
                // for it.
                if (account == DepotSelection.currentAccount())
                    updateDepotState(order, false);
                setTitleRes(order.isSell() ? R.string.ordering_verkauf : R.string.ordering_kauf);
            }

            securityNameLabel.setText(order.getSecurityName());

            // Success and cancel results from the TAN flow are registered so they can be replayed
            // through onResultsReplay if they arrive while the page is not showing.
            registerResultTimer(ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY);
            registerResultTimer(ResultCode.TRANSACTION_CANCELLED);
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent intent)
        {
            // The base class handles the result first; the cases below only update this page.
            super.onResultDelivered(requestCode, resultCode, intent);

            switch (requestCode)
            {
                case TAN_INPUT:
                {
                    if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY)
                    {
                        // A finished TAN transaction closes the flow with the order-success result
                        // code and removes the mask.
                        setResult(ResultCode.RESULT_CODE_ORDER_SUCCESSFUL, (Serializable) null);
                        setMasked(false);
                    }
                    break;
                }
                case REQUEST_CODE_HINWEISE:
                {
                    if (resultCode == ResultCode.RESULT_OK)
                    {
                        StockOrder order = (StockOrder) getModel();

                        // The panels are only refreshed when confirmHinweise returns true;
                        // showBoersenplatz may then open the venue picker for a new order.
                        if (order.confirmHinweise())
                        {
                            updateHinweise(order);
                            updateView(order, false);
                            showBoersenplatz(order);
                        }
                    }
                    break;
                }
                case REQUEST_CODE_BESTAND:
                {
                    if (resultCode == ResultCode.RESULT_OK)
                    {
                        StockOrder order = (StockOrder) getModel();

                        // The result carries the tranche index as an Integer; offers are requested
                        // again only when selectTranche reports a change, preferring the account
                        // key over the account number.
                        if (order.selectTranche(((Integer) extractResult(intent)).intValue()))
                        {
                            showBestand(order.getSelectedTranche());
                            updateView(order, false);

                            if (account.getAccountKey() != null)
                                presenter.requestOffers(account.getAccountKey(), (StockOrder) getModel());
                            else
                                presenter.requestOffers(account.getNummer(), (StockOrder) getModel());
                        }
                    }
                    break;
                }
                case REQUEST_CODE_BOERSENPLATZ:
                {
                    StockOrder order = (StockOrder) getModel();

                    // Without a venue list there is nothing to select, so an OK result only
                    // re-renders the venue label.
                    if (order.getBoersenplaetze() == null)
                    {
                        if (resultCode == ResultCode.RESULT_OK)
                            showBoersenplatz(order);
                    }
                    else if (resultCode == ResultCode.RESULT_OK)
                    {
                        // The result carries the venue id as a Long.
                        boolean boersenplatzChanged = order.selectBoersenplatz((Long) extractResult(intent));

                        showBoersenplatz(order);

                        // Stored in a field so that later updateView calls keep the validity
                        // panel's visibility until the next venue result.
                        gueltigBisVisibility = order.isGueltigBisHidden() ? View.GONE : View.VISIBLE;
                        updateView(order, false);

                        // A changed venue refreshes the limit extension filter and selection from
                        // the order.
                        if (boersenplatzChanged)
                            updateLimitzusatz(order, true);
                    }
                    else if (order.resetBoersenplatz())
                    {
                        updateView(order, false);
                        showBoersenplatz(order);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onResultsReplay(ResultCode resultCode, Serializable[] replayableData)
        {
            // Same handling as a TAN_INPUT success in onResultDelivered, for a result that was
            // held by the result timers.
            if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY)
            {
                setResult(ResultCode.RESULT_CODE_ORDER_SUCCESSFUL, (Serializable) null);
                setMasked(false);
            }
        }

        @Override
        public void writeState(Bundle state)
        {
            super.writeState(state);

            // Stored under a key read back in isStateValid; account must not be null at this
            // point.
            String accountNumber = account.getNummer();
            state.putString(n_2.a(354), accountNumber);
        }

        private void bindInputs(StockOrder order, boolean isKauf, boolean isStreichung)
        {
            // One binder holds all four field bindings and is registered as a listener at the end.
            FieldBinder<StockOrder> binder = new FieldBinder<StockOrder>(this);

            // The three decimal fields share one converter and the zeroBoundDecimalRule; they are
            // editable unless the order is isStreichung.
            BindingRule aktivierungslimitField = binder.bind(R.id.txt_aktivierungslimit, OrderConstants.BIG_DECIMAL_CONVERTER_2_4, BindingRule.zeroBoundDecimalRule, R.string.ordering_aktivierungslimit, aktivierungslimitKeys).getDefaultBinding();
            aktivierungslimitField.setEnabled(!isStreichung);
            aktivierungslimitField.setInputType(-8194);
            aktivierungslimitField.setInputState(TextInputConfig.withDigits(8, 4));

            BindingRule limit2OcoField = binder.bind(R.id.txt_limit_2_oco, OrderConstants.BIG_DECIMAL_CONVERTER_2_4, BindingRule.zeroBoundDecimalRule, R.string.ordering_limit_2_oco, limit2OcoKeys).getDefaultBinding();
            limit2OcoField.setEnabled(!isStreichung);
            limit2OcoField.setInputType(-8194);
            limit2OcoField.setInputState(TextInputConfig.withDigits(8, 4));

            BindingRule trailingStopField = binder.bind(R.id.txt_trailing_stop, OrderConstants.BIG_DECIMAL_CONVERTER_2_4, BindingRule.zeroBoundDecimalRule, R.string.ordering_trailing_stop, trailingStopKeys).getDefaultBinding();
            trailingStopField.setEnabled(!isStreichung);
            trailingStopField.setInputType(-8194);
            // Differs from the two fields above only in the first withDigits argument, 10 instead
            // of 8.
            trailingStopField.setInputState(TextInputConfig.withDigits(10, 4));

            // The tomorrow Calendar is also handed to ChooseDateListener, which mutates it on each
            // pick.
            Calendar tomorrow = CalendarUtils.daysFromToday(1);
            Date tomorrowDate = tomorrow.getTime();
            Date laterDate = CalendarUtils.endOfNextYear().getTime();

            gueltigBisBinder = binder.bind(R.id.txt_gueltig_bis, new TextConverter<Date>()
            {
                @Override
                public ParseResult<Date> parse(Editable text, String hint)
                {
                    // Parsing ignores the typed text and returns the order's current date, so the
                    // field never writes a value of its own to the order.
                    return new ParseResult<Date>(order.getGueltigBis(), null);
                }

                @Override
                public String format(Date value)
                {
                    return FormatUtils.formatLocalDate(value);
                }
            },
                    new DateRangeRule(tomorrowDate, laterDate, false),
                    R.string.ordering_gueltig_bis,
                    gueltigBisKeys);
            // The text field is disabled; the date is changed through the choose and delete
            // buttons only.
            gueltigBisBinder.getDefaultBinding().setEnabled(false);

            OrderDetails boersenplatz = order.getRequest().getExistingOrder();
            // Despite its name, this variable is the request's existing order, which may be null;
            // for a Zeichnung order type the field's hint is replaced.
            if ((boersenplatz != null) && OrderKindUtils.isZeichnung(boersenplatz.getOrdertypValue()))
            {
                String labelOverride = getHostActivity().getString(R.string.orderbuch_position_gueltigkeit_zuteilungstag);
                gueltigBisBinder.setHint(labelOverride);
            }

            View chooseGueltigBisButton = getContentView().findViewById(R.id.btn_gueltig_bis_choose);
            // The date picker is hidden for isStreichung orders and for isKauf orders whose limit
            // extension does not allow editing the date.
            if (isStreichung || (isKauf && !order.getLimitzusatz().isGueltigBisEditable()))
                chooseGueltigBisButton.setVisibility(View.GONE);
            else
                chooseGueltigBisButton.setOnClickListener(new ChooseDateListener(tomorrow, tomorrowDate));

            View deleteGueltigBisButton = getContentView().findViewById(R.id.btn_gueltig_bis_delete);
            // Clearing the date is only offered for orders that are neither isKauf nor
            // isStreichung.
            if (isKauf || isStreichung)
                deleteGueltigBisButton.setVisibility(View.GONE);
            else
                deleteGueltigBisButton.setOnClickListener(new ClearDateListener());

            registerListener(binder);
            notifyRefresh();
        }

        private void updateDepotState(StockOrder order, boolean restartRequest)
        {
            // Without restartRequest the depot is only queried while the order is still INITIAL,
            // so re-binding after progress does not repeat requests.
            if (!restartRequest && (order.getState() != State.INITIAL))
                return;

            // Holdings are loaded for sales and offers for other requests, both by account number;
            // with no order permission the depot error is shown instead.
            if (DepotSelection.hasOrderPermission())
            {
                if (restartRequest)
                    updateView(order, false);
                else
                    generalErrorLabel.setVisibility(View.GONE);

                if (order.getRequest().isSale())
                    presenter.loadHoldings(account.getNummer(), (StockOrder) getModel());
                else
                    presenter.requestOffers(account.getNummer(), (StockOrder) getModel());
            }
            else
            {
                if (restartRequest)
                {
                    // On restart the depot error is computed on the order and then rendered
                    // through updateView instead of being set on the label here.
                    order.getDepotError(getHostActivity());

                    updateView(order, false);
                }
                else
                {
                    generalErrorLabel.setText(order.getDepotError(getHostActivity()));
                    generalErrorLabel.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Recomputes every panel's visibility from the order's state; with restart true it also
         * re-renders tranche, venue and limit extension content that otherwise is only refreshed
         * by the result handlers.
         */
        public void updateView(StockOrder order, boolean restart)
        {
            // The holdings panel and its error only apply to sales; notices only apply to
            // non-sales.
            final boolean orderChange = order.getRequest().isSale();

            showGeneralError(order.getGeneralError());
            showBestandError(orderChange ? order.getBestandError() : null);

            State state = order.getState();

            if (orderChange && State.BESTAND.isActiveIn(state))
            {
                bestandPanel.setVisibility(View.VISIBLE);

                if (restart)
                    showBestand(order.getSelectedTranche());
            }
            else
                bestandPanel.setVisibility(View.GONE);

            showAngeboteError(order.getAngeboteError());

            if (!orderChange && State.HINWEISE.isReachedBy(state))
            {
                hinweisePanel.setVisibility(View.VISIBLE);
                updateHinweise(order);
            }
            else
                hinweisePanel.setVisibility(View.GONE);

            // The venue stage and State.ALL are checked with the sale flag, so each order kind can
            // reach them at a different state; State.ALL is only checked once the venue stage is
            // reached.
            if (State.BOERSENPLATZ.isReachedFor(state,orderChange))
            {
                boersenplatzPanel.setVisibility(View.VISIBLE);

                if (restart)
                    showBoersenplatz(order);

                if (State.ALL.isReachedFor(state,orderChange))
                {
                    limitzusatzPanel.setVisibility(View.VISIBLE);
                    gueltigBisPanel.setVisibility(gueltigBisVisibility);
                    // Reaching State.ALL shows cost information, which also enables the button
                    // bar.
                    setCostInformationVisible(true);

                    if (restart)
                        updateLimitzusatz(order, true);
                }
                else
                {
                    limitzusatzPanel.setVisibility(View.GONE);
                    gueltigBisPanel.setVisibility(View.GONE);
                }
            }
            else
            {
                boersenplatzPanel.setVisibility(View.GONE);
                limitzusatzPanel.setVisibility(View.GONE);
                gueltigBisPanel.setVisibility(View.GONE);
                // Before the venue stage the buttons are disabled; between the venue stage and
                // State.ALL they are left as they were.
                buttonBar.setButtonsEnabled(false);
            }
        }

        private void updateHinweise(StockOrder order)
        {
            // Three cases: null means the notices are not yet confirmed, a non-empty array means
            // codes were confirmed, an empty array means there are none.
            Long[] accepted = order.getBestaetigteHinweisCodes(false);
            if (accepted == null)
            {
                hinweiseStatusLabel.setText(n_2.a(348));
                hinweiseIndicator.setVisibility(View.VISIBLE);

                // New orders open the notices screen right away, except after a restore.
                if (!restored && order.getRequest().isNewOrder())
                    startActivityForResult(NGOrderHinweiseActivity.class, RequestCode.REQUEST_CODE_HINWEISE);
            }
            else if (accepted.length > 0)
            {
                String message = n_2.a(349);
                AppLogFacade.logDebug(message, message);
                hinweiseStatusLabel.setText(n_2.a(350));
            }
            else
            {
                String message = n_2.a(351);
                AppLogFacade.logDebug(message, message);
                hinweiseStatusLabel.setText(R.string.ordering_hinweise_nicht_vorhanden);

                // With no notices the indicator is hidden, which also turns off the panel's click
                // handler.
                hinweiseIndicator.setVisibility(View.GONE);
            }
        }

        private void showBestand(DepotTranche bestand)
        {
            // A null tranche shows a placeholder text; otherwise the piece count is formatted with
            // formatDecimalRange using 2 and 4.
            if (bestand == null)
                bestandValueLabel.setText(n_2.a(346));
            else
                bestandValueLabel.setText(n_2.a(347) + FormatUtils.formatDecimalRange(bestand.getStueck().doubleValue(), 2, 4));
        }

        private void showBoersenplatz(StockOrder order)
        {
            // A venue list without a selected venue opens the picker for a new, non-restored
            // order; otherwise a placeholder is shown and quantity and limit are cleared. If both
            // are null, the else branch runs.
            if ((order.getBoersenplatz() == null) && (order.getBoersenplaetze() != null))
            {
                if (!restored && order.getRequest().isNewOrder())
                    startActivityForResult(NGOrderBoersenplatzActivity.class, RequestCode.REQUEST_CODE_BOERSENPLATZ);
                else
                {
                    boersenplatzLabel.setText(n_2.a(342));
                    orderQuantityLabel.setText(null);
                    limitLabel.setText(null);
                }
            }
            else
            {
                boersenplatzLabel.setText(order.getBoersenplatzName());

                String quantityText = getString(R.string.ordering_menge);
                String delimiter = n_2.a(343);
                orderQuantityLabel.setText(quantityText + delimiter + FormatUtils.formatDecimalRange(order.getOrderMenge().doubleValue(), 0, 4));

                BigDecimal limit = order.getLimit();
                // A null limit is shown as a market order, with the sell or buy wording from
                // order.isSell(), and the spinner gets the plain prompt.
                if (limit == null)
                {
                    limitLabel.setText(getString(R.string.ordering_limit) + delimiter + getString(order.isSell() ? R.string.limit_art_marktorder_verkauf : R.string.limit_art_marktorder_kauf));

                    limitzusatzSpinner.setPromptId(R.string.ordering_limitzusatz);
                }
                else
                {
                    String limitText = getString(R.string.ordering_limit);
                    String formattedLimit = FormatUtils.formatDecimalRange(limit.doubleValue(), 2, 4);
                    String amountDelimiter = n_2.a(344);
                    // The limit text is the label, the delimiter, the formatted limit, a separator
                    // and the currency; the spinner prompt repeats the limit and currency.
                    limitLabel.setText(limitText + delimiter + formattedLimit + amountDelimiter + order.getCurrency());

                    limitzusatzSpinner.setPrompt(getString(R.string.ordering_limitzusatz) + n_2.a(345) + FormatUtils.formatDecimalRange(limit.doubleValue(), 2, 4) + amountDelimiter + order.getCurrency());
                }
            }
        }

        private void updateLimitzusatz(StockOrder order, boolean refreshProperties)
        {
            // refreshProperties rebuilds the filter from the order's allowed extensions before the
            // selection is applied.
            if (refreshProperties)
                limitzusatzAdapter.setFilter(new LimitZusatzFilter(order.getLimitExtensions()));

            OrderLimitExtension extension = order.getLimitzusatz();
            // A null extension selects no catalog item.
            CatalogItem item = (extension != null) ? extension.getPrefetchedServerEnumValue() : null;

            limitzusatzAdapter.selectItem(item, limitzusatzSpinner);

            showLimitValues(extension);

            // Position 1 stands for EUR: isTrailingStopEUR true selects 1, false selects 0, the
            // reverse of TrailingStopSelectionListener.
            trailingStopSpinner.setSelection(order.isTrailingStopEUR() ? 1 : 0);
        }

        private void showLimitValues(OrderLimitExtension extension)
        {
            // The value panel is only shown when isStopLimit(true) holds; ONE_CANCELS_OTHER adds
            // the second limit, TRAILING_STOP adds the trailing stop row, and other stop-limit
            // extensions show neither.
            if ((extension != null) && extension.isStopLimit(true))
            {
                limitValuesPanel.setVisibility(View.VISIBLE);

                if (extension == OrderLimitExtension.ONE_CANCELS_OTHER)
                {
                    limit2OcoPanel.setVisibility(View.VISIBLE);
                    trailingStopPanel.setVisibility(View.GONE);
                }
                else if (extension == OrderLimitExtension.TRAILING_STOP)
                {
                    limit2OcoPanel.setVisibility(View.GONE);
                    trailingStopPanel.setVisibility(View.VISIBLE);
                }
                else
                {
                    limit2OcoPanel.setVisibility(View.GONE);
                    trailingStopPanel.setVisibility(View.GONE);
                }
            }
            else
                limitValuesPanel.setVisibility(View.GONE);
        }

        /**
         * Presenter callback for a prepared order: the response is attached to the model, the name
         * label is refreshed from it, and the view is re-rendered.
         */
        public void onPreviewUpdated(SecurityOrdersResponse update)
        {
            StockOrder order = (StockOrder) getModel();

            order.attachPreparedOrder(getHostActivity(), update);

            securityNameLabel.setText(order.getSecurityName());
            updateView(order, false);

            // With no offers the venue is shown or picked directly; getOffers() must not return
            // null here.
            if (order.getOffers().length == 0)
                showBoersenplatz(order);
        }

        /**
         * Does nothing for isKauf and isStreichung orders, whose offers error panel was never
         * looked up.
         */
        public void showAngeboteError(String error)
        {
            if (angeboteErrorPanel == null)
                return;

            if (error == null)
                angeboteErrorPanel.setVisibility(View.GONE);
            else
            {
                angeboteErrorLabel.setText(error);
                angeboteErrorPanel.setVisibility(View.VISIBLE);
            }
        }

        private void showBestandError(String error)
        {
            if (bestandErrorPanel == null)
                return;

            if (error == null)
                bestandErrorPanel.setVisibility(View.GONE);
            else
            {
                bestandErrorLabel.setText(error);
                bestandErrorPanel.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Presenter callback: applyPreview's boolean decides whether tranche selection stays
         * possible and whether offers are requested again.
         */
        public void openDocumentPreview(OrderPreview preview)
        {
            StockOrder order = (StockOrder) getModel();

            boolean fail = order.applyPreview(getHostActivity(), preview);
            updateView(order, false);

            // Hiding the indicator also disables TranchenClickListener.
            bestandIndicator.setVisibility(fail ? View.GONE : View.VISIBLE);
            showBestand(order.getSelectedTranche());
            if (fail)
            {
                // Offers are requested with the account key when the account has one, else with
                // its number, as in the tranche result handler.
                if (account.getAccountKey() != null)
                    presenter.requestOffers(account.getAccountKey(), (StockOrder) getModel());
                else
                    presenter.requestOffers(account.getNummer(), (StockOrder) getModel());
            }
        }

        /**
         * A null message hides the label; any other text is shown in red.
         */
        public void showGeneralError(String msg)
        {
            if (msg == null)
                generalErrorLabel.setVisibility(View.GONE);
            else
            {
                generalErrorLabel.setText(msg);
                generalErrorLabel.setVisibility(View.VISIBLE);
            }
        }

        public void openDocument(CostStatementResponse doc, String docPath)
        {
            String message = n_2.a(352) + docPath;
            AppLogFacade.logInfo(n_2.a(353), message);

            // The PDF address is the session base URL followed by the servlet path derived from
            // docPath.
            String url = SessionManager.getInstance().getBaseUrl() + BankingUtils.getResourcesServletPath(docPath);

            PdfOpener.openPdfAttachment(getHostActivity(), url, null, null);
        }

        /**
         * The buttons follow visible, but the cost panel is only shown when
         * isDorvanorRequirementsMet holds; hiding uses INVISIBLE, so the panel keeps its layout
         * space.
         */
        public void setCostInformationVisible(boolean visible)
        {
            if (visible)
            {
                if (DepotSession.getInstance().isDorvanorRequirementsMet())
                {
                    costInformationPanel.setVisibility(View.VISIBLE);
                    // A new listener is attached on each call; tapping the panel runs checkOrder.
                    costInformationPanel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            checkOrder();
                        }
                    });
                }
            }
            else
                costInformationPanel.setVisibility(View.INVISIBLE);

            buttonBar.setButtonsEnabled(visible);
        }

        /**
         * While a request for the order is running, the buttons stay disabled.
         */
        public void setInProgress(boolean inProgress)
        {
            buttonBar.setButtonsEnabled(!inProgress);
        }

        @Override
        public boolean showsDepotBorder()
        {
            StockOrder order = (StockOrder) getModel();
            return order.hasBorder();
        }

        /**
         * Prefers the TAN method of the getB21Zugang access; without that access the bank state's
         * selected auth mode for the host activity is used.
         */
        public AuthMode resolveAuthMode()
        {
            BankAccess access = SessionManager.getInstance().bankState().getB21Zugang();
            if (access != null)
                return access.getSelectedTANVerfahren().getAuthMode();
            else
                return SessionManager.getInstance().bankState().getSelectedAuthMode(getHostActivity());
        }

        public BankContract getAccount()
        {
            return account;
        }

        @Override
        public void onLeftClick()
        {
            // The cancel button only removes the mask; the order model is left as it is.
            setMasked(false);
        }

        @Override
        public void onRightClick()
        {
            StockOrder order = (StockOrder) getModel();

            // Submits only if checkModel accepts the order; the request goes out for the stored
            // account's number.
            if (checkModel(order))
            {
                AuthMode authMode = resolveAuthMode();

                OrderRequest req = order.getRequest();
                presenter.editOrCancelOrder(req, order, authMode, account.getNummer());
            }
        }

        /**
         * Triggered from the cost information panel; it validates like onRightClick but asks the
         * presenter to check the order instead of submitting it.
         */
        private void checkOrder()
        {
            StockOrder order = (StockOrder) getModel();

            if (checkModel(order))
            {
                AuthMode authMode = resolveAuthMode();

                presenter.checkOrder(order, authMode);
            }
        }

        @Override
        public void onResumeHook()
        {
            ((StockOrder) getModel()).release();

            super.onResumeHook();
        }

        private final class ClearDateListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view)
            {
                // The field is cleared first so that writing it back passes the empty value to the
                // order.
                gueltigBisBinder.clear();
                gueltigBisBinder.writeValue((StockOrder) getModel());
            }
        }

        private final class ChooseDateListener implements View.OnClickListener
        {
            /**
             * Shared with bindInputs and mutated on every pick, so each dialog starts from the
             * last value set.
             */
            private Calendar calendar;
            private Date earliestDate;

            public ChooseDateListener(Calendar calendar, Date earliestDate)
            {
                this.calendar = calendar;
                this.earliestDate = earliestDate;
            }

            @Override
            public void onClick(View view)
            {
                final StockOrder order = (StockOrder) getModel();

                Date orderDate = order.getGueltigBis();
                // Opens on the order's current date, or on tomorrow when none is set.
                calendar.setTime(orderDate != null ? orderDate : earliestDate);

                DatePickerDialog picker = new DatePickerDialog(getHostActivity(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
                    {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The model is updated first; readValue then refreshes the read-only field
                        // from it, because the field's converter never parses text.
                        order.setGueltigBis(calendar.getTime());

                        gueltigBisBinder.readValue(order);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                picker.show();
            }
        }

        private final class HinweiseClickListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view)
            {
                // Opens the notices screen only while the indicator is visible, so notices that
                // are absent cannot be opened.
                if (hinweiseIndicator.getVisibility() == View.VISIBLE)
                    startActivityForResult(NGOrderHinweiseActivity.class, RequestCode.REQUEST_CODE_HINWEISE);
            }
        }

        private final class BoersenplatzClickListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view)
            {
                // No check here because the listener is only attached when the venue may be
                // changed.
                startActivityForResult(NGOrderBoersenplatzActivity.class, RequestCode.REQUEST_CODE_BOERSENPLATZ);
            }
        }

        private final class TranchenClickListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view)
            {
                // Tranche selection is possible only while the indicator is visible;
                // openDocumentPreview hides it when applyPreview returns true.
                if (bestandIndicator.getVisibility() == View.VISIBLE)
                    startActivityForResult(NGOrderTranchenActivity.class, RequestCode.REQUEST_CODE_BESTAND);
            }
        }

        private final class LimitzusatzSelectionListener implements Spinner.OnItemSelectedListener
        {
            @Override
            public void onNothingSelected(AdapterView<?> adapter)
            {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
            {
                CatalogItem item = limitzusatzAdapter.getSelectedItem(adapter);
                StockOrder order = (StockOrder) getModel();

                // setLimitzusatz returns the extension actually applied, which decides which value
                // rows show; the order is then validated again.
                OrderLimitExtension extension = order.setLimitzusatz(item);
                showLimitValues(extension);

                checkModel(order);
            }
        }

        private final class TrailingStopSelectionListener implements Spinner.OnItemSelectedListener
        {
            @Override
            public void onNothingSelected(AdapterView<?> adapter)
            {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
            {
                StockOrder order = (StockOrder) getModel();
                // Position 1 selects EUR, any other position clears it.
                order.setTrailingStopEUR(position == 1 ? true : false);
            }
        }

        private final class RetryHoldingsListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view)
            {
                // Retries use the account number even when the account has a key.
                presenter.loadHoldings(account.getNummer(), (StockOrder) getModel());
            }
        }

        private final class RetryOffersListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view)
            {
                presenter.requestOffers(account.getNummer(), (StockOrder) getModel());
            }
        }
    }

    /**
     * Catalog filter that passes only items whose code matches one of the given limit extensions.
     */
    private static final class LimitZusatzFilter implements CatalogItemFilter
    {
        private static final OrderLimitExtension[] DEFAULT_EXTENSIONS = new OrderLimitExtension[] { OrderLimitExtension.KEIN_ZUSATZ };

        private OrderLimitExtension[] extensions;

        public LimitZusatzFilter(OrderLimitExtension[] extensions)
        {
            // Null or empty input falls back to KEIN_ZUSATZ, so the spinner keeps at least one
            // matching code, for example when getLimitExtensions() returns null.
            if ((extensions == null) || (extensions.length == 0))
                this.extensions = DEFAULT_EXTENSIONS;
            else
                this.extensions = extensions;
        }

        @Override
        public boolean matches(CatalogItem item)
        {
            // A linear scan over the extensions; the first code equal to the item's code accepts
            // it.
            long code = item.getCode();

            for (OrderLimitExtension extension : extensions)
            {
                if (extension.getCode() == code)
                    return true;
            }

            return false;
        }

    }
}
