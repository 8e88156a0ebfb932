package app.event.util;

import app.activity.ActivityProxy;

import java.util.List;

/**
 * Listener holder.
 */
public interface ListenerHolder {
    /**
     * Get nested listeners.
     *
     * @return Nested listener list
     */
    List<ActivityProxy> getListeners();
}
