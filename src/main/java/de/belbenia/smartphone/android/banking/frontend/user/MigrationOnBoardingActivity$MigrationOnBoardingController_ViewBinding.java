/*
 * Fills the migration controller's icon, info text and button fields from the inflated source
 * view. Taps on the button go to onClick, which calls migrationFlow.saveAndNotify. The
 * controller's onCreateScreen runs this through ButterKnife.bind right after setting the layout.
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

public class MigrationOnBoardingActivity$MigrationOnBoardingController_ViewBinding implements Unbinder {
    public MigrationOnBoardingActivity$MigrationOnBoardingController_ViewBinding(final MigrationOnBoardingActivity.MigrationOnBoardingController target, View source) {

        // Each lookup throws with the resolved description if the id is absent or the view has
        // another type.
        target.iconFeature = Utils.findRequiredViewAsType(source, R.id.icon_feature, NativeBridge.resolve(16760), ImageView.class);
        target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, NativeBridge.resolve(16761), TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_feature_option, NativeBridge.resolve(16762));
        target.btnFeatureOption = Utils.castView(
                view, R.id.btn_feature_option, NativeBridge.resolve(16763), Button.class);

        // Debounced, so a second tap that comes before the first is handled does not start another
        // save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            };
        });

    }

    @Override
    public void unbind() {
        //NOOP
    }
}
