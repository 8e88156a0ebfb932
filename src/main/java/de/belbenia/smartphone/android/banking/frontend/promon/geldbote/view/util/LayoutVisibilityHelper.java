/*
 * Detects the soft keyboard opening and closing. On every global layout pass it compares the
 * window's visible frame with the root view's height, and it tells registered listeners only when
 * that state flips. It registers itself with the view tree in its constructor, so creating one
 * starts the watching.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class LayoutVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private boolean keyboardShown;
    private final View view;
    private final List<HeaderVisibilityListener> listeners = new LinkedList<>();

    public LayoutVisibilityHelper(View view) {
        this(view, false);
    }

    /**
     * shown sets the starting assumption; if it is wrong, the first layout pass fires the matching
     * callback.
     */
    public LayoutVisibilityHelper(View view, boolean shown) {
        this.view = view;
        this.keyboardShown = shown;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(HeaderVisibilityListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        view.getWindowVisibleDisplayFrame(r);

        int screenHeight = view.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - (r.bottom - r.top);
        // A gap above a third of the root height counts as shown. For example, root 1920 px and a
        // visible frame from 0 to 1000 give 920 > 640, so onShown(920) fires. A gap exactly equal
        // to a third changes nothing.
        if (!keyboardShown && keypadHeight > screenHeight / 3) {
            keyboardShown = true;
            notifyShown(keypadHeight);
        } else if (keyboardShown && keypadHeight < screenHeight / 3) {
            keyboardShown = false;
            notifyHidden();
        }
    }

    private void notifyShown(int height) {
        for (HeaderVisibilityListener listener : listeners) {
            if (listener != null) {
                listener.onShown(height);
            }
        }
    }

    private void notifyHidden() {
        for (HeaderVisibilityListener listener : listeners) {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    public interface HeaderVisibilityListener {
        void onHidden();

        void onShown(int height);
    }

}
