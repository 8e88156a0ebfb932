/*
 * Shows one order-book position as a list and offers buy, sell, modify and cancel actions in the
 * options menu. The OrderPosition passed as params becomes the page model, and bindContent wraps
 * it in an OrderDetailAdapter. The menu is built from that adapter's order, so bindContent must
 * run before the menu is created. A menu choice first checks TAN availability, then turns the
 * chosen id into an OrderRequest and opens NGOrderingFragment for a result keyed by that id.
 * Tapping any row of a buy or sell order opens the instrument factsheet.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.NGFactsheetFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.hinweise.NGHinweisActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.sparda.banking.privat.R;

import app.bank.setup.TanAvailabilityChecker;
import app.depot.session.DepotSession;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.market.model.BondDetails;
import app.market.model.OrderPosition;
import app.market.model.codes.OrderKindUtils;
import app.market.model.codes.OrderStatus;
import app.model.catalog.EnumValue;
import app.order.request.OrderRequest;
import app.session.SessionManager;

import app.strings.NativeBridge;

/**
 * Fragment, welches die Details einer Orderbuch-Position anzeigt.
 */
public class NGOrderbuchDetailFragment extends NGAbstractContentFragment<OrderPosition, OrderPosition> {

    /**
     * The menu item ids come from RequestCode, so handleMenuItem can match them and
     * RequestCode.fromCode can map an id back into the request code used for the ordering result.
     */
    private static final int kaufenMenuId = RequestCode.MENU_ITEM_KAUFEN.getCode();
    private static final int verkaufenMenuId = RequestCode.MENU_ITEM_VERKAUFEN.getCode();
    private static final int aendernMenuId = RequestCode.MENU_ITEM_AENDERN.getCode();
    private static final int streichenMenuId = RequestCode.MENU_ITEM_STREICHEN.getCode();

    /**
     * Liefert die MenuId.
     * @return Die MenuId
     */
    public static int getKaufenMenuId() {
        return kaufenMenuId;
    }

    /**
     * Liefert die MenuId.
     * @return Die MenuId
     */
    public static int getVerkaufenMenuId() {
        return verkaufenMenuId;
    }

    /**
     * Liefert die MenuId.
     * @return Die MenuId
     */
    public static int getAendernMenuId() {
        return aendernMenuId;
    }

    /**
     * Liefert die MenuId.
     * @return Die MenuId
     */
    public static int getStreichenMenuId() {
        return streichenMenuId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentPage createFragmentDelegate() {
        return new OrderDetailPage();
    }

    /**
     * Diese Klasse zeigt die Detailinformationen eines ausgewählten Eintrages an
     */
    private final class OrderDetailPage extends ContentPage {

        private AdapterView.OnItemClickListener itemClickListener;
        private ListAdapter adapter;

        /**
         * Erzeugt eine neue Instanz.
         */
        public OrderDetailPage() {
            super(NGOrderbuchDetailFragment.this, R.layout.default_list, true, true, true);
        }

        @Override
        public void onAccountSelected(BankContract account) {
            setMasked(false);
        }

        @Override
        public void onResultDelivered(RequestCode pRequestCode, ResultCode pResultCode, Intent pData) {
            // Only a successful order unmasks the page; any other result code leaves the mask as
            // it was.
            if (pResultCode == ResultCode.RESULT_CODE_ORDER_SUCCESSFUL) {
                setMasked(false);
            }
        }

        @Override
        public boolean onCreateOptionsMenuBase(Menu menu, MenuInflater inflater) {
            AppLogFacade.logInfo(NGOrderbuchDetailFragment.class.getSimpleName(), NativeBridge.a(20751));
            // Reads the order from the adapter that bindContent set; before bindContent runs, this
            // field is null.
            final OrderPosition item = ((OrderDetailAdapter) this.adapter).getOrderItem();

            // Boolean.TRUE.equals treats a null flag as false, so a missing flag hides the entry.
            // The order values 1 to 4 keep buy, sell, modify and cancel in that sequence.
            if (Boolean.TRUE.equals(item.getNachkaufbar())) {
                menu.add(0, getKaufenMenuId(), 1, R.string.menu_item_kaufen);
            }
            if (canSell(item)) {
                menu.add(0, getVerkaufenMenuId(), 2, R.string.menu_item_verkaufen);
            }
            // Modify and cancel are offered only for positions whose management flag is TRUE.
            if (Boolean.TRUE.equals(item.getManagement())) {
                if (canModify(item)) {
                    menu.add(0, getAendernMenuId(), 3, R.string.menu_item_aendern);
                }
                if (Boolean.TRUE.equals(item.getStreichbar())) {
                    menu.add(0, getStreichenMenuId(), 4, R.string.menu_item_streichen);
                }
            }
            AppLogFacade.logInfo(NGOrderbuchDetailFragment.class.getSimpleName(), NativeBridge.a(20752));
            return true;
        }

        @Override
        public void onStartHook() {
            setTitleRes(R.string.orderbuch_details_title);
            super.onStartHook();
        }

        @Override
        public boolean showsSlideAction() {
            return false;
        }

        @Override
        public void bindContent(View contentView, Bundle arguments) {
            // The adapter and listener are created on each bind from the model that createModel
            // supplied.
            this.adapter = new OrderDetailAdapter(getActivity(), (OrderPosition) getModel());
            this.itemClickListener = new OrderItemClickListener();
            final ListView list = (ListView) contentView;
            list.setOnItemClickListener(this.itemClickListener);
            list.setAdapter(this.adapter);
        }

        @Override
        public OrderPosition createModel() {
            // The page model is the OrderPosition handed over as params, unchanged.
            return (OrderPosition) getParams();
        }

        /**
         * Prüft ob die Orderposition verkaufbar ist.
         */
        private boolean canSell(OrderPosition op) {
            // Example: verkaufbar TRUE while the selected depot account does not allow intraday
            // gives false, so no sell item appears.
            return Boolean.TRUE.equals(op.getVerkaufbar()) && DepotSelection.currentAccount().isDarfIntraday();
        }

        /**
         * Prüft ob die {@link OrderPosition} änderbar ist.
         */
        private boolean canModify(OrderPosition op) {
            // Starts from the aenderbar flag and only ever narrows it. Example: aenderbar TRUE,
            // status AUSGEFUEHRT and type Kauf gives false. The same case with a type that is
            // neither buy nor sell stays true.
            boolean canModify = Boolean.TRUE.equals(op.getAenderbar());
            if (canModify) {
                OrderStatus status = op.getOrder().getOrderstatus().getOrderstatus();
                if (status == OrderStatus.AUSGEFUEHRT) {
                    EnumValue ordertyp = op.getOrder().getOrdertypValue();
                    if (OrderKindUtils.isKauf(ordertyp) || OrderKindUtils.isVerkauf(ordertyp)) {
                        canModify = false;
                    }
                }
                else if (status.isInternSonstiger()) {
                    // Intern- und Sonstiger-Status sind nicht änderbar
                    canModify = false;
                }
            }
            return canModify;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean handleMenuItem(MenuItem pItem) {
            AppLogFacade.logVerbose(NGOrderbuchDetailFragment.class.toString(), NativeBridge.a(20753) + pItem.getTitle());
            // With a B21 access, the TAN check is made against that access; otherwise a general
            // check is used. Both checks receive the item title. The check runs before the id is
            // matched, so it also runs for ids this page does not handle.
            final BankAccess account = SessionManager.getInstance().bankState().getB21Zugang();
            final boolean accountTanAvailable = account != null
                    ? TanAvailabilityChecker.checkAccountTanAvailable(OrderDetailPage.this, pItem.getTitle().toString(), account)
                    : TanAvailabilityChecker.checkTanAvailable(OrderDetailPage.this, pItem.getTitle().toString());
            // When no TAN is available nothing is opened, but the event still counts as handled.
            if (accountTanAvailable) {
                OrderRequest orderRequest = null;
                final OrderPosition pos = (OrderPosition) getModel();
                final OrderRequest.InstrumentRef instrumentRef = new OrderRequest.InstrumentRef(pos.getWertpapier());
                // For buy, if the first DepotSession flag is set and consent is not given, the
                // hint activity opens and orderRequest stays null, so no ordering fragment
                // follows.
                if (pItem.getItemId() == getKaufenMenuId()) {
                    DepotSession depotSession = DepotSession.getInstance();
                    boolean doNotShowHint = depotSession.isDorvanorRequirementsMet();
                    boolean doAccountsLoaded = depotSession.isConsentGiven();
                    if (doNotShowHint && !doAccountsLoaded) {
                        navigateTo(NGHinweisActivity.class);
                    }
                    else {
                        orderRequest = OrderRequest.create(instrumentRef, false);
                    }
                }
                else if (pItem.getItemId() == getVerkaufenMenuId()) {
                    // Sell and buy use the same instrument-only create call and differ only in the
                    // boolean; modify and cancel pass the existing order and differ the same way.
                    orderRequest = OrderRequest.create(instrumentRef, true);
                }
                else if (pItem.getItemId() == getAendernMenuId()) {
                    orderRequest = OrderRequest.create(pos.getOrder(), instrumentRef, true);
                }
                else if (pItem.getItemId() == getStreichenMenuId()) {
                    orderRequest = OrderRequest.create(pos.getOrder(), instrumentRef, false);
                }
                else {
                    // An unknown id returns false, so the item can be handled elsewhere.
                    return false;
                }

                if (orderRequest != null) {
                    // The ordering fragment is added on the back stack and opened for a result
                    // keyed by the RequestCode of the menu id.
                    openFragmentWithArgForResult(NGOrderingFragment.class, 0, orderRequest, RequestCode.fromCode(pItem.getItemId()),
                        BackStackPolicy.Mode.ADD);
                }
                return true;
            }
            return true;
        }

        private final class OrderItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                OrderPosition model = (OrderPosition) getModel();
                // Every row triggers the same action: the position argument is ignored and only
                // the order type decides.
                EnumValue type = model.getOrder().getOrdertypValue();

                if (OrderKindUtils.isKauf(type) || OrderKindUtils.isVerkauf(type)) {
                    final BondDetails wertpapier = model.getWertpapier();
                    AppLogFacade.logDebug(NGOrderbuchDetailFragment.class.toString(),
                        NativeBridge.a(16456) + wertpapier.getIsin());
                    // The factsheet arguments carry the instrument id and ISIN of the position's
                    // security.
                    openFragmentWithArg(NGFactsheetFragment.class, 0,
                        new NGFactsheetFragment.FactsheetArgs(wertpapier.getInstrumentId(), wertpapier.getIsin()),
                        BackStackPolicy.Mode.ADD);
                }
            }
        }
    }
}
