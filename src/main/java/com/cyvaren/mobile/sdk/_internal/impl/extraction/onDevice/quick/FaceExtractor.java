/*
 * Finds a face in a camera frame and crops out a padded box around it as an image field. The
 * constructor builds one Google Play services vision face detector, which is shared by every
 * extract call until destroy releases it. extract checks that the detector is operational and
 * takes the first detected face. It then grows the face box by the percentage paddings in
 * settings. The result holds a single image field plus the frame's bitmap. It is null when the
 * detector is not operational, no face is found, or the padded box leaves the image.
 */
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
import com.cyvaren.mobile.sdk.extraction.ImageFrame;

import app.strings.NativeBridge;

public class FaceExtractor {

	private final static String TAG = "i";
	private static final String PHOTO_TAG = "Photo";

	private final com.google.android.gms.vision.face.FaceDetector detector;
	private final QuickExtractorSettings settings;

	public FaceExtractor(Context context, QuickExtractorSettings settings) {
		com.google.android.gms.vision.face.FaceDetector.Builder builder = new com.google.android.gms.vision.face.FaceDetector.Builder(context);
		// With tracking off, each detect call treats its frame on its own and carries no face
		// identity over from earlier frames.
		builder.setTrackingEnabled(false);
		builder.setLandmarkType(0);
		builder.setClassificationType(0);
		builder.setMode(0);
		detector = builder.build();
		this.settings = settings;
	}

	private com.google.android.gms.vision.face.Face detectFace(com.google.android.gms.vision.Frame frame) {
		SparseArray<com.google.android.gms.vision.face.Face> faces = detector.detect(frame);
		if (faces.size() > 0) {
			// valueAt(0) is the entry with the lowest key in the SparseArray; faces are not ranked
			// by size or position here.
			return faces.valueAt(0);
		} else {
			return null;
		}
	}

	private static RectF bitmapBounds(Bitmap bitmap) {
		return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public ExtractionBitmapResult extract(ImageFrame frame) {
		// When detector.isOperational() returns false, logs and returns null without running detection.
		if (!detector.isOperational()) {
			Logger.log(TAG, NativeBridge.get(9642));
			return null;
		}
		// The frame is handed to the detector through toFrame, while extractFace later reads the
		// same frame again through toBitmap.
		com.google.android.gms.vision.face.Face face = detectFace(frame.toFrame());
		if (face == null) {
			return null;
		}
		return extractFace(frame, face);
	}

	public void destroy() {
		detector.release();
	}

	private ExtractionBitmapResult extractFace(ImageFrame frame, com.google.android.gms.vision.face.Face face) {
		Bitmap image = frame.toBitmap();
		RectF bounds = paddedFaceBounds(face);
		// A face near the border can fail here once padding is added: with face x = 20, width 200
		// and a left padding of 15, the left edge becomes 20 - 30 = -10, outside the bitmap, so
		// null is returned.
		if (!bitmapBounds(image).contains(bounds)) {
			Logger.log(TAG, NativeBridge.get(9640));
			return null;
		}
		FieldLocation location = new FieldLocation(bounds);
		// The field carries no text value and confidence 1; only its location, the padded box,
		// marks the face, and the same bitmap goes both into the image field and into the result.
		DataField dataField = new DataField(NativeBridge.get(9641), null, 1, location);
		ImageField imageField = ImageField.fromDataField(dataField, image);
		return new ExtractionBitmapResult(imageField, image);
	}

	// Paddings from the settings are percentages of the face size
	private RectF paddedFaceBounds(com.google.android.gms.vision.face.Face face) {
		PointF topLeft = face.getPosition();
		float topLeftX = topLeft.x;
		float topLeftY = topLeft.y;
		// With face.getWidth() = 200 and a left padding of 10, the left edge moves out by 200 * 10 * 0.01
		// = 20.
		float leftAddition = face.getWidth() * settings.getFaceLeftPadding() * 0.01F;
		float rightAddition = face.getWidth() * settings.getFaceRightPadding() * 0.01F;
		float topAddition = face.getHeight() * settings.getFaceTopPadding() * 0.01F;
		float bottomAddition = face.getHeight() * settings.getFaceBottomPadding() * 0.01F;
		// The right edge adds the face width before the padding: with x = 100, width 200 and a
		// right padding of 10, it lands at 100 + 200 + 20 = 320.
		return new RectF(topLeftX - leftAddition, topLeftY - topAddition, topLeftX + face.getWidth() + rightAddition, topLeftY + face.getHeight() + bottomAddition);
	}
}
