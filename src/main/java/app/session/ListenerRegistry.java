/*
 * Keeps an ordered list of ChangeListener objects and, in notifyListeners, calls onChanged on each
 * in the order they were added.
 */
package app.session;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    private final List<ChangeListener> listeners = new ArrayList<>();

    public final void addListener(ChangeListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice and one removeListener
        // call drops only its first entry.
        this.listeners.add(listener);
    }

    public final void removeListener(ChangeListener listener) {
        this.listeners.remove(listener);
    }

    public final void notifyListeners() {
        for (ChangeListener changeListener : this.listeners) {
            changeListener.onChanged();
        }

    }
}
