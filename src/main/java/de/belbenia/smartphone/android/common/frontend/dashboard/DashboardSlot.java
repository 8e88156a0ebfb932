/*
 * Describes one size variant of an item: createView() returns its column span, onAttach() its row
 * span, and the offset getters its position offset. The holder factory returns null, so
 * DashboardItem.ensureView falls back to the item's own holder.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

public abstract class DashboardSlot implements WidgetFactory {
    private int offsetX;
    private int offsetY;
    private int spanX;
    private int spanY;

    public int createView() {
        return this.spanX;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int onAttach() {
        return this.spanY;
    }

    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent navigator) {
        return null;
    }

    public DashboardSlot(int spanX, int spanY) {
        this.spanX = spanX;
        this.spanY = spanY;
    }
}
