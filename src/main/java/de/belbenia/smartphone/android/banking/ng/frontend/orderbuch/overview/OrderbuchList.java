/*
 * Shows the orders of one state as a sectioned list and opens the detail page for a tapped order.
 * It starts empty. Each call to setSections stores the grouped order book, picks the non-empty
 * sections of its own state and hands them to the adapter. A tap on a position opens the detail
 * page at once if its details are filled. Otherwise it first requests them from the order detail
 * service and merges the answer into the position.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview;

import app.depot.request.OrderKeyRequest;

import app.response.OrderbookPositionResponse;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.detail.NGOrderbuchDetailFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.sparda.banking.privat.R;

import app.http.caller.Caller;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.task.BankingTask;
import app.dialog.task.TaskExecutor;
import app.main.BankingApplication;
import app.market.model.OrderPosition;
import app.market.model.OrderPosition.OrderState;
import app.strings.NativeBridge;

import java.util.Map;

public class OrderbuchList extends ListControl<OrderbuchAdapter> {
    private NGOrderbuchFragment.OrderbuchContent fragment;
    private OrderState status;
    /**
     * Null until the first successful load; while null the adapter gets a null section array.
     */
    private OrderbuchSections sections = null;

    /**
     * Fetches the full details of one order before the detail page opens.
     */
    private class OrderDetailLoader extends BankingTask<OrderKeyRequest, OrderbookPositionResponse, OrderPosition> {
        public OrderDetailLoader() {
            super(OrderbuchList.this.fragmentOf(OrderbuchList.this), true, true, BankingApplication.getLockRouter());
        }

        @Override
        public void onSuccessHook(Request<OrderKeyRequest, OrderPosition> request, OrderbookPositionResponse content) {
            OrderPosition position = request.getTag();
            position.mergeDetails(content.getOrderbuchposition());
            OrderbuchList.this.fragmentOf(OrderbuchList.this).openFragmentWithArg(NGOrderbuchDetailFragment.class, 0, position, BackStackPolicy.Mode.ADD);
        }
    }

    private final class OrderItemClickListener implements AdapterView.OnItemClickListener {
        private OrderItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View cell, int index, long itemId) {
            Object itemObject = ((OrderbuchAdapter) OrderbuchList.this.adapterOf(OrderbuchList.this)).getItem(index);
            if ((itemObject instanceof OrderPosition)) {
                OrderPosition pos = (OrderPosition) itemObject;
                if (pos.isDetailsBefuellt()) {
                    AppLogFacade.logDebug(NativeBridge.getString(13672), NativeBridge.getString(13673));
                    OrderbuchList.this.fragmentOf(OrderbuchList.this).openFragmentWithArg(NGOrderbuchDetailFragment.class, 0, pos, BackStackPolicy.Mode.ADD);
                    return;
                }
                Caller caller = ServiceProvider.getInstance().getOrderDetailCaller();
                Long ordernummer = pos.getOrder().getOrdernummer();
                OrderKeyRequest input = new OrderKeyRequest(DepotSelection.currentAccount().getNummer(), ordernummer.toString());
                TaskExecutor.TaskRequest task = new TaskExecutor.ServiceRequest<>(caller,
                        new OrderDetailLoader(),
                        OrderbuchList.this.fragmentOf(OrderbuchList.this).getActivity().getString(R.string.progress_lade_orderbuchdetails), true, true);
                task.setInput(input);
                task.setExtra(pos);
                TaskExecutor.dispatchToUi(OrderbuchList.this.fragmentOf(OrderbuchList.this).getActivity(), task);
            }
        }
    }

    public OrderbuchList(NGOrderbuchFragment.OrderbuchContent fragment, OrderState aStatus) {
        // The adapter starts with no sections; setSections fills it after the loader has run.
        super(fragment.getActivity(), new OrderbuchAdapter(fragment.getActivity(), null, aStatus), false);
        this.fragment = fragment;
        this.status = aStatus;
    }

    /**
     * Static accessors through which the inner classes reach the adapter and the owning content
     * page.
     */
    public static ListAdapter adapterOf(OrderbuchList orderbuchList) {
        return orderbuchList.getAdapter();
    }

    public static NGOrderbuchFragment.OrderbuchContent fragmentOf(OrderbuchList orderbuchList) {
        return orderbuchList.fragment;
    }

    // Collects the non-empty sections in the order first, third, second.
    private OrderSection[] buildSectionArray() {
        // Stays null when no sections were loaded yet. A section counts only if it holds at least
        // one order.
        OrderSection[] sections = null;
        if (this.sections != null) {
            boolean hasSecond;
            boolean hasThird;
            // Each list takes its own state's map out of the grouping that all three lists share.
            Map<String, OrderSection> statusSections = this.sections.getSections(this.status);
            OrderSection firstSection = statusSections.get(NativeBridge.getString(9648));
            boolean hasFirst = firstSection != null && firstSection.getOrders().size() > 0;
            OrderSection secondSection = statusSections.get(NativeBridge.getString(9649));
            if (secondSection == null || secondSection.getOrders().size() <= 0) {
                hasSecond = false;
            } else {
                hasSecond = true;
            }
            OrderSection thirdSection = statusSections.get(NativeBridge.getString(9650));
            if (thirdSection == null || thirdSection.getOrders().size() <= 0) {
                hasThird = false;
            } else {
                hasThird = true;
            }
            int sectionQuantity = hasFirst ? 1 : 0;
            if (hasSecond) {
                sectionQuantity++;
            }
            if (hasThird) {
                sectionQuantity++;
            }
            // Example: first empty, second and third filled gives length 2. With the first skipped
            // the index stays 0, so the third goes to slot 0, the index becomes 1, and the second
            // goes to slot 1.
            sections = new OrderSection[sectionQuantity];
            sectionQuantity = 0;
            if (hasFirst) {
                sectionQuantity = 0 + 1;
                sections[0] = firstSection;
            }
            if (hasThird) {
                int sectionQuantity2 = sectionQuantity + 1;
                sections[sectionQuantity] = thirdSection;
                sectionQuantity = sectionQuantity2;
            }
            if (hasSecond) {
                sections[sectionQuantity] = secondSection;
            }
        }
        return sections;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The empty view puts this list's state label into the no-orders message.
        String stringFormat = getContext().getString(R.string.orderbuch_msg_keine_orders);
        String stringTitle;
        switch (status) {
            case AUSGEFUEHRT:
                stringTitle = getContext().getString(R.string.orderbuch_status_ausgefuehrt);
                break;
            case OFFEN:
                stringTitle = getContext().getString(R.string.orderbuch_status_offen);
                break;
            default:
                stringTitle = getContext().getString(R.string.orderbuch_status_sonstige);
                break;
        }
        EmptyViewHelper.attach(getContext(), getListView(), -2, String.format(stringFormat, stringTitle));
    }

    @Override
    public ListView createListView() {
        ListView listView = super.createListView();
        // Every list created here gets the tap handler that opens order details.
        listView.setOnItemClickListener(new OrderItemClickListener());
        return listView;
    }

    /**
     * Rebuilds the section array from the stored sections and tells the adapter to redraw. Calling
     * it before setSections passes null.
     */
    public void refresh() {
        OrderbuchAdapter adapter = (OrderbuchAdapter)getAdapter();
        adapter.setSections(buildSectionArray());
        adapter.notifyDataSetChanged();
    }

    /**
     * OrderbuchLoader calls this after each successful load; it replaces the previous sections and
     * redraws at once.
     */
    public void setSections(OrderbuchSections sections) {
        this.sections = sections;
        refresh();
    }
}
