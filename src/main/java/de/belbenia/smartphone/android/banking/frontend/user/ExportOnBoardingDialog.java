/*
 * Shows the export onboarding dialog. onCreate asks ExportHelper whether the target app is
 * installed and chooses the icon, HTML text and button label for the export path or the store
 * path. The generated binding routes the feature button to onClick and the cancel button to
 * onCancel. onClick checks installation again and either opens ExportPasswordActivity or opens the
 * store for the target. exportHelper is created only in onCreate, so onClick depends on the dialog
 * having been created first.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.export.ExportHelper;
import de.belbenia.smartphone.android.banking.frontend.export.ExportPasswordActivity;
import de.sparda.banking.privat.R;

import app.bank.setup.AppInstallChecker;
import strings.WindowHelper;

public class ExportOnBoardingDialog extends androidx.appcompat.app.AppCompatDialog {

    public ImageView iconFeature;

    public TextView txtInfo;

    public Button btnFeatureOption;

    private ExportHelper exportHelper;

    /**
     * This activity is used to start ExportPasswordActivity and to finish the task after a store
     * launch, independent of the dialog's own context.
     */
    private final Activity activity;

    public ExportOnBoardingDialog(final Activity context) {
        super(context, R.style.AppTheme);
        activity = context;
    }

    public void onClick() {
        // When the target is installed, the dialog is dismissed and ExportPasswordActivity is
        // started from the stored activity.
        if (exportHelper.isTargetInstalled()) {
            dismiss();
            activity.startActivity(new Intent(activity, ExportPasswordActivity.class));
        } else {
            // Otherwise the store is opened for the target returned by getProdTarget, and the
            // callback reports whether that worked.
            AppInstallChecker.openStore(activity, exportHelper.getProdTarget(), new AppInstallChecker.ResultCallback() {
                @Override
                public void onResult(boolean erfolgreich) {
                    // Only a successful store launch dismisses the dialog and finishes every
                    // activity in this task's affinity. On failure the dialog stays open.
                    if (erfolgreich) {
                        dismiss();
                        androidx.core.app.ActivityCompat.finishAffinity(activity);
                    }
                }
            });

        }
    }

    public void onCancel() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is set to have no title, dim what is behind it and use a translucent pixel
        // format before the content is set.
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            WindowHelper.applyFlags(window, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setFormat(PixelFormat.TRANSLUCENT);
        }

        // Title removal is also requested through the dialog's platform call and its AppCompat
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.generic_onboarding_dialog);
        // Binding onto the decor view fills iconFeature, txtInfo and btnFeatureOption, which the
        // branch below writes into.
        ButterKnife.bind(this, getWindow().getDecorView());

        exportHelper = new ExportHelper(activity);
        if (exportHelper.isTargetInstalled()) {
            iconFeature.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.onboarding_image_export));
            txtInfo.setText(Html.fromHtml(getContext().getString(R.string.export_start_export_text)));
            btnFeatureOption.setText(R.string.export_start_export_button);
        } else {
            iconFeature.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.onboarding_download_playstore));
            // The install text gets the new app's name as its format argument, and the result is
            // rendered as HTML.
            txtInfo.setText(Html.fromHtml(getContext().getString(R.string.export_start_install_text,
                    getContext().getString(R.string.export_neue_app_name))));
            btnFeatureOption.setText(R.string.play_store_button);
        }
    }
}
