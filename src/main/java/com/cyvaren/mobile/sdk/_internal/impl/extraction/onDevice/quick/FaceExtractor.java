package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.extract.id.QuickExtractorSettings;
import com.cyvaren.mobile.sdk.frame.ImageFrame;

import app.strings.NativeBridge;

public class FaceExtractor {

	private final static String TAG = "i";
	private static final String PHOTO_TAG = "Photo";

	private final f.d.a.b.l.f.c_2 detector;
	private final QuickExtractorSettings settings;

	/**
	 * The detector is built once per extractor and released only by destroy().
	 */
	public FaceExtractor(Context context, QuickExtractorSettings settings) {
		f.d.a.b.l.f.c_2.a builder = new f.d.a.b.l.f.c_2.a(context);
		builder.b(false);
		builder.c(0);
		builder.b(0);
		builder.a(0);
		detector = builder.a();
		this.settings = settings;
	}

	/**
	 * Only the first entry of the detection result is used; returns null when nothing is detected.
	 */
	private f.d.a.b.l.f.b detectFace(f.d.a.b.l.c_2 frame) {
		SparseArray<f.d.a.b.l.f.b> faces = detector.a(frame);
		if (faces.size() > 0) {
			return faces.valueAt(0);
		} else {
			return null;
		}
	}

	private static RectF bitmapBounds(Bitmap bitmap) {
		return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public AmountValidator extract(ImageFrame frame) {
		// When detector.a() returns false, logs and returns null without running detection.
		if (!detector.a()) {
			Logger.log(TAG, NativeBridge.get(9642));
			return null;
		}
		f.d.a.b.l.f.b face = detectFace(frame.getDetectorFrame());
		if (face == null) {
			return null;
		}
		return extractFace(frame, face);
	}

	public void destroy() {
		detector.b();
	}

	private AmountValidator extractFace(ImageFrame frame, f.d.a.b.l.f.b face) {
		Bitmap image = frame.getBitmap();
		RectF bounds = paddedFaceBounds(face);
		// A face whose padded rectangle overruns any bitmap edge is rejected, not clipped.
		if (!bitmapBounds(image).contains(bounds)) {
			Logger.log(TAG, NativeBridge.get(9640));
			return null;
		}
		FieldLocation location = new FieldLocation(bounds);
		// The face field is created with confidence 1.
		DataField dataField = new DataField(NativeBridge.get(9641), null, 1, location);
		ImageField imageField = ImageField.fromDataField(dataField, image);
		return new AmountValidator(imageField, image);
	}

	// Paddings from the settings are percentages of the face size
	private RectF paddedFaceBounds(f.d.a.b.l.f.b face) {
		PointF topLeft = face.h();
		float topLeftX = topLeft.x;
		float topLeftY = topLeft.y;
		// With face.i() = 200 and a left padding of 10, the left edge moves out by 200 * 10 * 0.01
		// = 20.
		float leftAddition = face.i() * settings.getFaceLeftPadding() * 0.01F;
		float rightAddition = face.i() * settings.getFaceRightPadding() * 0.01F;
		float topAddition = face.c() * settings.getFaceTopPadding() * 0.01F;
		float bottomAddition = face.c() * settings.getFaceBottomPadding() * 0.01F;
		return new RectF(topLeftX - leftAddition, topLeftY - topAddition, topLeftX + face.i() + rightAddition, topLeftY + face.c() + bottomAddition);
	}
}
