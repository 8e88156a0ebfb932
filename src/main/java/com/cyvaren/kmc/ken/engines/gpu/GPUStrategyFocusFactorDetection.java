/*
 * Runs focus-factor analysis on a camera frame through the GPUStrategy data path. A
 * FocusFactorDetector is created on the first handleFocus call and seeded with the strategy's
 * current rotation and scale type. After that, the rotation and scale overrides keep it in sync.
 * destroy releases it before the base strategy is torn down.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Rect;

public class GPUStrategyFocusFactorDetection extends GPUStrategy {

	private FocusFactorDetector focusFactorDetector = null;

	public GPUStrategyFocusFactorDetection(IGPUImageHolder holder) {
		super(holder);
	}

	@Override
	public void destroy() {
		if (focusFactorDetector != null) {
			focusFactorDetector.destroy();
			focusFactorDetector = null;
		}
		super.destroy();
	}

	public int[] handleFocus(byte[] data, int width, int height, final Rect focusArea, final boolean checkTBODegreesMismatch, final boolean isReverceportrait){
		// initializing at first use
		if (focusFactorDetector == null) {
			focusFactorDetector = new FocusFactorDetector();
			focusFactorDetector.setRotation(getRotation());
			focusFactorDetector.setScaleType(getScaleType());
		}
		// Applied on every call, before handleData runs the detector, so each frame uses the area
		// and flags passed with it.
		focusFactorDetector.setFocusParameters(focusArea, checkTBODegreesMismatch, isReverceportrait);
		super.handleData(data, width, height, focusFactorDetector);

		// Read only after handleData returns, so these two calls must stay in this order.
		return focusFactorDetector.getFocusFactors();
	}

	@Override
	public void setRotation(Rotation rotation) {
		super.setRotation(rotation);
		if (focusFactorDetector != null) {
			focusFactorDetector.setRotation(rotation);
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
		if (focusFactorDetector != null) {
			focusFactorDetector.setScaleType(scaleType);
		}
	}
}
