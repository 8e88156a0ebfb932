/*
 * An EditTextPreference that reports dialog closing to an optional listener and hides the soft
 * keyboard shortly after the dialog is dismissed. onDismiss reads the focused view of the stored
 * activity, so setActivity must be called before the dialog is dismissed. The closed listener is
 * optional and is skipped when null.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;

public class EditTextPreferenceWithDialogClosedListener extends EditTextPreference {

    private DialogClosedListener closedListener;
    private Activity activity;

    public EditTextPreferenceWithDialogClosedListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreferenceWithDialogClosedListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextPreferenceWithDialogClosedListener(Context context) {
        super(context);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // The listener sees the result before EditTextPreference handles it, which on a positive
        // result includes storing the entered text.
        if (closedListener != null)
            closedListener.onResult(positiveResult);
        super.onDialogClosed(positiveResult);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The focused view is captured at dismissal time, so the delayed task hides the keyboard
        // for that view even if focus moves before it runs.
        final View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            // Hides the keyboard after 500 ms through a Handler on the current thread's looper. If
            // no view has focus, nothing is scheduled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityWindowUtils.hideKeyboard(activity, focusedView);
                }
            }, 500);
        }

        super.onDismiss(dialog);
    }

    public void setClosedListener(DialogClosedListener listener) {
        this.closedListener = listener;
    }

    public void setActivity(Activity aActivity) {
        this.activity = aActivity;
    }

    public interface DialogClosedListener {
        void onResult(boolean positiveResult);
    }
}
