/*
 * Carries what the ID screens pass along. The issuing state defaults to NOT_SPECIFIED and the side
 * to FRONT, and three injected parameter groups complete the IParameters contract. Dagger fills
 * those groups by field injection after the empty constructor, so they stay null in an instance
 * built by hand. Since the object is Serializable through IParameters, it can travel in an intent
 * or saved state and be read back with WorkflowActivity.readParameters.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import javax.inject.Inject;

/**
 * The parameters of the ID capture workflow: the issuing state, the side being captured and, for
 * the back, the capture of the front.
 */
public class IdParameters implements IParameters {

    /**
     * Enum constants are serialized by name, so renaming one breaks reading back a saved parameter
     * set that holds it.
     */
    public enum IdState {
        NOT_SPECIFIED,
        UNITED_STATES,
        CAMEROON,
        CHINA,
        INDIA,
        SINGAPORE,
        SOUTH_KOREA,
        KEY_PASS,
        ALBANIA,
        GERMANY,
        LITHUANIA,
        LUXEMBOURG,
        BRAZIL,
        ECUADOR,
        EL_SALVADOR,
        GUATEMALA,
        ST_CHRIST_NEVIS,
        JAPAN
    }

    public enum IdSide {
        FRONT,
        BACK
    }

    public IdState state = IdState.NOT_SPECIFIED;
    public IdSide side = IdSide.FRONT;
    /**
     * This field is null until it is assigned.
     */
    public CaptureData reverseSideId;

    /**
     * The field is package-private and set by Dagger after construction, which is why the getters
     * can return null before injection.
     */
    @Inject
    ExtractionParameters extractionParameters;
    @Inject
    LookAndFeelParameters lookAndFeelParameters;
    @Inject
    ProcessingParameters processingParameters;

    @Inject
    public IdParameters() {
    }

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
