/*
 * Stand-in for the fab-toolbar library (com.github.fafaldo:fab-toolbar), which no registry serves:
 * a layout that shows either its floating action button or its toolbar. Only the calls the app
 * makes are here; the morphing animation of the library is left out.
 */
package com.github.fafaldo.fabtoolbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FABToolbarLayout extends RelativeLayout {

    private boolean toolbarShown;

    public FABToolbarLayout(Context context) {
        super(context);
    }

    public FABToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FABToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        apply();
    }

    /**
     * Replaces the button by the toolbar.
     */
    public void show() {
        toolbarShown = true;
        apply();
    }

    /**
     * Replaces the toolbar by the button.
     */
    public void hide() {
        toolbarShown = false;
        apply();
    }

    public boolean isToolbar() {
        return toolbarShown;
    }

    // The floating action buttons among the children show while the toolbar is hidden, every
    // other child while it is shown.
    private void apply() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean fab = child instanceof FloatingActionButton;
            child.setVisibility(fab != toolbarShown ? View.VISIBLE : View.GONE);
        }
    }
}
