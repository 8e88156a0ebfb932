package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.List;

/**
 * Told on the UI thread of the first fields (MRZ or barcode) and the first face that the quick
 * extractor agent finds in the preview frames, each with the frame it came from.
 */
public interface QuickExtractorAgentListener {
    void onFieldsExtracted(List<DataField> fields, Image sourceImage);

    void onFaceExtracted(Image faceImage, Image sourceImage);
}
