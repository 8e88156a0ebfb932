/*
 * Builds four image buttons once, stacked top to bottom in the order they are added. Each button
 * forwards its click to the current listener, and a click with no listener set is dropped. The
 * torch button also keeps the on/off state, flips it and redraws its alpha before reporting.
 * setTorchOn can set that state without calling the listener.
 */
package com.cyvaren.mobile.sdk._internal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The capture menu bar: a vertical column of buttons for the torch (a toggle), forcing a capture,
 * picking an image from the gallery and leaving the screen. Presses go to the listener; a button
 * that is not enabled is hidden.
 */
public class ButtonsBarView extends LinearLayout {
    private final ImageButton torchButton;
    private final ImageButton forceCaptureButton;
    private final ImageButton galleryButton;
    private final ImageButton exitButton;
    private ICaptureMenuListener listener;
    private boolean torchOn;

    public ButtonsBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(128, 0, 0, 0));

        torchButton = addButton(context, android.R.drawable.ic_menu_view, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the local state first so the listener receives the new value, not the old
                // one.
                setTorchOn(!torchOn);
                if (listener != null) {
                    listener.onTorchChange(torchOn);
                }
            }
        });
        forceCaptureButton = addButton(context, android.R.drawable.ic_menu_camera, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForceCaptureButtonClick();
                }
            }
        });
        galleryButton = addButton(context, android.R.drawable.ic_menu_gallery, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGalleryButtonClick();
                }
            }
        });
        exitButton = addButton(context, android.R.drawable.ic_menu_close_clear_cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitButtonClick();
                }
            }
        });
    }

    /**
     * The transparent background leaves only the icon over the bar's half-transparent black.
     */
    private ImageButton addButton(Context context, int icon, OnClickListener onClick) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(onClick);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public View getView() {
        return this;
    }

    public void setListener(ICaptureMenuListener listener) {
        this.listener = listener;
    }

    /**
     * GONE hides the button and frees its space, so the remaining buttons close the gap in the
     * column.
     */
    public void setTorchButtonEnabled(boolean enabled) {
        torchButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setForceCaptureButtonEnabled(boolean enabled) {
        forceCaptureButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setGalleryButtonEnabled(boolean enabled) {
        galleryButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setExitButtonEnabled(boolean enabled) {
        exitButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Shows the torch state: a lit torch button is drawn at full strength, an unlit one dimmed. */
    public void setTorchOn(boolean on) {
        // Only the icon alpha changes; the button stays clickable, and the listener is not called.
        torchOn = on;
        torchButton.setImageAlpha(on ? 255 : 128);
    }
}
