/*
 * Dagger Factory that supplies a String from PassportCaptureModule.getUriRtti and needs only the
 * module. create just stores the module, and each get() call asks the module again. If the module
 * returns null, get() throws NullPointerException with a message looked up from NativeBridge.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetUriRttiFactory implements Factory<String> {
    private final PassportCaptureModule module;

    public PassportCaptureModule_GetUriRttiFactory(PassportCaptureModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        String uriRtti = module.getUriRtti();
        Preconditions.checkNotNull(uriRtti, NativeBridge.getString(10846));
        return uriRtti;
    }

    public static PassportCaptureModule_GetUriRttiFactory create(PassportCaptureModule module) {
        return new PassportCaptureModule_GetUriRttiFactory(module);
    }

    /**
     * Same call and Preconditions.checkNotNull step as get(), with a different lookup number.
     */
    public static String proxyGetUriRtti(PassportCaptureModule instance) {
        String uriRtti = instance.getUriRtti();
        Preconditions.checkNotNull(uriRtti, NativeBridge.getString(10845));
        return uriRtti;
    }
}
