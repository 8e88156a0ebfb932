/*
 * Adapts Animation.AnimationListener to a single end callback: start and repeat events are
 * ignored, and only onAnimationEnd is passed on to the callback given to the constructor, which
 * must be non-null by the time the animation ends.
 */
package de.belbenia.smartphone.android.module.scan_to_bank.ui;

import android.view.animation.Animation;

public class AnimationEndForwarder implements Animation.AnimationListener {
    private AnimationEndForwarder.AnimationEndCallback callback;

    public AnimationEndForwarder(AnimationEndForwarder.AnimationEndCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.callback.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public interface AnimationEndCallback {
        void onAnimationEnd(Animation animation);
    }
}
