package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.data.CheckSide;
import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

/**
 * Parameters of a check capture: which side is taken, the capture of the other side (its stored
 * image gives the back side's aspect ratio) and the check's country, plus the common extraction,
 * look-and-feel and processing parameters.
 */
public class CheckParameters implements IParameters {
    public CheckSide side = CheckSide.FRONT;
    public CaptureData reverseSideCheck;
    public String country;

    private final ExtractionParameters extractionParameters = new ExtractionParameters();
    private final LookAndFeelParameters lookAndFeelParameters = new LookAndFeelParameters();
    private final ProcessingParameters processingParameters = new ProcessingParameters();

    @Override
    public ExtractionParameters getExtractionParameters() {
        return extractionParameters;
    }

    @Override
    public LookAndFeelParameters getLookAndFeelParameters() {
        return lookAndFeelParameters;
    }

    @Override
    public ProcessingParameters getProcessingParameters() {
        return processingParameters;
    }
}
