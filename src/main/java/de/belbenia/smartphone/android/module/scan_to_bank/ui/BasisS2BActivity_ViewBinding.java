/*
 * Binds the views of BasisS2BActivity from a source view hierarchy and later clears them again.
 * The constructor looks up each required view by its id, stores it in the activity's public fields
 * and gives the three image buttons debounced click listeners that call the activity's click
 * methods. unbind may run once after construction: it drops the stored target first, then removes
 * the listeners and nulls every bound field.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.base.lib.core.module.scan.ViewIds;
import app.strings.NativeBridge;

public class BasisS2BActivity_ViewBinding implements Unbinder {
    private BasisS2BActivity target;

    /**
     * Binds the views and click listeners of the activity.
     *
     * @param target
     * @param source
     */
    public BasisS2BActivity_ViewBinding(final BasisS2BActivity target, View source) {
        this.target = target;
        // Utils.findRequiredView fails when no view with that id exists in source, and the text
        // passed to it is used only for that failure message.
        View view = Utils.findRequiredView(source, ViewIds.btn_switch_left, NativeBridge.getString(21320));
        target.leftFeatureButton = Utils.castView(view, ViewIds.btn_switch_left, NativeBridge.getString(21321), ImageButton.class);
        // The listener goes on the view just found, before the variable is reused for the next
        // lookup. The activity's handler does nothing until its cameraReady flag is true.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftFeatureClicked();
            }
        });
        view = Utils.findRequiredView(source, ViewIds.take_picturebutton, NativeBridge.getString(21322));
        target.forcePictureButton = Utils.castView(view, ViewIds.take_picturebutton, NativeBridge.getString(21323), ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forcePictureClicked();
            }
        });
        view = Utils.findRequiredView(source, ViewIds.btn_switch_right, NativeBridge.getString(21324));
        target.rightFeatureButton = Utils.castView(view, ViewIds.btn_switch_right, NativeBridge.getString(21325),
                ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRightFeatureClicked();
            }
        });
        // switchContainer and loadScreen are kept as plain View with no cast, because the activity
        // only changes their visibility and animates them.
        view = Utils.findRequiredView(source, ViewIds.switch_container, NativeBridge.getString(21326));
        target.switchContainer = view;
        view = Utils.findRequiredView(source, ViewIds.loadscreen, NativeBridge.getString(21327));
        target.loadScreen = view;
        target.imgFeature = Utils.findRequiredViewAsType(source, ViewIds.img_feature, NativeBridge.getString(21328), ImageView.class);
        // wrapper is the placeholder that CyvarenViewHolder later inflates its capture layout into.
        target.wrapper = Utils.findRequiredViewAsType(source, ViewIds.placeholder, NativeBridge.getString(21329), LinearLayout.class);
    }

    /**
     * Drops the bound views from the target; a second call fails.
     */
    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so any second unbind
        // call hits the null check and throws.
        BasisS2BActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Listeners are removed while the button fields still hold the views, since those fields
        // are nulled right after.
        target.leftFeatureButton.setOnClickListener(null);
        target.forcePictureButton.setOnClickListener(null);
        target.rightFeatureButton.setOnClickListener(null);
        target.leftFeatureButton = null;
        target.forcePictureButton = null;
        target.rightFeatureButton = null;
        target.switchContainer = null;
        target.loadScreen = null;
        target.imgFeature = null;
        target.wrapper = null;
    }
}
