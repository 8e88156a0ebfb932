/*
 * STAND-IN for the GPU detector engine (GLES 2.0 shader passes over camera frames on an
 * off-screen pixel buffer): the step a strategy runs on its current frame. Here the frame is a
 * bitmap and the step runs in Java on the CPU.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;

public interface GPUFrameProcessor {
    void process(Bitmap frame);
}
