/*
 * Puts a confirmation dialog between a link tap or key press in a TextView and that link's own
 * click handler. On a qualifying event the text goes to LinkMovementMethod wrapped in a
 * SpannableWrapper, whose getSpans swaps each ClickableSpan for a ConfirmClickableSpan.
 * LinkMovementMethod then clicks that substitute, which opens an AlertDialog and runs the original
 * span only when the positive button is pressed. The two resource ids given to the constructor are
 * passed unchanged into every wrapper and dialog.
 */
package app.dialog.messages;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.StringResources;

/**
 * Adds a confirmation dialog when interacting with links in a {@link android.widget.TextView}.
 */
public class ConfirmLinkMovementMethod extends LinkMovementMethod {
    private int dialogIconId;
    private int confirmTextId;

    /**
     * Both values are string resource ids: dialogIconId becomes the dialog's message and
     * confirmTextId labels its positive button.
     */
    public ConfirmLinkMovementMethod(int dialogIconId, int confirmTextId) {
        this.dialogIconId = dialogIconId;
        this.confirmTextId = confirmTextId;
    }

    @Override
    public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        // Keys other than Enter and D-pad center get the default handling, with no dialog.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
            return super.onKeyDown(widget, buffer, keyCode, event);

        // Only the first ACTION_DOWN of a press uses the wrapper. Repeats and key-up events see
        // the real buffer.
        if (shouldConfirm() && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            Spannable wrapped = new SpannableWrapper(buffer, dialogIconId, confirmTextId);
            return super.onKeyDown(widget, wrapped, keyCode, event);
        }

        return super.onKeyDown(widget, buffer, keyCode, event);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only ACTION_UP, or a null event, sees the wrapper. Down and move events reach
        // LinkMovementMethod with the real buffer.
        if (event == null || event.getAction() == MotionEvent.ACTION_UP) {
            if (shouldConfirm()) {
                Spannable wrapped = new SpannableWrapper(buffer, dialogIconId, confirmTextId);
                return super.onTouchEvent(widget, wrapped, event);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Returns true unconditionally. A subclass can override it to let clicks reach links without a
     * dialog.
     */
    public boolean shouldConfirm() {
        return true;
    }

    /**
     * A view of the TextView's text that forwards every Spannable call to the delegate unchanged,
     * except getSpans for ClickableSpan.
     */
    static final class SpannableWrapper implements Spannable {
        private Spannable delegate;
        private int iconId;
        private int confirmTextId;

        private SpannableWrapper(Spannable delegate, int iconId, int confirmTextId) {
            this.delegate = delegate;
            this.iconId = iconId;
            this.confirmTextId = confirmTextId;
        }

        @Override
        public <T> T[] getSpans(int start, int end, Class<T> type) {
            Object[] fetched = delegate.getSpans(start, end, type);

            // Swapping happens only for a request of exactly ClickableSpan.class. The delegate
            // then returns a ClickableSpan array, so it can hold the ConfirmClickableSpan
            // subclass. Any other type gets the delegate's array as is.
            if (type == ClickableSpan.class) {
                int i = 0;
                for (Object o : fetched) {
                    if (o instanceof ClickableSpan)
                        fetched[i] = new ConfirmClickableSpan((ClickableSpan) o, iconId, confirmTextId);

                    // The index advances for every element, so each substitute sits at the same
                    // position as the span it wraps.
                    i++;
                }
            }

            return (T[]) fetched;
        }

        @Override
        public char charAt(int index) {
            return delegate.charAt(index);
        }

        @Override
        public int getSpanEnd(Object tag) {
            return delegate.getSpanEnd(tag);
        }

        @Override
        public int getSpanFlags(Object tag) {
            return delegate.getSpanFlags(tag);
        }

        @Override
        public int getSpanStart(Object tag) {
            return delegate.getSpanStart(tag);
        }

        @Override
        public int length() {
            return delegate.length();
        }

        @Override
        public int nextSpanTransition(int start, int end, Class type) {
            return delegate.nextSpanTransition(start, end, type);
        }

        @Override
        public void removeSpan(Object what) {
            delegate.removeSpan(what);
        }

        @Override
        public void setSpan(Object what, int start, int end, int flags) {
            delegate.setSpan(what, start, end, flags);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return delegate.subSequence(start, end);
        }
    }

    /**
     * Stands in for one link span during a single click and defers that span's onClick until the
     * user confirms.
     */
    static final class ConfirmClickableSpan extends ClickableSpan {
        private ClickableSpan wrappedSpan;
        private int iconId;
        private int confirmTextId;

        private ConfirmClickableSpan(ClickableSpan wrappedSpan, int iconId, int confirmTextId) {
            this.wrappedSpan = wrappedSpan;
            this.iconId = iconId;
            this.confirmTextId = confirmTextId;
        }

        @Override
        public void onClick(final View view) {
            // The view is captured so that a confirmed click reaches the original span with the
            // same widget.
            showConfirmDialog(view.getContext(), new DialogInterface.OnClickListener() {
                @Override // DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int which) {
                    wrappedSpan.onClick(view);
                }
            });
        }

        /**
         * Cancel has a null listener, so pressing it only closes the dialog and the wrapped span
         * is never clicked.
         */
        private void showConfirmDialog(Context context, DialogInterface.OnClickListener okClickListener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(StringResources.dialog_title_info));
            builder.setMessage(iconId);
            builder.setPositiveButton(confirmTextId, okClickListener);
            builder.setNegativeButton(context.getString(StringResources.button_cancel), null);
            builder.show();
        }
    }
}
