package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.List;

/**
 * Told on the UI thread when a quick extraction of one image ends: the fields found, the face
 * image (or null), and the error (or null).
 */
public interface QuickExtractorListener {
    void onExtractionComplete(List<DataField> fields, Image faceImage, Exception error);
}
