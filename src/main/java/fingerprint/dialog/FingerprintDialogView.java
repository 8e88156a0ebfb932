/*
 * A LinearLayout that inflates the fingerprint dialog layout into itself, fills in the title, hint
 * and cancel text, and keeps the icon and status views for later updates. The cancel button is
 * sent to the DialogListener's onCancel. showSuccess and showError change the icon, color and text
 * right away, then post a Runnable on the icon view that runs 1300 ms later. The success path then
 * reports the given message to the listener's onError, and the error path restores the previous
 * look.
 */
package fingerprint.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.res2.ColorIds;
import app.res2.DrawableIds;
import app.res2.LayoutIds;
import app.res2.ViewIds;

import app.strings.NativeBridge;

/**
 * Fingerprint Dialog View.
 */
public class FingerprintDialogView extends LinearLayout {

    private DialogListener listener;
    private ImageView iconView;
    private TextView statusView;

    public FingerprintDialogView(Context context, int title, int hint, int cancel, DialogListener listener) {
        super(context);

        this.listener = listener;
        initLayout(context, title, hint, cancel);
    }

    /**
     * Static accessors that the delayed Runnables use to reach the listener and child views.
     */
    public static DialogListener getListener(FingerprintDialogView v) {
        return v.listener;
    }

    public static ImageView getIconView(FingerprintDialogView v) {
        return v.iconView;
    }

    public static TextView getStatusView(FingerprintDialogView v) {
        return v.statusView;
    }

    /**
     * The status text comes from the resource id success. The message string is used only when it
     * is delivered to the listener 1300 ms later.
     */
    public void showSuccess(final String message, int success) {
        iconView.setImageResource(DrawableIds.ic_fingerprint_success);
        statusView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.fingerprint_success_color, null));
        statusView.setText(success);

        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListener(FingerprintDialogView.this).onError(message);
            }
        }, 1300);
    }

    public void showError(int error){
        // The current text is captured before the error text replaces it, so the Runnable can put
        // it back. If a second showError comes within 1300 ms, it captures the first error's text,
        // so the last restore shows that error instead of the hint.
        final String oldMessage = statusView.getText().toString();

        iconView.setImageResource(DrawableIds.ic_fingerprint_error);
        statusView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.fingerprint_error_color, null));
        statusView.setText(error);

        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The restored state uses ic_fp_40px and the hint color, whatever the icon and
                // color were before the error.
                getIconView(FingerprintDialogView.this).setImageResource(DrawableIds.ic_fp_40px);
                getStatusView(FingerprintDialogView.this).setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.fingerprint_hint_color, null));
                getStatusView(FingerprintDialogView.this).setText(oldMessage);
            }
        }, 1300);
    }

    /**
     * Inflation attaches to this view, so the later findViewById calls search the inflated
     * children. This runs from the constructor, which guarantees iconView and statusView are set
     * before showSuccess or showError can use them.
     */
    private void initLayout(Context context, int title, int hint, int cancel) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(NativeBridge.a(18579));
        mInflater.inflate(LayoutIds.fingerprint_dialog_layout, this, true);

        ((TextView)findViewById(ViewIds.fingerprint_title)).setText(title);
        ((TextView)findViewById(ViewIds.fingerprint_description)).setText(hint);

        iconView = (ImageView)findViewById(ViewIds.fingerprint_icon);
        statusView = (TextView)findViewById(ViewIds.fingerprint_status);

        Button cancelButton = (Button)findViewById(ViewIds.cancelButton);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    /**
     * Implemented by FingerprintDialogManager, which forwards both events to its
     * FingerprintCallback.
     */
    public interface DialogListener {
        void onCancel();
        void onError(String errorMessage);
    }
}
