/*
 * Draws an image fitted and centred in the view and, when enabled, a crop tetragon over it with a
 * draggable circle at each corner. onDraw computes imageRect, the area the bitmap fills. The
 * coordinate helpers convert between image and view pixels through that rectangle, so touch
 * handling relies on the rectangle from the last draw. A drag moves one corner, clamped to the
 * image, and redraws.
 */
package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

/**
 * Shows an image fitted into the view with an optional crop tetragon over it; the user can drag
 * the tetragon's corners. The tetragon is kept in image pixels.
 */
public class ImgReviewEditCntrl extends View {

    /**
     * Corner circle radius in dp; a touch counts as hitting a corner within twice this distance.
     */
    private static final float CORNER_RADIUS_DP = 12;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Image image;
    /**
     * Kept in image pixels; the getter and setter copy it, while drags change it in place.
     */
    private BoundingTetragon cropTetragon;
    private boolean showCropRectangle;
    private final RectF imageRect = new RectF();
    /**
     * Index into corners() of the corner being dragged, or -1 when none.
     */
    private int draggedCorner = -1;

    public ImgReviewEditCntrl(Context context) {
        this(context, null);
    }

    public ImgReviewEditCntrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgReviewEditCntrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.GREEN);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.GREEN);
    }

    /** Shows the image; it must have a bitmap. */
    public void setImage(Image image) throws KmcException {
        if (image == null || image.getImageBitmap() == null) {
            throw new KmcException(ErrorInfo.KMC_UI_INVALID_IMAGES);
        }
        this.image = image;
        // A tetragon set earlier is kept even if the new image has a different size; only a
        // missing one becomes the full image.
        if (cropTetragon == null) {
            cropTetragon = fullImage();
        }
        invalidate();
    }

    public Image getImage() {
        return image;
    }

    public void clearImage() {
        image = null;
        cropTetragon = null;
        invalidate();
    }

    public void setCropTetragon(BoundingTetragon tetragon) {
        // Stores a copy, so the caller's object can change later without moving the drawn crop.
        this.cropTetragon = tetragon == null ? null : new BoundingTetragon(tetragon);
        invalidate();
    }

    /** The crop tetragon in image pixels; the whole image when none was set. */
    public BoundingTetragon getCropTetragon() {
        // Before any tetragon is set, a fresh full-image tetragon is returned; the result is null
        // only when there is neither a tetragon nor an image.
        if (cropTetragon == null && image != null) {
            return fullImage();
        }
        return cropTetragon == null ? null : new BoundingTetragon(cropTetragon);
    }

    public void showCropRectangle(boolean show) {
        this.showCropRectangle = show;
        invalidate();
    }

    public void setCropLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setCropCornerColor(int color) {
        cornerPaint.setColor(color);
        invalidate();
    }

    private BoundingTetragon fullImage() {
        // Corners sit on the last pixel index: a 640x480 image gives (0,0), (639,0), (0,479) and
        // (639,479).
        int w = image.getImageBitmapWidth() - 1;
        int h = image.getImageBitmapHeight() - 1;
        return new BoundingTetragon(0, 0, w, 0, 0, h, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || image.getImageBitmap() == null) {
            return;
        }
        Bitmap bitmap = image.getImageBitmap();
        // Fit-centre: the smaller ratio keeps the whole bitmap visible. A 1080x1920 view and a
        // 2000x1500 bitmap give scale 0.54, a 1080x810 area and top 555.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float dw = bitmap.getWidth() * scale;
        float dh = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - dw) / 2, (getHeight() - dh) / 2, (getWidth() + dw) / 2, (getHeight() + dh) / 2);
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        if (showCropRectangle && cropTetragon != null) {
            Point[] p = corners();
            Path path = new Path();
            path.moveTo(toViewX(p[0].x), toViewY(p[0].y));
            // Runs to i = 4, where i % 4 is 0 again, so the last segment closes the outline back
            // to the first corner.
            for (int i = 1; i <= 4; i++) {
                path.lineTo(toViewX(p[i % 4].x), toViewY(p[i % 4].y));
            }
            canvas.drawPath(path, linePaint);
            // The radius is converted from dp to pixels with the screen density.
            float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
            for (Point c : p) {
                canvas.drawCircle(toViewX(c.x), toViewY(c.y), radius, cornerPaint);
            }
        }
    }

    /** Corners clockwise: top left, top right, bottom right, bottom left. */
    private Point[] corners() {
        return new Point[]{cropTetragon.getTopLeft(), cropTetragon.getTopRight(),
                cropTetragon.getBottomRight(), cropTetragon.getBottomLeft()};
    }

    private float scale() {
        // Converts image pixels to view pixels using the last imageRect; before the first draw the
        // rectangle is empty and this is 0.
        return image == null ? 1 : imageRect.width() / image.getImageBitmapWidth();
    }

    private float toViewX(int x) {
        return imageRect.left + x * scale();
    }

    private float toViewY(int y) {
        return imageRect.top + y * scale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showCropRectangle || cropTetragon == null || image == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The hit radius is twice the drawn radius, so a touch just outside a circle still
                // grabs it.
                float radius = 2 * CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
                Point[] p = corners();
                draggedCorner = -1;
                // There is no break: when several corners are in range, the last in corner order
                // wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(toViewX(p[i].x) - event.getX(), toViewY(p[i].y) - event.getY()) <= radius) {
                        draggedCorner = i;
                    }
                }
                // Returning false when no corner was hit declines the gesture, so the view gets no
                // further events of it.
                return draggedCorner >= 0;
            }
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner >= 0) {
                    // Converts view pixels back to image pixels, the inverse of toViewX/Y, and
                    // then clamps them to the image. With left 0, top 555 and scale 0.54, a touch
                    // at (540, 960) gives (1000, 750).
                    int x = Math.round((event.getX() - imageRect.left) / scale());
                    int y = Math.round((event.getY() - imageRect.top) / scale());
                    x = Math.max(0, Math.min(image.getImageBitmapWidth() - 1, x));
                    y = Math.max(0, Math.min(image.getImageBitmapHeight() - 1, y));
                    Point moved = new Point(x, y);
                    // The cases follow the clockwise order of corners(), so index 3 sets the
                    // bottom left.
                    switch (draggedCorner) {
                        case 0: cropTetragon.setTopLeft(moved); break;
                        case 1: cropTetragon.setTopRight(moved); break;
                        case 2: cropTetragon.setBottomRight(moved); break;
                        default: cropTetragon.setBottomLeft(moved); break;
                    }
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag; a later move without a new hit on down changes nothing.
                draggedCorner = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
