package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import java.util.List;

/**
 * Scores how well extracted fields match the expected ones.
 */
public interface ConfidenceScorer {
    double score(List<DataField> expected, List<DataField> actual);
}
