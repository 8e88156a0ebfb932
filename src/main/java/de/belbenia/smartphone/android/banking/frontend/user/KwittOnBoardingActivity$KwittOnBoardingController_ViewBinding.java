/*
 * Copies the icon, info text and feature button from the inflated source view into the
 * controller's public fields. It also sends taps on the button to the controller's onClick. The
 * controller's onCreateScreen starts this through ButterKnife.bind after it has set the layout.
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

public class KwittOnBoardingActivity$KwittOnBoardingController_ViewBinding implements Unbinder {
    public KwittOnBoardingActivity$KwittOnBoardingController_ViewBinding(final KwittOnBoardingActivity.KwittOnBoardingController target, View source) {

        // Throws, naming the resolved description, if the view is missing or has another type.
        target.iconFeature = Utils.findRequiredViewAsType(source, R.id.icon_feature, NativeBridge.resolve(6066), ImageView.class);
        target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, NativeBridge.resolve(6067), TextView.class);

        View view;
        // The view is looked up once, so the same view gets both the cast and the listener.
        view = Utils.findRequiredView(source, R.id.btn_feature_option, NativeBridge.resolve(6068));
        target.btnFeatureOption = Utils.castView(
                view, R.id.btn_feature_option, NativeBridge.resolve(6069), Button.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            };
        });

    }

    /**
     * Does nothing, so the fields and the click listener stay attached.
     */
    @Override
    public void unbind() {
        //NOOP
    }
}
