/*
 * Dagger Factory that supplies a String from PassportCaptureModule.getUriKta and needs only the
 * module. create just stores the module, and each get() call asks the module again. If the module
 * returns null, get() throws NullPointerException with a message looked up from NativeBridge.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.strings.NativeBridge;

public final class PassportCaptureModule_GetUriKtaFactory implements Factory<String> {
    private final PassportCaptureModule module;

    public PassportCaptureModule_GetUriKtaFactory(PassportCaptureModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        String uriKta = module.getUriKta();
        Preconditions.checkNotNull(uriKta, NativeBridge.getString(392));
        return uriKta;
    }

    public static PassportCaptureModule_GetUriKtaFactory create(PassportCaptureModule module) {
        return new PassportCaptureModule_GetUriKtaFactory(module);
    }

    /**
     * Same call and Preconditions.checkNotNull step as get(), with a different lookup number.
     */
    public static String proxyGetUriKta(PassportCaptureModule instance) {
        String uriKta = instance.getUriKta();
        Preconditions.checkNotNull(uriKta, NativeBridge.getString(391));
        return uriKta;
    }
}
