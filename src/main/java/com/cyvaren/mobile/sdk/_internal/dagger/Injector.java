package com.cyvaren.mobile.sdk._internal.dagger;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.impl.ExceptionSafeBus;
import com.cyvaren.mobile.sdk.nfc.BerTlvCodecFactory;
import com.cyvaren.mobile.sdk.nfcapi.CardHelper;
import com.cyvaren.mobile.sdk.providers.ServiceModule;

/**
 * The SDK's object graph, written by hand in the place of the generated Dagger component: one per
 * process, created from the application context, handing out the bindings through the generated
 * factories. Channel-scoped objects (the bus) are created once per Injector.
 */
public final class Injector {
    private static Injector instance;

    private final ServiceModule serviceModule;
    private IBus bus;

    private Injector(Context context) {
        this.serviceModule = new ServiceModule(context);
    }

    public static synchronized Injector getInjector(Context context) {
        if (instance == null) {
            instance = new Injector(context);
        }
        return instance;
    }

    public Context getContext() {
        return serviceModule.getContext();
    }

    public synchronized IBus getIBus() {
        if (bus == null) {
            bus = new ExceptionSafeBus();
        }
        return bus;
    }

    public CardHelper getCardHelper() {
        return BerTlvCodecFactory.getInstance().get();
    }
}
