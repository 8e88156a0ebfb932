package com.cyvaren.mobile.sdk.capture.processing;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

/**
 * Processes one captured image at a time in the background and hands the result to the listener.
 */
public interface IImageProcessor {
    void setParameters(ProcessingParameters parameters);

    void setImageOutListener(IImageProcessorListener listener);

    void process(Image image);

    void cancel();
}
