/*
 * Wraps a LicenseCheck into ExtractedData via ExtractionModule.provide and refuses a null result.
 * get routes to provideLicense, which pulls the LicenseCheck from the stored Provider each time,
 * and checkedProvide does the same for a LicenseCheck passed in.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.request.ExtractedData;
import com.cyvaren.mobile.sdk.extractors.LicenseCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class LicenseFactory implements Factory {
    private final ExtractionModule module;
    /**
     * Named dataProvider, unlike the single-input factories that call theirs provider; it is the
     * only dependency besides the module.
     */
    private final Provider<LicenseCheck> dataProvider;


    public LicenseFactory(ExtractionModule extractionModule, Provider<LicenseCheck> provider) {
        this.module = extractionModule;
        this.dataProvider = provider;
    }

    public static ExtractedData checkedProvide(ExtractionModule extractionModule, LicenseCheck licenseCheck) {
        ExtractedData extractedData = extractionModule.provide(licenseCheck);
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17559));
        return extractedData;
    }

    public static LicenseFactory create(ExtractionModule extractionModule, Provider<LicenseCheck> provider) {
        return new LicenseFactory(extractionModule, provider);
    }

    @Override
    public Object get() {
        return provideLicense();
    }

    public ExtractedData provideLicense() {
        ExtractedData extractedData = module.provide(this.dataProvider.get());
        // Throws NullPointerException if provide returned null, with the message looked up from id
        // 17560 before the check runs.
        Preconditions.checkNotNull(extractedData, NativeBridge.getString(17560));
        return extractedData;
    }
}
