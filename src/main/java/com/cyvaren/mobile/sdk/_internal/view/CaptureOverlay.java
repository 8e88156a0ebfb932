/*
 * Declares an overlay that draws on a Canvas against a preview rectangle, with settable bounds,
 * clip rectangle and alpha, and holds a current CaptureMessage and a message id.
 */
package com.cyvaren.mobile.sdk._internal.view;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;

public interface CaptureOverlay {
	
	void draw(Canvas canvas, Rect previewSize);

	void setBounds(int left, int top, int right, int bottom);
	
	void setClipRect(Rect rect);

	void setMessage(CaptureMessage msg);

	CaptureMessage getMessage();

	int getMessageId();

	void setAlpha(float alpha);
}
