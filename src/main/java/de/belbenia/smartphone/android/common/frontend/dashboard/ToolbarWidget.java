/*
 * Shows up to three clickable icons from a toolbar layout and forwards clicks to the
 * ActionListener by view id. An icon id of 0 hides that slot, all three at 0 hides the whole view,
 * and a nonzero tintColor is applied as a color filter. The left and right setters update their
 * image at once when a view exists; otherwise refresh applies all icons later.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.view.View;
import android.widget.ImageView;

import app.core.IdRes;
import app.core.LayoutRes;

public class ToolbarWidget extends ResizableWidget implements View.OnClickListener {

    private int tintColor;

    public ToolbarWidget() {
        super(LayoutRes.icon_widget_toolbar);
    }

    /**
     * Zero hides the image; otherwise it is shown, tinted when tintColor is nonzero, and made to
     * report clicks to onClick.
     */
    private void setIcon(int id, int icon) {
        if (icon == 0) {
            getView().findViewById(id).setVisibility(View.GONE);
        } else {
            final ImageView image = (ImageView) getView().findViewById(id);
            image.setImageResource(icon);
            if (tintColor != 0) {
                image.setColorFilter(tintColor);
            }
            image.setVisibility(View.VISIBLE);
            image.setClickable(true);
            image.setOnClickListener(this);
        }
    }

    private void hide() {
        getView().setVisibility(View.GONE);
    }

    @Override
    public void setLeftIcon(int leftIcon) {
        super.setLeftIcon(leftIcon);
        if (takeUpdateFlag()) setIcon(IdRes.icon_left, leftIcon);
    }

    @Override
    public void setRightIcon(int rightIcon) {
        super.setRightIcon(rightIcon);
        if (takeUpdateFlag()) setIcon(IdRes.icon_right, rightIcon);
    }

    @Override
    public void applyIcons() {
        setIcon(IdRes.icon_left, getLeftIcon());
        setIcon(IdRes.icon_center, getCenterIcon());
        setIcon(IdRes.icon_right, getRightIcon());
        if (getLeftIcon() == 0 && getCenterIcon() == 0 && getRightIcon() == 0) hide();
    }

    @Override
    public void onClick(View view) {
        final ActionListener listener = getListener();
        if (listener != null) {
            int id = view.getId();
            if (id == IdRes.icon_left) listener.onLeftClick();
            else if (id == IdRes.icon_center) listener.onCenterClick();
            else if (id == IdRes.icon_right) listener.onRightClick();
        }
    }

    /**
     * A tintColor of 0 leaves the icons untinted.
     */
    public ToolbarWidget(int tintColor) {
        this();
        this.tintColor = tintColor;
    }

    public ToolbarWidget(int layoutRes, int tintColor) {
        super(layoutRes);
        this.tintColor = tintColor;
    }
}
