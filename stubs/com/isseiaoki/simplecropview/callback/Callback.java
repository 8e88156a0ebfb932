/*
 * Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview), which no registry
 * serves at a usable version: the base of its result callbacks.
 */
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError();
}
