/*
 * Holds a three-slot toolbar's icon resource ids and its click listener, and uses a dirty flag to
 * track whether the icons need applying. Setters mark the flag only when a value changes. refresh
 * calls the subclass's applyIcons once per change, and takeUpdateFlag lets a subclass consume the
 * flag for an immediate update, but only while a view exists.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

public abstract class ResizableWidget extends WidgetOverlay {

    public interface ActionListener {

        void onLeftClick();

        void onCenterClick();

        void onRightClick();
    }

    private ActionListener listener;

    private int centerIcon;
    private int leftIcon;
    private int rightIcon;
    /**
     * Starts true so the first refresh always applies icons.
     */
    private boolean dirty = true;

    public ResizableWidget(int layoutRes) {
        super(layoutRes);
    }

    public abstract void applyIcons();

    public final int getLeftIcon() {
        return leftIcon;
    }

    public final int getCenterIcon() {
        return centerIcon;
    }

    public final int getRightIcon() {
        return rightIcon;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public final ActionListener getListener() {
        return listener;
    }

    public void setLeftIcon(int leftIcon) {
        if (this.leftIcon != leftIcon) {
            this.leftIcon = leftIcon;
            dirty = true;
        }
    }

    public void setRightIcon(int rightIcon) {
        if (this.rightIcon != rightIcon) {
            this.rightIcon = rightIcon;
            dirty = true;
        }
    }

    @Override
    public final void refresh() {
        if (dirty) {
            applyIcons();
            dirty = false;
        }
    }

    /**
     * Returns true and clears the flag only when dirty with a view present; otherwise the flag
     * stays for refresh.
     */
    public final boolean takeUpdateFlag() {
        if (dirty) {
            if (getView() != null) {
                dirty = false;
                return true;
            }
        }
        return false;
    }
}
