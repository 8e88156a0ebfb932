/*
 * Declares a barcode decoder whose decode call also takes an engine tag and a key delimiter
 * alongside the image and types, returning a bolts Task of BarCodeResult.
 */
package com.cyvaren.mobile.sdk.barcode;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;

import bolts.Task;

import java.util.Set;

public interface KeyedBarCodeDecoder {

    Task<BarCodeResult> decode(Image in,
                                  String engineTag, String keyDelimiter,
                                  Set<BarCodeType> types
    );
}
