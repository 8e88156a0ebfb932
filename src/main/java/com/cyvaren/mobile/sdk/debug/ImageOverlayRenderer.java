/*
 * Draws debug overlays onto copies of bitmaps: red outlines for elements, fields and regions read
 * from JSON, white-filled boxes with text stretched to fit them, and small red field labels. Each
 * public draw method copies the source first, so callers can reuse one bitmap as the base for
 * several overlays. Every call shares the three Paint objects in OverlayPaints, and the helpers
 * that change text size or horizontal scale restore them in finally blocks. OverlayRegions turns
 * JSON text into rectangles by walking a nested object, then an element array, then each element's
 * region array.
 */
package com.cyvaren.mobile.sdk.debug;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyvaren.android.abc.document.Element;
import com.cyvaren.android.abc.document.Field;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.NativeBridge;

/**
 * Responsible for drawing stuff on bitmaps
 */
public class ImageOverlayRenderer {
    /**
     * Outline and text are red and anti-aliased; the white fill blanks a box before text is drawn
     * into it.
     */
    private static class OverlayPaints {
        public final Paint strokePaint;
        public final Paint fillPaint;
        public final Paint textPaint;

        private OverlayPaints() {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.RED);

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(Color.WHITE);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setLinearText(true);
            textPaint.setSubpixelText(true);
            textPaint.setColor(Color.RED);
        }
    }

    private static class OverlayRegions {
        public final JSONObject json;

        /**
         * A parse error becomes a RuntimeException; only the object under one top-level key is
         * kept.
         */
        public OverlayRegions(String jsonText) {
            try {
                json = new JSONObject(jsonText).getJSONObject(NativeBridge.getString(20641));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * optJSONObject gives null for entries that are not objects, and those nulls are added to
         * the list as they are.
         */
        public static Iterable<JSONObject> toJsonList(JSONArray array) {
            Collection<JSONObject> objects = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i += 1) {
                objects.add(array.optJSONObject(i));
            }
            return objects;
        }

        public static Iterable<JSONObject> getRegionObjects(JSONObject element) {
            return toJsonList(element.optJSONArray(NativeBridge.getString(20642)));
        }

        /**
         * The four values fill Rect's left, top, right and bottom in that order; optInt gives 0
         * for a key that is missing or not numeric.
         */
        public static Rect toRect(JSONObject regionObject) {
            return new Rect(
                    regionObject.optInt(NativeBridge.getString(20643)),
                    regionObject.optInt(NativeBridge.getString(20644)),
                    regionObject.optInt(NativeBridge.getString(20645)),
                    regionObject.optInt(NativeBridge.getString(20646)));
        }

        public Iterable<JSONObject> getElements() {
            return toJsonList(json.optJSONObject(NativeBridge.getString(20647)).optJSONArray(NativeBridge.getString(20648)));
        }

        /**
         * Flattens the region arrays of all elements into one list, keeping element order and then
         * region order.
         */
        public Iterable<JSONObject> collectRegionObjects() {
            Collection<JSONObject> objects = new ArrayList<>();
            for (JSONObject element : getElements()) {
                for (JSONObject regionObject : getRegionObjects(element)) {
                    objects.add(regionObject);
                }
            }
            return objects;
        }

        public Iterable<Rect> getRects() {
            Collection<Rect> rects = new ArrayList<>();
            for (JSONObject regionJsonObject : collectRegionObjects()) {
                rects.add(toRect(regionJsonObject));
            }
            return rects;
        }
    }

    private final OverlayPaints paints;

    public ImageOverlayRenderer() {
        this.paints = new OverlayPaints();
    }

    private static Bitmap copyBitmap(Bitmap sourceBitmap) {
        // A mutable copy with the source's own config lets a Canvas draw on it while the source
        // stays unchanged.
        return sourceBitmap.copy(sourceBitmap.getConfig(), true);
    }

    public Bitmap drawElements(Bitmap sourceBitmap, Iterable<Element> elements) {
        Bitmap evrsAlteredImage = copyBitmap(sourceBitmap);

        Canvas canvas = new Canvas(evrsAlteredImage);
        for (Element element : elements) {
            canvas.drawRect(element.getRectangle(), paints.strokePaint);
        }

        return evrsAlteredImage;
    }

    public Bitmap drawJsonRegions(Bitmap sourceBitmap, String text) {
        return drawRegions(sourceBitmap, new OverlayRegions(text));
    }

    /**
     * The elements iterable is walked twice, once inside drawElements and once here, so it must be
     * re-iterable.
     */
    public Bitmap drawElementsWithLabels(Bitmap sourceBitmap, Iterable<Element> elements) {
        Bitmap evrsAlteredImage = drawElements(sourceBitmap, elements);

        Canvas canvas = new Canvas(evrsAlteredImage);
        for (Element element : elements) {
            Rect rect = element.getRectangle();
            // The white fill covers the image and the red outline inside the box before the token
            // text is fitted into it.
            canvas.drawRect(rect, paints.fillPaint);
            drawFittedText(canvas, element.getToken(), rect, paints.textPaint);
        }
        return evrsAlteredImage;
    }

    public Bitmap drawFieldsWithLabels(Bitmap sourceBitmap, Iterable<Field> elements) {
        Bitmap evrsAlteredImage = drawFields(sourceBitmap, elements);

        Canvas canvas = new Canvas(evrsAlteredImage);
        for (Field field : elements) {
            Rect rect = field.getRectangle();
            canvas.drawRect(rect, paints.fillPaint);
            drawFittedText(canvas, field.getValue(), rect, paints.textPaint);
            // Drawing the label again restores the red outline that the white fill just covered.
            drawFieldLabel(canvas, field);
        }

        return evrsAlteredImage;
    }

    public Bitmap drawFields(Bitmap sourceBitmap, Iterable<Field> elements) {
        Bitmap evrsAlteredImage = copyBitmap(sourceBitmap);

        Canvas canvas = new Canvas(evrsAlteredImage);
        for (Field field : elements) {
            drawFieldLabel(canvas, field);
        }
        return evrsAlteredImage;
    }

    private Bitmap drawRegions(Bitmap sourceBitmap, OverlayRegions regions) {
        Bitmap evrsAlteredImage = copyBitmap(sourceBitmap);

        Canvas canvas = new Canvas(evrsAlteredImage);
        for (Rect rect : regions.getRects()) {
            canvas.drawRect(rect, paints.strokePaint);
        }

        return evrsAlteredImage;
    }

    private void drawFieldLabel(Canvas canvas, Field field) {
        Rect rect = field.getRectangle();
        canvas.drawRect(rect, paints.strokePaint);

        Paint textPaint = paints.textPaint;
        float textSize = textPaint.getTextSize();
        try {
            // Integer division: a 1000-pixel-wide canvas gives size 5, and any canvas narrower
            // than 200 pixels gives 0.
            textPaint.setTextSize(canvas.getWidth() / 200);
            // rect.top is the baseline, so the label is drawn just above the box's top edge.
            canvas.drawText(field.getLabel(),
                    rect.left,
                    rect.top,
                    textPaint);
        } finally {
            textPaint.setTextSize(textSize);
        }
    }

    /**
     * Fits text to the box in three measured passes: first height through text size, then width
     * through horizontal scale, then position.
     */
    private static void drawFittedText(Canvas canvas, String text, Rect rect, Paint textPaint) {
        float textSize = textPaint.getTextSize();
        float textScaleX = textPaint.getTextScaleX();
        try {
            Path textPath = new Path();
            RectF textBounds = new RectF();

            textPaint.setTextSize(rect.height());
            measureText(textPaint, text, textPath, textBounds);

            // Rescales so the glyph height matches the box: with box height 40 and a measured
            // glyph height of 28 at size 40, the new size is 40 * 40 / 28, about 57.1.
            textPaint.setTextSize(textPaint.getTextSize() * rect.height() / textBounds.height());
            measureText(textPaint, text, textPath, textBounds);

            // Stretches or squeezes the text horizontally: if the glyphs measure 120 wide in a
            // 90-wide box, the scale is multiplied by 0.75.
            textPaint.setTextScaleX(textPaint.getTextScaleX() * rect.width() / textBounds.width());
            measureText(textPaint, text, textPath, textBounds);

            // The bounds are offsets from the origin used in measureText, so subtracting left and
            // bottom lines up the glyph edges, not the pen position, with the centered box.
            float dx = (rect.width() - textBounds.width()) / 2.0f - textBounds.left;
            float dy = -(rect.height() - textBounds.height()) / 2.0f - textBounds.bottom;
            // The baseline is placed relative to rect.bottom, so the lowest glyph point, including
            // descenders, lands on the box's bottom edge when the fit is exact.
            canvas.drawText(text, rect.left + dx, rect.bottom + dy, textPaint);
        } finally {
            // Restores the shared paint so that later calls start from the original size and
            // scale.
            textPaint.setTextSize(textSize);
            textPaint.setTextScaleX(textScaleX);
        }
    }

    /**
     * The path is built with its baseline at (0,0), so the bounds are offsets from the drawing
     * origin: top is negative above the baseline, and bottom is positive where glyphs have
     * descenders.
     */
    private static void measureText(Paint textPaint, String text, Path textPath, RectF textBounds) {
        // Measures the bounds of the actual glyph outlines of the text.
        textPaint.getTextPath(text, 0, text.length(), 0, 0, textPath);
        textPath.computeBounds(textBounds, true);
    }
}
