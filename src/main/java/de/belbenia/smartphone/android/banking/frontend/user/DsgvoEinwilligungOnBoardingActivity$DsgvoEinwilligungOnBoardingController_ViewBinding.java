/*
 * Connects the consent onboarding controller to its layout. Nine view fields are assigned from the
 * root view, and three views also get click listeners that forward to showPdf, onClick and
 * onDecline on the controller. Every listener is a DebouncingOnClickListener, which collapses
 * rapid repeated taps into one call, so a double tap does not start two loads or send two
 * consents. A missing id makes the lookup throw, so the layout must contain every view listed
 * here.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class DsgvoEinwilligungOnBoardingActivity$DsgvoEinwilligungOnBoardingController_ViewBinding implements Unbinder {
    public DsgvoEinwilligungOnBoardingActivity$DsgvoEinwilligungOnBoardingController_ViewBinding(
        final DsgvoEinwilligungOnBoardingActivity.DsgvoEinwilligungOnBoardingController target,
        final View source
    ) {
        target.iconFeature = Utils.findRequiredViewAsType(source, R.id.icon_feature, NativeBridge.get(1054), ImageView.class);
        target.txtDateschutzHeadline = Utils.findRequiredViewAsType(source, R.id.dateschutz_headline, NativeBridge.get(1055), TextView.class);
        target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, NativeBridge.get(1056), TextView.class);
        target.txtEinwilligungPersonen = Utils.findRequiredViewAsType(source, R.id.txt_einwilligungs_personen, NativeBridge.get(1057), TextView.class);

        View view;
        // findRequiredView followed by castView keeps the untyped View for attaching the listener,
        // while the field receives the typed LinearLayout.
        view = Utils.findRequiredView(source, R.id.pdf_dsgvo_einwilligung_layout, NativeBridge.get(1058));
        target.pdfDsgvoLayout = Utils.castView(view, R.id.pdf_dsgvo_einwilligung_layout, NativeBridge.get(1059), LinearLayout.class);
        // Tapping the document row calls showPdf, which either requests the document link first or
        // opens the already known URL.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.showPdf();
            }
        });

        target.pdfIcon = Utils.findRequiredViewAsType(source, R.id.pdf_icon, NativeBridge.get(1060), ImageView.class);
        target.pdfDsgvoName = Utils.findRequiredViewAsType(source, R.id.pdf_dsgvo_einwilligung_name, NativeBridge.get(1061), TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_accept, NativeBridge.get(1062));
        target.btnAccept = Utils.castView(view, R.id.btn_accept, NativeBridge.get(1063), Button.class);
        // Accept calls onClick, which sends AKZEPTIERT or GELESEN depending on the screen variant
        // and then finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_decline, NativeBridge.get(1064));
        target.btnDecline = Utils.castView(view, R.id.btn_decline, NativeBridge.get(1065), Button.class);
        // Decline calls onDecline, which reports ABGELEHNT and finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onDecline();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
