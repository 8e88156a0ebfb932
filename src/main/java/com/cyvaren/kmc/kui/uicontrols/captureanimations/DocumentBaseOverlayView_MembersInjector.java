/*
 * Completes an already constructed DocumentBaseOverlayView by filling in six overlay
 * collaborators: presenter, settings, frame, guidance, feedback and messages. The six providers
 * are captured once at construction. Each injectMembers call asks every provider for a value and
 * passes it to the matching static setter on OverlayViewBaseInjector, so the actual field writes
 * live in that helper rather than here. Whether two views share one presenter or each get their
 * own depends only on how the providers are bound.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewBaseInjector;
import com.cyvaren.mobile.sdk._internal.view.OverlayFeedback;
import com.cyvaren.mobile.sdk._internal.view.OverlayFrame;
import com.cyvaren.mobile.sdk._internal.view.OverlayGuidance;
import com.cyvaren.mobile.sdk._internal.view.OverlayMessages;
import com.cyvaren.mobile.sdk._internal.view.OverlayPresenter;
import com.cyvaren.mobile.sdk._internal.view.OverlaySettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentBaseOverlayView_MembersInjector implements MembersInjector<DocumentBaseOverlayView> {
    /**
     * One provider per collaborator. They are final and read only inside injectMembers, so one
     * injector instance can serve any number of views.
     */
    private final Provider<OverlayPresenter> presenterProvider;
    private final Provider<OverlaySettings> settingsProvider;
    private final Provider<OverlayFrame> frameProvider;
    private final Provider<OverlayGuidance> guidanceProvider;
    private final Provider<OverlayFeedback> feedbackProvider;
    private final Provider<OverlayMessages> messageProvider;

    public DocumentBaseOverlayView_MembersInjector(
            Provider<OverlayPresenter> presenterProvider,
            Provider<OverlaySettings> settingsProvider,
            Provider<OverlayFrame> frameProvider,
            Provider<OverlayGuidance> guidanceProvider,
            Provider<OverlayFeedback> feedbackProvider,
            Provider<OverlayMessages> messageProvider) {
        this.presenterProvider = presenterProvider;
        this.settingsProvider = settingsProvider;
        this.frameProvider = frameProvider;
        this.guidanceProvider = guidanceProvider;
        this.feedbackProvider = feedbackProvider;
        this.messageProvider = messageProvider;
    }

    /**
     * Static entry point equal to calling the constructor, with the same six providers in the same
     * order.
     */
    public static MembersInjector<DocumentBaseOverlayView> create(
            Provider<OverlayPresenter> presenterProvider,
            Provider<OverlaySettings> settingsProvider,
            Provider<OverlayFrame> frameProvider,
            Provider<OverlayGuidance> guidanceProvider,
            Provider<OverlayFeedback> feedbackProvider,
            Provider<OverlayMessages> messageProvider) {
        return new DocumentBaseOverlayView_MembersInjector(presenterProvider, settingsProvider, frameProvider, guidanceProvider, feedbackProvider, messageProvider);
    }

    /**
     * Calls get() on each provider once per view, in the fixed order presenter, settings, frame,
     * guidance, feedback, messages. If a provider throws, the setters before it have already run
     * and the later ones are skipped, leaving the view partly filled.
     */
    public void injectMembers(DocumentBaseOverlayView documentBaseOverlayView) {
        OverlayViewBaseInjector.injectPresenter(documentBaseOverlayView, this.presenterProvider.get());
        OverlayViewBaseInjector.injectSettings(documentBaseOverlayView, this.settingsProvider.get());
        OverlayViewBaseInjector.injectFrame(documentBaseOverlayView, this.frameProvider.get());
        OverlayViewBaseInjector.injectGuidance(documentBaseOverlayView, this.guidanceProvider.get());
        OverlayViewBaseInjector.injectFeedback(documentBaseOverlayView, this.feedbackProvider.get());
        OverlayViewBaseInjector.injectMessages(documentBaseOverlayView, this.messageProvider.get());
    }
}
