/*
 * Activity that runs passport extraction. onCreate first fills its fields through the Injector,
 * then runs the base ExtractActivity setup. It then passes the extraction parameters to the
 * injected PassportExtractor and registers the extractor with setExtract.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.os.Bundle;

import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.ExtractActivity;

public class PassportExtractActivity extends ExtractActivity<PassportExtractorResponse> {
    public static final String PASSPORT_EXTRACT = "_passport_extract_";
    public PassportExtractor extractor;

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        // This must come first, because extractor is null until injection and is used two lines
        // below.
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);
        extractor.setParameters(getParameters(savedInstanceState).getExtractionParameters());
        setExtract(extractor);
    }
}
