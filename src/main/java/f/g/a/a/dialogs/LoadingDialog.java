/*
 * Progress dialog that cannot be cancelled, showing a message beside an indeterminate spinner
 * tinted with the theme's secondary color. The constructor inflates and wires the layout;
 * setMessage changes the text afterwards.
 */
package f.g.a.a.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.bank.theme.BankTheme;
import app.finance.AppConfig;
import app.finance.common.LayoutResources;
import app.finance.common.StyleResources;
import app.finance.common.ViewIds;

public class LoadingDialog extends Dialog {
    private TextView _mTextViewMessage;

    public LoadingDialog(Activity activity, String message) {
        super(activity, StyleResources.CustomProgressDialogStyle);
        // Back and outside taps cannot close it, so the caller must dismiss it.
        setCancelable(false);
        View view = activity.getLayoutInflater().inflate(LayoutResources.custom_progress_dialog_belbenia, null);
        this._mTextViewMessage = (TextView) view.findViewById(ViewIds.custom_progress_dialog_message_belbenia);
        this._mTextViewMessage.setText(message);
        ((ProgressBar) view.findViewById(ViewIds.custom_progress_dialog_progress_belbenia)).getIndeterminateDrawable().setColorFilter(AppConfig.getInstance().getContext().getResources().getColor(BankTheme.applicationThemeSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        setContentView(view);
    }

    public void setMessage(String message) {
        this._mTextViewMessage.setText(message);
    }
}
