/*
 * Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview): told when the source
 * image has been loaded.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
