package com.cyvaren.mobile.sdk.capture.parameter;

import java.io.Serializable;

/**
 * The parameters a capture workflow hands from screen to screen.
 */
public interface IParameters extends Serializable {
    ExtractionParameters getExtractionParameters();

    LookAndFeelParameters getLookAndFeelParameters();

    ProcessingParameters getProcessingParameters();
}
