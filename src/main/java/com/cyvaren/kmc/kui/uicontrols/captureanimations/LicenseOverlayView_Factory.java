/*
 * Builds fully injected LicenseOverlayView instances. get() constructs the view from the supplied
 * Context and then applies the same six OverlayViewBaseInjector setters, in the same order, as
 * LicenseOverlayView_MembersInjector, so a view from either path ends with the same collaborators
 * set. newLicenseOverlayView, by contrast, only runs the constructor and leaves all six
 * collaborators unset.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewBaseInjector;
import com.cyvaren.mobile.sdk._internal.view.OverlayFeedback;
import com.cyvaren.mobile.sdk._internal.view.OverlayFrame;
import com.cyvaren.mobile.sdk._internal.view.OverlayGuidance;
import com.cyvaren.mobile.sdk._internal.view.OverlayMessages;
import com.cyvaren.mobile.sdk._internal.view.OverlayPresenter;
import com.cyvaren.mobile.sdk._internal.view.OverlaySettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseOverlayView_Factory implements Factory<LicenseOverlayView> {
    /**
     * The Context provider feeds only the constructor; the other six feed the setters that run
     * after construction.
     */
    private final Provider<Context> contextProvider;
    private final Provider<OverlayPresenter> presenterProvider;
    private final Provider<OverlaySettings> settingsProvider;
    private final Provider<OverlayFrame> frameProvider;
    private final Provider<OverlayGuidance> guidanceProvider;
    private final Provider<OverlayFeedback> feedbackProvider;
    private final Provider<OverlayMessages> messageProvider;

    public LicenseOverlayView_Factory(
            Provider<Context> contextProvider,
            Provider<OverlayPresenter> presenterProvider,
            Provider<OverlaySettings> settingsProvider,
            Provider<OverlayFrame> frameProvider,
            Provider<OverlayGuidance> guidanceProvider,
            Provider<OverlayFeedback> feedbackProvider,
            Provider<OverlayMessages> messageProvider) {
        this.contextProvider = contextProvider;
        this.presenterProvider = presenterProvider;
        this.settingsProvider = settingsProvider;
        this.frameProvider = frameProvider;
        this.guidanceProvider = guidanceProvider;
        this.feedbackProvider = feedbackProvider;
        this.messageProvider = messageProvider;
    }

    /**
     * Static entry point equal to calling the constructor, with the seven providers in the same
     * order.
     */
    public static LicenseOverlayView_Factory create(
            Provider<Context> contextProvider,
            Provider<OverlayPresenter> presenterProvider,
            Provider<OverlaySettings> settingsProvider,
            Provider<OverlayFrame> frameProvider,
            Provider<OverlayGuidance> guidanceProvider,
            Provider<OverlayFeedback> feedbackProvider,
            Provider<OverlayMessages> messageProvider) {
        return new LicenseOverlayView_Factory(
                contextProvider,
                presenterProvider,
                settingsProvider,
                frameProvider,
                guidanceProvider,
                feedbackProvider,
                messageProvider);
    }

    /**
     * Constructs the view without any injection, so the caller must fill in the presenter,
     * settings, frame, guidance, feedback and messages itself, for example through the members
     * injector.
     */
    public static LicenseOverlayView newLicenseOverlayView(Context context) {
        return new LicenseOverlayView(context);
    }

    @Override
    public LicenseOverlayView get() {
        LicenseOverlayView licenseOverlayView = new LicenseOverlayView(this.contextProvider.get());
        OverlayViewBaseInjector.injectPresenter(licenseOverlayView, this.presenterProvider.get());
        OverlayViewBaseInjector.injectSettings(licenseOverlayView, this.settingsProvider.get());
        OverlayViewBaseInjector.injectFrame(licenseOverlayView, this.frameProvider.get());
        OverlayViewBaseInjector.injectGuidance(licenseOverlayView, this.guidanceProvider.get());
        OverlayViewBaseInjector.injectFeedback(licenseOverlayView, this.feedbackProvider.get());
        OverlayViewBaseInjector.injectMessages(licenseOverlayView, this.messageProvider.get());
        return licenseOverlayView;
    }
}
