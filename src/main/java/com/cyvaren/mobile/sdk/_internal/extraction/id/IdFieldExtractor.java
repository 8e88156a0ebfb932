package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import bolts.Task;

import java.util.List;

/**
 * Both methods deliver their fields later through a Task; only the first takes an input image.
 */
public interface IdFieldExtractor {

    Task<List<DataField>> extractFields(String documentType, String mrz, Image inputImage);

    Task<List<DataField>> extractFieldsWithBarcode(String documentType, String portraitImageSavedId, String mrz, BarCodeType barCodeType);

}
