package app.finance.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.finance.StringIds;
import app.finance.common.StyleResources;

/**
 * Message dialogs and toasts of the personal-finance screens.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Shows a dialog with a title, a message and an OK button that closes it. A cancelable dialog
     * also closes on back and on a touch outside it.
     */
    public static AlertDialog showMessage(Activity activity, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleResources.CustomAlertDialogStyle)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(StringIds.str_dialog_ok, null);

        if (title != null) {
            builder.setTitle(title);
        }

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        // A finishing activity has no window left to show the dialog in.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * A dialog with only a message and the OK button.
     */
    public static AlertDialog showMessage(Activity activity, String message, boolean cancelable) {
        return showMessage(activity, null, message, cancelable);
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
