package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.cyvaren.kmc.kui.uicontrols.BarCodeCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;

import app.resources3.ViewIds;
import app.strings.NativeBridge;

/**
 * Binds the holder's fields and click handlers to views found under source. Each button is looked
 * up once as a plain View, and that same instance receives both the cast field and the click
 * listener.
 */
public class CyvarenViewHolder_ViewBinding implements Unbinder {
    public CyvarenViewHolder_ViewBinding(final CyvarenViewHolder target, View source) {
        target.captureView = butterknife.b.c_2.b(source, ViewIds.view_capture, NativeBridge.lookup(20619), BarCodeCaptureView.class);
        View processView = butterknife.b.c_2.a(source, ViewIds.button_process, NativeBridge.lookup(20620));
        target.processButton = butterknife.b.c_2.a(processView, ViewIds.button_process, NativeBridge.lookup(20621), Button.class);
        // Each click goes to the target given to this constructor, so the handlers stay tied to
        // that holder.
        processView.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View clicked) {
                target.setProcesClicked();
            }
        });
        target.takeImageView = butterknife.b.c_2.a(source, ViewIds.view_take_image, NativeBridge.lookup(20622));
        target.previewView = butterknife.b.c_2.a(source, ViewIds.view_review_image, NativeBridge.lookup(20623));
        View retryView = butterknife.b.c_2.a(source, ViewIds.button_retry, NativeBridge.lookup(20624));
        target.retryButton = butterknife.b.c_2.a(retryView, ViewIds.button_retry, NativeBridge.lookup(20625), Button.class);
        retryView.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View clicked) {
                target.onRetryClicked();
            }
        });
        View nextPageView = butterknife.b.c_2.a(source, ViewIds.button_nextpage, NativeBridge.lookup(20626));
        target.nextPageButton = butterknife.b.c_2.a(nextPageView, ViewIds.button_nextpage, NativeBridge.lookup(20627), Button.class);
        nextPageView.setOnClickListener(new butterknife.b.b() {
            @Override
            public void a(View clicked) {
                target.onNextClicked();
            }
        });
        // The review control is bound with a class check, like the capture view, so a layout with
        // another view type at this id fails here.
        target.imgReviewEditCntrl = butterknife.b.c_2.b(source, ViewIds.cp_imageView, NativeBridge.lookup(20628), ImgReviewEditCntrl.class);
    }

}
