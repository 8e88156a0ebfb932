/*
 * A toolbar that shows text in left, center and right slots. The values stored as icons are used
 * as string resource ids. Clicks on the texts go to the listener as left, center or right clicks.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.IdRes;
import app.core.LayoutRes;
import ui.actionbar.ActionBarTheme;

public class ToolbarTextWidget extends ResizableWidget implements View.OnClickListener {
    private int textColor;

    /**
     * A textColorRes of 0 leaves textColor at 0, so the texts keep their layout color.
     */
    public ToolbarTextWidget(int textColorRes) {
        super(LayoutRes.text_widget_toolbar);
        if (textColorRes != 0) {
            this.textColor = ActionBarTheme.getCurrent().getTextColor(textColorRes);
        }
    }

    /**
     * A resId of 0 hides the slot. Otherwise the text is set, the color is applied if one was
     * chosen (textColor is resolved as a color resource against the view's context), and the slot
     * becomes visible and clickable with this as its listener.
     */
    private void bindTextView(int viewId, int resId) {
        if (resId == 0) {
            getView().findViewById(viewId).setVisibility(View.GONE);
            return;
        }
        TextView tv = (TextView) getView().findViewById(viewId);
        tv.setText(resId);
        if (this.textColor != 0) {
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), this.textColor));
        }
        tv.setVisibility(View.VISIBLE);
        tv.setClickable(true);
        tv.setOnClickListener(this);
    }

    @Override
    public void setLeftIcon(int resId) {
        super.setLeftIcon(resId);
        if (takeUpdateFlag()) {
            bindTextView(IdRes.text_left, resId);
        }
    }

    @Override
    public void setRightIcon(int resId) {
        super.setRightIcon(resId);
        if (takeUpdateFlag()) {
            bindTextView(IdRes.text_right, resId);
        }
    }

    @Override
    public void applyIcons() {
        bindTextView(IdRes.text_left, getLeftIcon());
        bindTextView(IdRes.text_center, getCenterIcon());
        bindTextView(IdRes.text_right, getRightIcon());
    }

    @Override
    public void onClick(View v) {
        ActionListener listener = getListener();
        if (listener != null) {
            int id = v.getId();
            if (id == IdRes.text_left) {
                listener.onLeftClick();
            } else if (id == IdRes.text_center) {
                listener.onCenterClick();
            } else if (id == IdRes.text_right) {
                listener.onRightClick();
            }
        }
    }
}
