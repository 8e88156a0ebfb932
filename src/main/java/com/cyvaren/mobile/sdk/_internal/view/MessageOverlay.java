/*
 * Declares the layer that shows capture messages. Each showMessage overload takes a listener that
 * is told when the message appears and when it has gone again. The layer can also be cleared or
 * asked whether a message is showing.
 */
package com.cyvaren.mobile.sdk._internal.view;

import android.view.View;
import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;

/**
 * Shows capture messages over the preview.
 */
public interface MessageOverlay {
    void clear();

    View getView();

    boolean isMessageDisplayed();

    void showMessage(CaptureMessage captureMessage, IMessageListener messageListener);

    void showMessage(CaptureMessage captureMessage, IMessageListener messageListener, int i);

    void showMessage(CaptureMessage captureMessage, IMessageListener messageListener, int i, boolean z);
}
