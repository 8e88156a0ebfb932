package com.cyvaren.mobile.sdk.imageprocessing;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.capture.processing.IImageProcessorListener;

/**
 * The capture screens' image processing on the SDK's ImageProcessor: each image is processed by
 * the processor's profiles on its worker thread and the processed image goes to the listener on
 * the main thread. A failed run is logged and delivers nothing.
 */
public class ProcessorConfig implements IImageProcessor {
    private final ImageProcessor processor = new ImageProcessor();
    private IImageProcessorListener listener;
    private ProcessingParameters parameters;

    public ProcessorConfig() {
        processor.addImageOutEventListener(new ImageProcessor.ImageOutListener() {
            @Override
            public void imageOut(ImageProcessor.ImageOutEvent event) {
                IImageProcessorListener current = listener;
                if (event.getImage() == null || event.getStatus() != ErrorInfo.KMC_SUCCESS) {
                    Logger.error(ProcessorConfig.class.getSimpleName(), String.valueOf(event.getStatus()));
                } else if (current != null) {
                    current.onImageProcessed(event.getImage());
                }
            }
        });
    }

    @Override
    public void setParameters(ProcessingParameters parameters) {
        this.parameters = parameters;
    }

    public ProcessingParameters getParameters() {
        return parameters;
    }

    @Override
    public void setImageOutListener(IImageProcessorListener listener) {
        this.listener = listener;
    }

    @Override
    public void process(Image image) {
        try {
            processor.processImage(image);
        } catch (KmcException e) {
            Logger.error(e);
        }
    }

    @Override
    public void cancel() {
        processor.cancel();
    }
}
