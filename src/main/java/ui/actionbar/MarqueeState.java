/*
 * Holds the on/off marquee flag that styleMarquee flips on each touch-down.
 */
package ui.actionbar;

public class MarqueeState {
    private boolean toggled;

    public void reset() {
        this.toggled = false;
    }

    public boolean toggle() {
        this.toggled = !this.toggled;

        return this.toggled;
    }
}
