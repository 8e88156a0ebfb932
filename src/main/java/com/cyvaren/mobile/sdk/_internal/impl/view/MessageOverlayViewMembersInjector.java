/*
 * Dagger members injector that writes the frame scheduler, display config, announcer and layouter
 * into the public fields of an already built MessageOverlayView. injectMembers pulls one value
 * from each provider per call and writes them through the static setters, which the view factory
 * also calls directly.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk._internal.view.FrameScheduler;
import com.cyvaren.mobile.sdk._internal.view.MessageDisplayConfig;
import com.cyvaren.mobile.sdk._internal.view.OverlayLayouter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MessageOverlayViewMembersInjector implements MembersInjector<MessageOverlayView> {
    private final Provider<FrameScheduler> frameSchedulerProvider;
    private final Provider<MessageDisplayConfig> messageDisplayConfigProvider;
    private final Provider<Announcer> messageAnnouncerProvider;
    private final Provider<OverlayLayouter> overlayLayouterProvider;

    /**
     * Only the providers are stored here. Values are fetched on each injectMembers call.
     */
    public MessageOverlayViewMembersInjector(Provider<FrameScheduler> frameSchedulerProvider, Provider<MessageDisplayConfig> messageDisplayConfigProvider, Provider<Announcer> messageAnnouncerProvider, Provider<OverlayLayouter> overlayLayouterProvider) {
        this.frameSchedulerProvider = frameSchedulerProvider;
        this.messageDisplayConfigProvider = messageDisplayConfigProvider;
        this.messageAnnouncerProvider = messageAnnouncerProvider;
        this.overlayLayouterProvider = overlayLayouterProvider;
    }

    /**
     * create returns the MembersInjector interface, so callers reach only injectMembers through
     * it.
     */
    public static MembersInjector<MessageOverlayView> create(Provider<FrameScheduler> frameSchedulerProvider, Provider<MessageDisplayConfig> messageDisplayConfigProvider, Provider<Announcer> messageAnnouncerProvider, Provider<OverlayLayouter> overlayLayouterProvider) {
        return new MessageOverlayViewMembersInjector(frameSchedulerProvider, messageDisplayConfigProvider, messageAnnouncerProvider, overlayLayouterProvider);
    }

    /**
     * These setters are static so the view factory can inject without building an injector
     * instance.
     */
    public static void injectFrameScheduler(MessageOverlayView messageOverlayView, FrameScheduler frameScheduler) {
        messageOverlayView.frameScheduler = frameScheduler;
    }

    public static void injectMessageAnnouncer(MessageOverlayView messageOverlayView, Announcer announcer) {
        messageOverlayView.messageAnnouncer = announcer;
    }

    /**
     * The config goes into the field named messageSettings, which onDraw reads for display
     * settings.
     */
    public static void injectMessageDisplayConfig(MessageOverlayView messageOverlayView, MessageDisplayConfig messageDisplayConfig) {
        messageOverlayView.messageSettings = messageDisplayConfig;
    }

    public static void injectOverlayLayouter(MessageOverlayView messageOverlayView, OverlayLayouter overlayLayouter) {
        messageOverlayView.overlayLayouter = overlayLayouter;
    }

    @Override
    public void injectMembers(MessageOverlayView messageOverlayView) {
        // Each setter is a plain field write with no side effects, so the order of these four
        // calls has no effect.
        injectFrameScheduler(messageOverlayView, this.frameSchedulerProvider.get());
        injectMessageDisplayConfig(messageOverlayView, this.messageDisplayConfigProvider.get());
        injectMessageAnnouncer(messageOverlayView, this.messageAnnouncerProvider.get());
        injectOverlayLayouter(messageOverlayView, this.overlayLayouterProvider.get());
    }
}
