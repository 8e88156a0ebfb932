package app.core.shared.lib.base.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Creates the builders of the app's alert dialogs in the dialog theme that the caller names.
 */
public class DialogFactory {
    private static final DialogFactory INSTANCE = new DialogFactory();

    public static DialogFactory getInstance() {
        return INSTANCE;
    }

    public AlertDialog.Builder createBuilder(Context context, int themeResId) {
        return new AlertDialog.Builder(context, themeResId);
    }
}
