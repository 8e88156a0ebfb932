/*
 * Dagger factory that creates a MessageOverlayView and fills its four collaborator fields from
 * providers. Each get() builds a new view and calls every provider again, so whether collaborators
 * are shared between views depends on the providers. The static create and newInstance methods let
 * component code build the factory, or a bare view without injection.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk._internal.view.FrameScheduler;
import com.cyvaren.mobile.sdk._internal.view.MessageDisplayConfig;
import com.cyvaren.mobile.sdk._internal.view.OverlayLayouter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageOverlayViewFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<FrameScheduler> frameSchedulerProvider;
    private final Provider<MessageDisplayConfig> messageDisplayConfigProvider;
    private final Provider<Announcer> messageAnnouncerProvider;
    private final Provider<OverlayLayouter> overlayLayouterProvider;

    public MessageOverlayViewFactory(Provider<Context> contextProvider, Provider<FrameScheduler> frameSchedulerProvider, Provider<MessageDisplayConfig> messageDisplayConfigProvider, Provider<Announcer> messageAnnouncerProvider, Provider<OverlayLayouter> overlayLayouterProvider) {
        this.contextProvider = contextProvider;
        this.frameSchedulerProvider = frameSchedulerProvider;
        this.messageDisplayConfigProvider = messageDisplayConfigProvider;
        this.messageAnnouncerProvider = messageAnnouncerProvider;
        this.overlayLayouterProvider = overlayLayouterProvider;
    }

    public static MessageOverlayViewFactory create(Provider<Context> contextProvider, Provider<FrameScheduler> frameSchedulerProvider, Provider<MessageDisplayConfig> messageDisplayConfigProvider, Provider<Announcer> messageAnnouncerProvider, Provider<OverlayLayouter> overlayLayouterProvider) {
        return new MessageOverlayViewFactory(contextProvider, frameSchedulerProvider, messageDisplayConfigProvider, messageAnnouncerProvider, overlayLayouterProvider);
    }

    /**
     * Runs only the constructor, so the four public fields stay null. Attaching this view before
     * injection throws NullPointerException from onAttachedToWindow.
     */
    public static MessageOverlayView newInstance(Context context) {
        return new MessageOverlayView(context);
    }

    @Override
    public Object get() {
        return provideMessageOverlayView();
    }

    public MessageOverlayView provideMessageOverlayView() {
        // Injection follows construction and must finish before the view is attached. The
        // injector's static setters are reused, so both paths write the same fields.
        MessageOverlayView newInstance = newInstance(this.contextProvider.get());
        MessageOverlayViewMembersInjector.injectFrameScheduler(newInstance, this.frameSchedulerProvider.get());
        MessageOverlayViewMembersInjector.injectMessageDisplayConfig(newInstance, this.messageDisplayConfigProvider.get());
        MessageOverlayViewMembersInjector.injectMessageAnnouncer(newInstance, this.messageAnnouncerProvider.get());
        MessageOverlayViewMembersInjector.injectOverlayLayouter(newInstance, this.overlayLayouterProvider.get());
        return newInstance;
    }
}
