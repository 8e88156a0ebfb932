package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import threading.Promise;

import java.util.List;

/**
 * Both methods deliver their fields later through a Promise; only the first takes an input image.
 */
public interface IdFieldExtractor {

    Promise<List<DataField>> extractFields(String documentType, String mrz, Image inputImage);

    Promise<List<DataField>> extractFieldsWithBarcode(String documentType, String portraitImageSavedId, String mrz, BarCodeType barCodeType);

}
