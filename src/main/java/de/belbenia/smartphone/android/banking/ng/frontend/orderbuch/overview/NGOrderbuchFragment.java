/*
 * Shows the order book of the selected depot as three swipeable lists, one each for open, executed
 * and hidden orders. The inner content page creates the lists when its view is bound. Each load
 * sends the depot number to the order book service through the task executor, and OrderbuchLoader
 * hands the response to all three lists. The page reloads when another account is selected and
 * when a result is replayed for the own account.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview;

import app.depot.request.DepotNumberQuery;

import android.os.Bundle;
import android.view.View;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.sparda.banking.privat.R;

import app.http.caller.Caller;
import app.log.AppLogFacade;
import app.dialog.messages.ResultCode;
import app.dialog.task.TaskExecutor;
import app.market.model.OrderPosition.OrderState;
import app.strings.NativeBridge;

import java.io.Serializable;

public class NGOrderbuchFragment extends NGAbstractContentFragment<Serializable, Void> {
    /**
     * Page delegate that owns the three lists; OrderbuchLoader reads them back through the getters
     * below.
     */
    class OrderbuchContent extends ContentPage {
        private OrderbuchList executedList;
        private OrderbuchList hiddenList;
        private OrderbuchList openList;

        public OrderbuchContent() {
            super(NGOrderbuchFragment.this, R.layout.default_paging, true, true, true);
            setTitleRes(R.string.orderbuch_title);
        }

        /**
         * With no account selected nothing is requested and the lists keep their content. The call
         * returns at once, and the response arrives later in OrderbuchLoader.
         */
        private void loadOrderbuch() {
            Caller caller = ServiceProvider.getInstance().getOrderBookCaller();
            if (DepotSelection.currentAccount() != null) {
                DepotNumberQuery request = new DepotNumberQuery(DepotSelection.currentAccount().getNummer());
                TaskExecutor.TaskRequest task = new TaskExecutor.ServiceRequest<>(caller,
                        new OrderbuchLoader(this),
                        getString(R.string.progress_lade_orderbuch), true, true);
                task.setInput(request);
                TaskExecutor.dispatchToUi(getActivity(), task);
            }
        }

        @Override
        public void onAccountSelected(BankContract account) {
            AppLogFacade.logDebug(NativeBridge.getString(20567), NativeBridge.getString(20568));
            loadOrderbuch();
        }

        public OrderbuchList getExecutedList() {
            return executedList;
        }

        public OrderbuchList getOpenList() {
            return openList;
        }

        public OrderbuchList getHiddenList() {
            return hiddenList;
        }

        /**
         * The load is dispatched before the lists are assigned. The loader's success hook reads
         * them, so they must exist by the time that hook runs.
         */
        @Override
        public void bindContent(View view, Bundle parameters) {
            String listTag = NativeBridge.getString(20564);
            AppLogFacade.logDebug(listTag, NativeBridge.getString(20565));
            ControlPagerAdapter pagerAdapter = PagerFactory.createPager(view);
            loadOrderbuch();
            openList = new OrderbuchList(this, OrderState.OFFEN);
            executedList = new OrderbuchList(this, OrderState.AUSGEFUEHRT);
            hiddenList = new OrderbuchList(this, OrderState.NICHTANZEIGEN);
            // Pager order differs from creation order: the executed list is the first page, then
            // open, then hidden.
            pagerAdapter.addItem(executedList);
            pagerAdapter.addItem(openList);
            pagerAdapter.addItem(hiddenList);
            // Registers the successful-order result code. onResultsReplay below ignores the code
            // it receives and reloads only for the own account.
            registerResultTimer(ResultCode.RESULT_CODE_ORDER_SUCCESSFUL);
            AppLogFacade.logDebug(listTag, NativeBridge.getString(20566));
        }

        @Override
        public boolean showsSlideAction() {
            return false;
        }

        @Override
        public void onResultsReplay(ResultCode resultCode, Serializable[] content) {
            if (isOwnAccount()) {
                loadOrderbuch();
            }
        }
    }

    @Override
    public OrderbuchContent createFragmentDelegate() {
        return new OrderbuchContent();
    }
}
