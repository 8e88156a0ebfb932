/*
 * Toolbar tied to one DashboardItem: a configure icon on the left calls the item's onAttach, and a
 * scale icon on the right steps to the next variant. It is its own listener, and its public
 * setListener and icon setters do nothing, so only its own super calls change them.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import app.core.DrawableRes;

public class WidgetToolbar extends ToolbarWidget implements ResizableWidget.ActionListener {

    private DashboardItem widget;

    public WidgetToolbar(DashboardItem widget, boolean configurable, boolean scalable) {
        this.widget = widget;
        if (configurable) super.setLeftIcon(DrawableRes.configure);
        if (scalable) super.setRightIcon(widget.isLastVariant() ? DrawableRes.scale_down : DrawableRes.scale_up);
        super.setListener(this);
    }

    @Override
    public final void setListener(ResizableWidget.ActionListener listener) {
    }

    @Override
    public void setLeftIcon(int leftIcon) {
        // ignored
    }

    @Override
    public void setRightIcon(int rightIcon) {
        // ignored
    }

    @Override
    public void onLeftClick() {
        widget.onAttach();
    }

    @Override
    public void onCenterClick() {
        // ignored
    }

    /**
     * The right icon changes only when last-variant status flips: leaving the last variant shows
     * scale_up, and reaching it shows scale_down.
     */
    @Override
    public void onRightClick() {
        boolean oldLast = widget.isLastVariant();
        if (widget.nextVariant()) {
            boolean newLast = widget.isLastVariant();
            if (oldLast != newLast) {
                super.setRightIcon(oldLast ? DrawableRes.scale_up : DrawableRes.scale_down);
            }
        }
    }
}
