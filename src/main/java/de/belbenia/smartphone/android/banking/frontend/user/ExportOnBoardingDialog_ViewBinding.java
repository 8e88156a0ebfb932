/*
 * Binds ExportOnBoardingDialog to its layout. The icon, text and feature button are assigned from
 * the given root view, and the feature and cancel buttons get debounced listeners that forward to
 * onClick and onCancel. The cancel button is not stored in a field; only its listener is attached.
 * A missing id makes the lookup throw, so the layout must contain all four views.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class ExportOnBoardingDialog_ViewBinding implements Unbinder {
    public ExportOnBoardingDialog_ViewBinding(final ExportOnBoardingDialog dialog, final View source) {
        dialog.iconFeature = Utils.findRequiredViewAsType(source, R.id.icon_feature, NativeBridge.get(19823), ImageView.class);
        dialog.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, NativeBridge.get(19824), TextView.class);

        View view;
        // The untyped view is kept for attaching the listener, while the field receives the view
        // cast to Button.
        view = Utils.findRequiredView(source, R.id.btn_feature_option, NativeBridge.get(19825));
        dialog.btnFeatureOption = Utils.castView(view, R.id.btn_feature_option, NativeBridge.get(19826), Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                dialog.onClick();
            }
        });

        // Cancel only dismisses the dialog through onCancel, and rapid repeated taps are collapsed
        // into one call.
        view = Utils.findRequiredView(source, R.id.btn_cancel, NativeBridge.get(19827));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                dialog.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
