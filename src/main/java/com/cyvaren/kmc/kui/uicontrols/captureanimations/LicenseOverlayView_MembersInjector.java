/*
 * Fills the six overlay collaborators into a LicenseOverlayView that already exists, such as one
 * built with LicenseOverlayView_Factory.newLicenseOverlayView. Unlike the factory it takes no
 * Context provider, because it never constructs the view. Each injectMembers call pulls one value
 * from every provider and hands it to the matching OverlayViewBaseInjector setter, using the same
 * setters and order as the factory's get().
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

public final class LicenseOverlayView_MembersInjector implements MembersInjector<LicenseOverlayView> {
    /**
     * Six final providers, read only inside injectMembers, so one injector instance can serve many
     * views.
     */
    private final Provider<OverlayPresenter> presenterProvider;
    private final Provider<OverlaySettings> settingsProvider;
    private final Provider<OverlayFrame> frameProvider;
    private final Provider<OverlayGuidance> guidanceProvider;
    private final Provider<OverlayFeedback> feedbackProvider;
    private final Provider<OverlayMessages> messageProvider;

    public LicenseOverlayView_MembersInjector(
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
    public static MembersInjector<LicenseOverlayView> create(
            Provider<OverlayPresenter> presenterProvider,
            Provider<OverlaySettings> settingsProvider,
            Provider<OverlayFrame> frameProvider,
            Provider<OverlayGuidance> guidanceProvider,
            Provider<OverlayFeedback> feedbackProvider,
            Provider<OverlayMessages> messageProvider) {
        return new LicenseOverlayView_MembersInjector(
                presenterProvider,
                settingsProvider,
                frameProvider,
                guidanceProvider,
                feedbackProvider,
                messageProvider);
    }

    /**
     * Runs in the order presenter, settings, frame, guidance, feedback, messages. If a provider
     * throws, the setters before it have already run and the later ones are skipped.
     */
    public void injectMembers(LicenseOverlayView licenseOverlayView) {
        OverlayViewBaseInjector.injectPresenter(licenseOverlayView, this.presenterProvider.get());
        OverlayViewBaseInjector.injectSettings(licenseOverlayView, this.settingsProvider.get());
        OverlayViewBaseInjector.injectFrame(licenseOverlayView, this.frameProvider.get());
        OverlayViewBaseInjector.injectGuidance(licenseOverlayView, this.guidanceProvider.get());
        OverlayViewBaseInjector.injectFeedback(licenseOverlayView, this.feedbackProvider.get());
        OverlayViewBaseInjector.injectMessages(licenseOverlayView, this.messageProvider.get());
    }
}
