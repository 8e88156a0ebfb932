/*
 * Contract for scoring how alike two strings are as a double.
 */
package com.cyvaren.mobile.sdk._internal.extraction.id;

public interface StringSimilarity {

    double similarity(String lhs, String rhs);

}
