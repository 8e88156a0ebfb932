package com.cyvaren.mobile.sdk._internal.view;

/**
 * Told which button of the image review menu was pressed.
 */
public interface IReviewImageMenuListener {
    void onAcceptButtonClick();

    void onRetakeButtonClick();
}
