package com.cyvaren.mobile.sdk._internal.view;

/**
 * Told when a capture message comes on screen and when it has gone again.
 */
public interface IMessageListener {
    void onStart();

    void onStop();
}
