/*
 * Declares asynchronous barcode decoding, where decode takes an Image and a set of barcode types
 * and returns a bolts Task yielding a BarCodeResult.
 */
package com.cyvaren.mobile.sdk.barcode;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;

import bolts.Task;

import java.util.Set;

public interface BarCodeDecoder {
    String MANATEE_TAG = "MANATEE";
    String ATALABAR_TAG = "ATALABAR";

    Task<BarCodeResult> decode(Image in, Set<BarCodeType> types);
}
