package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;

/**
 * Reads fields from a KTA server's JSON result, the same way as from an RTTI server's.
 */
public class KtaJsonExactionHelper extends RttiJsonExactionHelper {
}
