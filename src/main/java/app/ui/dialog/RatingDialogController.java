/*
 * Base class for building app dialogs with the current action-bar theme, with one optional
 * process-wide instance registered through the constructor flag or register(). Subclasses supply
 * availability, theme, layout and web view setup. showChoiceDialog lists items and reports the
 * picked item, or a cancel, to a ChoiceCallback.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import ui.actionbar.ActionBarTheme;
import ui.actionbar.NonCancelableProgressDialog;

public abstract class RatingDialogController {

    private static RatingDialogController instance;

    private static void setInstance(RatingDialogController instance) {
        RatingDialogController.instance = instance;
    }

    public static RatingDialogController getInstance() {
        return instance;
    }

    /**
     * Each global construction replaces the registered instance; getInstance returns null until
     * one exists.
     */
    public RatingDialogController(boolean global) {
        if (global)
            setInstance(this);
    }

    public abstract boolean isAvailable(Context context);

    public abstract int themeForNight(boolean isNight);

    /**
     * Only styles 120 and 160 get their own label; any other value, 0 included, gets the default
     * label.
     */
    public String labelForStyle(int style) {
        String theme = pssssqh.n_2.a(6219);
        if (style == 120)
            theme = pssssqh.n_2.a(6220);
        else if (style == 160)
            theme = pssssqh.n_2.a(6221);
        return theme;
    }

    public abstract int getLayoutId();

    public abstract void configureWebView(WebView webview);

    public abstract int getThemeId();

    public NonCancelableProgressDialog createDialogBuilder(Context context) {
        return new NonCancelableProgressDialog(context);
    }

    public void register() {
        setInstance(this);
    }

    public AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context, ActionBarTheme.getCurrent().getOrder());
    }

    public AlertDialog.Builder createBuilderWithTheme(Context context, int theme) {
        // A theme of 0 means no explicit theme and falls back to the current action-bar theme.
        return theme == 0 ? createBuilder(context) : new AlertDialog.Builder(context, theme);
    }

    public <T> void showChoiceDialog(Context context, String title, final T[] choices, final ChoiceCallback<T> callback) {
        AlertDialog.Builder builder = createBuilder(context);

        String[] itemsString = new String[choices.length];

        int i = 0;
        for (final T choice : choices) {
            // String.valueOf turns a null choice into the text null instead of failing.
            itemsString[i++] = String.valueOf(choice);
        }

        builder.setTitle(title);

        builder.setItems(itemsString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position in itemsString, and that array matches choices one to one.
                callback.onChoiceSelected(choices[which]);
            }
        });

        Dialog dialog = builder.create();

        // With isCancelable false no cancel listener is set, so this dialog never calls
        // onCancelled.
        if (callback.isCancelable())
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.onCancelled();
                }
            });

        dialog.show();
    }
}
