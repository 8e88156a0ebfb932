/*
 * Base for the app's alert dialogs. It applies the custom dialog style and keeps the title and
 * button labels public, so subclasses can apply them in their own onCreate.
 */
package f.g.a.a.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.finance.common.StyleResources;

public abstract class BaseAlertDialog extends AlertDialog {
    public String negativeLabel;
    public String positiveLabel;
    public String title;

    public BaseAlertDialog(Context context, String title, String positiveLabel, String negativeLabel) {
        super(context, StyleResources.CustomAlertDialogStyle);
        this.title = title;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
    }
}
