/*
 * Builds the FocusModeMap by calling VorgangDisplay.createFocusModeMap and rejecting a null
 * result. This factory takes no Provider, so both the static and instance paths need only the
 * VorgangDisplay given at construction.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.impl.camera.focus.FocusModeMap;

public final class FocusModeMapProvider implements dagger.internal.Factory {
    /**
     * This is the only dependency, and it supplies the map contents.
     */
    private final com.cyvaren.mobile.sdk.providers.VorgangDisplay focusModule;

    public FocusModeMapProvider(com.cyvaren.mobile.sdk.providers.VorgangDisplay focusModule) {
        this.focusModule = focusModule;
    }

    public static com.cyvaren.mobile.sdk.providers.FocusModeMapProvider create(com.cyvaren.mobile.sdk.providers.VorgangDisplay focusModule) {
        return new com.cyvaren.mobile.sdk.providers.FocusModeMapProvider(focusModule);
    }

    public static FocusModeMap provideFocusModeMap(com.cyvaren.mobile.sdk.providers.VorgangDisplay focusModule) {
        FocusModeMap focusModeMap = focusModule.createFocusModeMap();
        dagger.internal.Preconditions.checkNotNull(focusModeMap, NativeBridge.getString(10138));
        return (FocusModeMap) focusModeMap;
    }

    @Override
    public Object get() {
        return getFocusModeMap();
    }

    
    /**
     * createFocusModeMap builds a new map on each call, so every get() returns a fresh
     * FocusModeMap rather than a shared one.
     */
    public FocusModeMap getFocusModeMap() {
        FocusModeMap focusModeMap = focusModule.createFocusModeMap();
        dagger.internal.Preconditions.checkNotNull(focusModeMap, NativeBridge.getString(10139));
        return (FocusModeMap) focusModeMap;
    }
}
