/*
 * Declares the single no-argument callback that ListenerRegistry calls on each listener it holds.
 */
package app.session;

public interface ChangeListener {
    void onChanged();
}
