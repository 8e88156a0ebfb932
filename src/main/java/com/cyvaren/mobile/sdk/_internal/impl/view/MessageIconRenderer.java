/*
 * Sizes a bitmap to the wider of the icon and the widest text line, and to the icon's height plus
 * every line, with padding on all sides. It then draws the rounded background, the centred icon
 * and each centred line from top to bottom. The display density turns dp into pixels, and the
 * scaled density turns sp into pixels.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cyvaren.mobile.sdk._internal.capture.CaptureMessage;

/**
 * Renders one frame of a capture message into a bitmap: a rounded box in the message's background
 * colour with the icon (if any) above the text lines, drawn in the message's colour, typeface and
 * size (sp).
 */
class MessageIconRenderer {
    private static final float PADDING_DP = 12f;
    private static final float CORNER_DP = 8f;

    private final Context context;
    private final CaptureMessage message;
    private final Bitmap icon;

    MessageIconRenderer(Context context, CaptureMessage message, Bitmap icon) {
        this.context = context;
        this.message = message;
        this.icon = icon;
    }

    Bitmap getViewBitmap() {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float padding = PADDING_DP * density;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(message.getTextColor());
        textPaint.setTypeface(message.getTypeface());
        textPaint.setTextSize(message.getTextSize() * scaledDensity);

        String text = message.getMessage();
        // Null or empty text gives no lines, so the box holds only the icon or just padding; split
        // drops trailing empty strings, so a final newline adds no blank line.
        String[] lines = text == null || text.isEmpty() ? new String[0] : text.split("\n");
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;

        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, textPaint.measureText(line));
        }
        float iconWidth = icon == null ? 0 : icon.getWidth();
        float iconHeight = icon == null ? 0 : icon.getHeight();
        // The half-padding gap between icon and text is added only when both are present.
        float gap = icon != null && lines.length > 0 ? padding / 2 : 0;

        int width = (int) Math.ceil(Math.max(textWidth, iconWidth) + 2 * padding);
        int height = (int) Math.ceil(iconHeight + gap + lines.length * lineHeight + 2 * padding);
        // Clamped to at least 1x1 because createBitmap rejects zero sizes; the background still
        // uses the unclamped width and height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(message.getBackgroundColor());
        float corner = CORNER_DP * density;
        canvas.drawRoundRect(new RectF(0, 0, width, height), corner, corner, background);

        float y = padding;
        if (icon != null) {
            canvas.drawBitmap(icon, (width - iconWidth) / 2, y, null);
            y += iconHeight + gap;
        }
        for (String line : lines) {
            float x = (width - textPaint.measureText(line)) / 2;
            // drawText takes the baseline, so the line top is moved down by minus ascent, which is
            // negative; the next line starts a full descent-minus-ascent lower.
            canvas.drawText(line, x, y - metrics.ascent, textPaint);
            y += lineHeight;
        }
        return bitmap;
    }
}
