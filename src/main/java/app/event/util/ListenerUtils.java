package app.event.util;

import app.activity.ActivityProxy;
import app.activity.BaseTransactionsActivity;
import app.fragment.bridge.FragmentBridgeHost;
import app.fragment.bridge.FragmentBridge;

import java.util.List;

/**
 * Utility methods for listener implementation.
 */
public class ListenerUtils {

    /**
     * Add activity listeners to an activity instance.
     *
     * @param activity  Activity receiving the listeners
     * @param listeners Listeners to add, may be null
     */
    public static void addListeners(BaseTransactionsActivity activity, List<ActivityProxy> listeners) {
        // A null list does nothing. Items are added in list order, and each element is passed on
        // unchanged.
        if (listeners != null) {
            for (ActivityProxy proxy : listeners) {
                activity.addListener(proxy);
            }
        }
    }

    /**
     * Add service items to a banking service provider.
     *
     * @param provider Provider receiving the items
     * @param bridges  Items to add, may be null
     */
    public static void addItems(FragmentBridgeHost provider, List<FragmentBridge> bridges) {
        // A null list does nothing. Items are added in list order, and each element is passed on
        // unchanged.
        if (bridges != null) {
            for (FragmentBridge bridge : bridges) {
                provider.addItem(bridge);
            }
        }
    }
}
