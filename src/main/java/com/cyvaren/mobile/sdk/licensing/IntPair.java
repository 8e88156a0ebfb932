/*
 * Mutable pair of public ints, formatted as one license request entry.
 */
package com.cyvaren.mobile.sdk.licensing;

public class IntPair {
    public int first;
    public int second;
}
