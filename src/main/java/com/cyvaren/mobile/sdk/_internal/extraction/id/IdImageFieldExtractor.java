/*
 * Contract for extracting DataFields from an image strip for a document type, delivered later
 * through a Task.
 */
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import bolts.Task;

import java.util.List;

public interface IdImageFieldExtractor {

    Task<List<DataField>> extractFromImage(String documentType, String portraitImageSavedId, Image strip);

}
