/*
 * Binds the onboarding controller's three views from the given root view and routes clicks on the
 * option button to the controller's onClick through a debouncing listener.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.strings.NativeBridge;

import de.sparda.banking.privat.R;

public class DatenschutzOnBoardingActivity$DatenschutzOnBoardingController_ViewBinding implements Unbinder {

    public DatenschutzOnBoardingActivity$DatenschutzOnBoardingController_ViewBinding(final DatenschutzOnBoardingActivity.DatenschutzOnBoardingController target, View source) {
        // Every lookup is required, so a view missing from the layout makes the binding fail
        // rather than leave a null field.
        target.iconFeature = Utils.findRequiredViewAsType(source, R.id.icon_feature, NativeBridge.resolve(12475), ImageView.class);
        target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, NativeBridge.resolve(12476), TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_feature_option, NativeBridge.resolve(12477));
        target.btnFeatureOption = Utils.castView(view, R.id.btn_feature_option, NativeBridge.resolve(12478), Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
