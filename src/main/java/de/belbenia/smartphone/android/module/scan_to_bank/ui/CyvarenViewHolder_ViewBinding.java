/*
 * Binds the views of a CyvarenViewHolder from a layout and wires its three buttons, following the
 * Butter Knife Unbinder pattern. The constructor looks up each required view by id, casts it to
 * its field type and attaches debounced click listeners that call the holder's handlers; unbind
 * reverses all of this. After unbinding, the holder's view fields are null and must not be used.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvaren.kmc.kui.uicontrols.BarCodeCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;

import app.resources3.ViewIds;
import app.strings.NativeBridge;

public class CyvarenViewHolder_ViewBinding implements Unbinder {
    private CyvarenViewHolder target;

    public CyvarenViewHolder_ViewBinding(final CyvarenViewHolder target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent from source. The looked-up text is passed as
        // the field description for that case.
        target.captureView = Utils.findRequiredViewAsType(source, ViewIds.view_capture, NativeBridge.lookup(20619), BarCodeCaptureView.class);
        View processView = Utils.findRequiredView(source, ViewIds.button_process, NativeBridge.lookup(20620));
        target.processButton = Utils.castView(processView, ViewIds.button_process, NativeBridge.lookup(20621), Button.class);
        // The debounced listener drops further clicks until the main thread has run again, so a
        // double tap does not start processing twice.
        processView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setProcesClicked();
            }
        });
        // takeImageView and previewView keep the plain View type, so no cast is needed.
        target.takeImageView = Utils.findRequiredView(source, ViewIds.view_take_image, NativeBridge.lookup(20622));
        target.previewView = Utils.findRequiredView(source, ViewIds.view_review_image, NativeBridge.lookup(20623));
        View retryView = Utils.findRequiredView(source, ViewIds.button_retry, NativeBridge.lookup(20624));
        target.retryButton = Utils.castView(retryView, ViewIds.button_retry, NativeBridge.lookup(20625), Button.class);
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetryClicked();
            }
        });
        View nextPageView = Utils.findRequiredView(source, ViewIds.button_nextpage, NativeBridge.lookup(20626));
        target.nextPageButton = Utils.castView(nextPageView, ViewIds.button_nextpage, NativeBridge.lookup(20627), Button.class);
        nextPageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNextClicked();
            }
        });
        target.imgReviewEditCntrl = Utils.findRequiredViewAsType(source, ViewIds.cp_imageView, NativeBridge.lookup(20628), ImgReviewEditCntrl.class);
    }

    /**
     * Drops the bound views from the target; a second call fails.
     */
    @Override
    public void unbind() {
        CyvarenViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Listeners are detached before the fields are nulled, because the button fields are the
        // only path to those views here.
        target.processButton.setOnClickListener(null);
        target.retryButton.setOnClickListener(null);
        target.nextPageButton.setOnClickListener(null);
        target.captureView = null;
        target.processButton = null;
        target.takeImageView = null;
        target.previewView = null;
        target.retryButton = null;
        target.nextPageButton = null;
        target.imgReviewEditCntrl = null;
    }
}
