/*
 * Draws detection outlines onto a result's original bitmap for visual debugging. getBitmap strokes
 * the detected bounds in red and the target rectangle in green, both through buildTetragonPath.
 * That helper logs the corner coordinates and returns a closed four-point path. Drawing happens in
 * place, so the returned bitmap is the same object as the result's original image.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.mobile.sdk._internal.Logger;

import app.strings.NativeBridge;

public class DetectorDebugUtils {

    private static Paint paint;
    private static float strokeWidth = 6f;

    private static Path buildTetragonPath(BoundingTetragon t) {
        Path path = new Path();

        float blx = (float)t.getBottomLeft().x;
        float bly = (float)t.getBottomLeft().y;
        float tlx = (float)t.getTopLeft().x;
        float tly = (float)t.getTopLeft().y;
        float trx = (float)t.getTopRight().x;
        float tryy = (float)t.getTopRight().y;
        float brx = (float)t.getBottomRight().x;
        float bry = (float)t.getBottomRight().y;

        String msg = NativeBridge.get(3003) + blx + NativeBridge.get(3004) + bly + NativeBridge.get(3005) + tlx + NativeBridge.get(3004) + tly + NativeBridge.get(3006) + trx + NativeBridge.get(3004) +
               tryy + NativeBridge.get(3007) + brx + NativeBridge.get(3004) + bry;
        Logger.log(NativeBridge.get(3008), msg);

        // Half the stroke width minus 2: with the 6f width this is 1, so each corner moves 1 pixel
        // outward, left or right in x and up or down in y.
        float OFFSET = strokeWidth / 2f - 2f;

        path.reset();
        path.moveTo(blx - OFFSET, bly + OFFSET);
        path.lineTo(tlx - OFFSET, tly - OFFSET);
        path.lineTo(trx + OFFSET, tryy - OFFSET);
        path.lineTo(brx + OFFSET, bry + OFFSET);
        path.close();

        return path;
    }

    public static Bitmap getBitmap (DetectionResult detectionResult) {
        // The shared static paint is recreated on every call, so its color and width settings come
        // only from this method.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        // Canvas(Bitmap) requires a mutable bitmap; the original image is drawn on directly rather
        // than copied.
        Canvas canvas = new Canvas(detectionResult.getOriginalImage());
        paint.setStrokeWidth(strokeWidth);

        Path path;
        path = buildTetragonPath(detectionResult.getBounds());
        paint.setColor(Color.RED);
        canvas.drawPath(path, paint);

        Rect r = detectionResult.getTargetRect();
        // Turns the axis-aligned target rect into a tetragon from its four corners, so the same
        // path builder, logging and outward offset apply.
        path = buildTetragonPath(new BoundingTetragon(r.left, r.top, r.right, r.top, r.left, r.bottom, r.right, r.bottom));
        paint.setColor(Color.GREEN);
        canvas.drawPath(path, paint);

        return detectionResult.getOriginalImage();
    }

}
