/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cyvaren.mobile.sdk.marker;

public class MarkerState {
}
