package com.cyvaren.mobile.sdk.request;

import bolts.CancellationToken;

/**
 * One step of the extraction pipeline, run in a task scope.
 */
public interface ExtractedData {
    void dispatch(Object scopeData, CancellationToken scopeHandle);
}
