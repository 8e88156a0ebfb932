/*
 * Collects the latest capture diagnostics through separate setters and draws them onto a
 * DebugOverlay when showOn is called: bounding tetragon, focus areas, a rectangle, indicator
 * values and debug box coordinates. The setters only store values, and nothing is drawn until
 * showOn. The overlay therefore shows whatever was last set, with null, false or zero for anything
 * never set. Text lines are built from localized labels followed by the raw field values.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;
import android.graphics.Rect;

import app.strings.NativeBridge;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk._internal.capture.CaptureState;
import com.cyvaren.mobile.sdk._internal.view.DebugOverlay;
import com.cyvaren.mobile.sdk.resources.LocalizedStrings;

import java.util.List;

public class CaptureOverlayState implements CaptureState {
	/**
	 * The tetragon is passed to the overlay together with the width and height given alongside it
	 * in setBoundingTetragon.
	 */
	private BoundingTetragon boundingTetragon;
	/**
	 * Passed to the overlay together with focusAreaWidth, focusAreaHeight and focusEnabled.
	 */
	private List<Rect> focusAreas;
	private boolean focusEnabled;
	private boolean indicatorFlag;
	private int indicatorValue;
	private int indicatorLimit;
	private int focusAreaWidth;
	private int focusAreaHeight;
	private int tetragonHeight;
	private int tetragonWidth;
	private int debugX;
	private int debugY;

	private boolean debugFlag;
	private int debugTop;
	private int debugLeft;
	private int debugRight;
	private int debugBottom;

	private Rect rect;

	@Override
	public void setBoundingTetragon(final BoundingTetragon tetragon, final int width, final int height) {
		// Stores the caller's object by reference, so later changes to it appear on the next
		// showOn.
		this.boundingTetragon = tetragon;
		this.tetragonWidth = width;
		this.tetragonHeight = height;
	}

	@Override
	public void setFocusAreas(final List<Rect> focusAreas, final int width, final int height) {
		this.focusAreas = focusAreas;
		this.focusAreaWidth = width;
		this.focusAreaHeight = height;
	}

	@Override
	public void setDebugPosition(final int x, final int y) {
		debugX = x;
		debugY = y;
	}

	@Override
	public void setFocusEnabled(final boolean focusEnabled) {
		this.focusEnabled = focusEnabled;
	}

	@Override
	public void setIndicators(final boolean recognizeEnabled, final int angle, final int fragments) {
		// The parameter names map to the fields as follows: recognizeEnabled to indicatorFlag,
		// angle to indicatorValue, fragments to indicatorLimit.
		indicatorFlag = recognizeEnabled;
		indicatorValue = angle;
		indicatorLimit = fragments;

	}

	@Override
	public void setDebugData(final boolean enabled, final int objTop, final int objLeft, final int objRight, final int objBottom) {
		// enabled maps to debugFlag, and the four object edges map to the debugTop, debugLeft,
		// debugRight and debugBottom fields.
		debugFlag = enabled;
		debugTop = objTop;
		debugLeft = objLeft;
		debugRight = objRight;
		debugBottom = objBottom;
	}

	@Override
	public void setRect(final Rect rect) {
		this.rect = rect;
	}

	@Override
	public void showOn(final DebugOverlay debugOverlay, final boolean isEnabled) {
		// Visibility is applied in both cases. When disabled, nothing else is pushed, and the
		// stored values remain for the next enabled call.
		debugOverlay.setVisible(isEnabled);
		if (isEnabled) {
			final Context context = debugOverlay.getView().getContext();
			debugOverlay.setBoundsData(boundingTetragon, tetragonWidth, tetragonHeight);
			debugOverlay.showFocusAreas(focusAreas, focusAreaWidth, focusAreaHeight, focusEnabled);
			debugOverlay.showRect(rect);

			// update indicators and debug data
			final StringBuilder posBuilder = new StringBuilder();
			// Each debug line is a localized label followed by a value. For example, with debugX
			// 12 and debugY 40 the position line is the label, 12, a separator string, then 40.
			posBuilder.append(LocalizedStrings.getString(context, NativeBridge.getString(21109)))
					.append(debugX)
					.append(NativeBridge.getString(21110))
					.append(debugY);
			final StringBuilder flagDataBuilder = new StringBuilder();
			flagDataBuilder.append(LocalizedStrings.getString(context, NativeBridge.getString(21111)))
					.append(debugFlag);
			final StringBuilder topBottomBuilder = new StringBuilder();
			topBottomBuilder.append(LocalizedStrings.getString(context, NativeBridge.getString(21112)))
					.append(debugTop)
					.append(LocalizedStrings.getString(context, NativeBridge.getString(21113)))
					.append(debugBottom);
			final StringBuilder leftRightBuilder = new StringBuilder();
			leftRightBuilder.append(LocalizedStrings.getString(context, NativeBridge.getString(21114)))
					.append(debugLeft)
					.append(LocalizedStrings.getString(context, NativeBridge.getString(21115)))
					.append(debugRight);
			debugOverlay.showDebugData(posBuilder.toString(), flagDataBuilder.toString(),
					topBottomBuilder.toString(), leftRightBuilder.toString());

			// focusEnabled is passed to showIndicators both as a boolean and within the labelled
			// text.
			final StringBuilder flagBuilder = new StringBuilder();
			flagBuilder.append(LocalizedStrings.getString(context, NativeBridge.getString(21116)))
					.append(focusEnabled);
			final StringBuilder angleBuilder = new StringBuilder();
			// Combines indicatorFlag, indicatorValue and indicatorLimit into one line, each value
			// preceded by its own localized label.
			angleBuilder.append(LocalizedStrings.getString(context, NativeBridge.getString(21117)))
					.append(indicatorFlag)
					.append(LocalizedStrings.getString(context, NativeBridge.getString(21118)))
					.append(indicatorValue)
					.append(LocalizedStrings.getString(context, NativeBridge.getString(21119)))
					.append(indicatorLimit);
			debugOverlay.showIndicators(focusEnabled, flagBuilder.toString(), indicatorFlag, angleBuilder.toString());
		}
	}

}
