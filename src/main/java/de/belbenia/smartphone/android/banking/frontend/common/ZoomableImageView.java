/*
 * ImageView that fits a bitmap into the view and lets the user pinch-zoom between minZoom and
 * maxZoom and drag the zoomed image within bounds. setImageBitmap records the bitmap size.
 * onMeasure derives the fit scale from it, centres the image, resets zoom to 1 and computes the
 * content size and the translation limits. The touch listener passes each event to a
 * ScaleGestureDetector, whose ScaleListener scales the shared imageMatrix and updates zoom and the
 * limits. The listener then pans on moves, keeping each axis's translation between minus
 * maxTranslate and 0, and turns short taps into performClick.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Implementierung der Android-Widgets mit Implementierung von Px- und
 * ZoommFunktion
 */

public class ZoomableImageView extends AppCompatImageView {



	public ScaleGestureDetector scaleDetector;
	public Matrix imageMatrix;

	// nMOde fuer Bewegung
	public int touchMode = 0;
	/**
	 * touchMode is 0 when idle, PAN while one finger drags and ZOOM during a pinch.
	 */
	private static final int PAN = 1;
	private static final int ZOOM = 2;

	// Begrenzungen fuer Zoomwerte
	public float minZoom = 1f;
	public float maxZoom = 4f;

	/**
	 * Zoom relative to the fitted scale, where 1 means fitted; onMeasure resets it to 1.
	 */
	public float zoom = 1f;

	public float contentWidth;
	public float contentHeight;

	/**
	 * Reused buffer for Matrix.getValues; index 2 is the x translation and index 5 the y
	 * translation.
	 */
	public float matrixValues[];

	public float viewWidth;
	public float viewHeight;

	/**
	 * Half the empty space left around the fitted image on each axis. Example: a 1000x1000 view
	 * with a 2000x1000 bitmap gives scale 0.5 and a 1000x500 image, so redundantYSpace is
	 * (1000-500)/2 = 250 and redundantXSpace is 0.
	 */
	public float redundantXSpace;
	public float redundantYSpace;

	public float bitmapWidth;
	public float bitmapHeight;

	/**
	 * How far the translation may go negative on each axis. In the 1000x1000 example at zoom 2,
	 * maxTranslateX = 2000-1000-0 = 1000, so x may range from -1000 to 0.
	 */
	public float maxTranslateX;
	public float maxTranslateY;

	public PointF lastPoint = new PointF();
	public PointF downPoint = new PointF();

	

     /**
     * Konstruktor zur Konstruktion <code>ZoomableImageView</code> Klasse .
     * Überwachung auf Ändern oder Zoomen von Bildelementen.
     * 
     * @param context
     * @param attrs
     */
	
	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		imageMatrix = new Matrix();
		matrixValues = new float[9];
		// onMeasure's setScale later replaces this whole matrix, translation included.
		imageMatrix.setTranslate(1f, 1f);
		setImageMatrix(imageMatrix);
		// The MATRIX scale type makes the view draw with imageMatrix.
		setScaleType(ScaleType.MATRIX);

		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector sees each event first, so onScale can change zoom and touchMode
				// before the switch below reads them.
				scaleDetector.onTouchEvent(event);
				imageMatrix.getValues(matrixValues);
				float x = matrixValues[2];
				float y = matrixValues[5];
				PointF curr = new PointF(event.getX(), event.getY());

				
                switch (event.getActionMasked()) {
					
                case MotionEvent.ACTION_DOWN:
					lastPoint.set(event.getX(), event.getY());
					downPoint.set(lastPoint);
					// A first finger down starts a pan and fixes the reference points for the drag
					// and for the tap test.
					touchMode = PAN;

					break;

				case MotionEvent.ACTION_MOVE:
					// Panning happens only during a pinch or when zoomed in past minZoom; at the
					// fitted size a drag moves nothing.
					if (touchMode == ZOOM
							|| (touchMode == PAN && zoom > minZoom)) {
						
                        float deltaX = curr.x - lastPoint.x; 
						float deltaY = curr.y - lastPoint.y; 
						float scaleWidth = Math.round(contentWidth * zoom);
						float scaleHeight = Math.round(contentHeight * zoom);

						// If the scaled image is narrower than the view, horizontal movement is
						// dropped and only y is clamped into [-maxTranslateY, 0]. Example: y =
						// -100 and deltaY = 150 give 50 > 0, so deltaY becomes 100 and y ends at
						// 0.
						if (scaleWidth < viewWidth) {
							deltaX = 0;
							if (y + deltaY > 0)
								deltaY = -y;
							else if (y + deltaY < -maxTranslateY)
								deltaY = -(y + maxTranslateY);
						} else
							if (scaleHeight < viewHeight) {
								deltaY = 0;
								if (x + deltaX > 0)
									deltaX = -x;
								else if (x + deltaX < -maxTranslateX)
									deltaX = -(x + maxTranslateX);
							} else {
								// Larger than the view on both axes, so both deltas are clamped.
								if (x + deltaX > 0)
									deltaX = -x;
								else if (x + deltaX < -maxTranslateX)
									deltaX = -(x + maxTranslateX);

								if (y + deltaY > 0)
									deltaY = -y;
								else if (y + deltaY < -maxTranslateY)
									deltaY = -(y + maxTranslateY);
							}
						imageMatrix.postTranslate(deltaX, deltaY);

						// lastPoint moves only when a drag was applied, so the next delta is
						// measured from here.
						lastPoint.set(curr.x, curr.y);
					}
					break;

				case MotionEvent.ACTION_UP:
					touchMode = 0;
					int xDiff = (int) Math.abs(curr.x - downPoint.x);
					int yDiff = (int) Math.abs(curr.y - downPoint.y);
					// Movement under 3 pixels on both axes since the first touch counts as a tap.
					if (xDiff < 3 && yDiff < 3)
						performClick(); // Verwaltet jede Zugänglichkeitsaktion für das Ereignis.
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// Resets both reference points to the primary pointer's position and switches
					// to ZOOM.
					lastPoint.set(event.getX(), event.getY());
					downPoint.set(lastPoint);
					touchMode = ZOOM;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// After one finger of a pinch lifts, touchMode is 0, so the remaining finger
					// doesn't pan until a new first touch.
					touchMode = 0;
					break;
				}
				// The matrix is reapplied after each event, and returning true consumes every
				// event.
				setImageMatrix(imageMatrix);
				invalidate();
				return true;
			}
		});
	}
	
	
     /**
     * Bei der verwalteten Arbeitsweise nimmt diese Methode das Maß für diese
     * Ansicht basierend auf den Maßanforderungen vor.
     * 
     * @param widthMeasureSpec:
     *            Die Breite der Anforderungen ist auf die Ansicht angewendet
     *            wird.
     * @param heightMeasureSpec:
     *            Die Höhe der Anforderungen ist auf die Ansicht angewendet
     *            wird.
     * 
     */
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view size comes from the measure specs, not from the measured result.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		float scaleX = viewWidth / bitmapWidth;
		float scaleY = viewHeight / bitmapHeight;
		// The smaller ratio fits the whole bitmap inside the view: for 1000x1000 over 2000x1000,
		// min(0.5, 1.0) = 0.5.
		float scale = Math.min(scaleX, scaleY);
		imageMatrix.setScale(scale, scale);
		setImageMatrix(imageMatrix);

		// initiale Randdimension
		zoom = 1f;
		redundantYSpace = viewHeight
				- (scale * bitmapHeight);
		redundantXSpace = viewWidth
				- (scale * bitmapWidth);
		redundantYSpace /= (float) 2;
		redundantXSpace /= (float) 2;

		imageMatrix.postTranslate(redundantXSpace, redundantYSpace);

		// Content size is the fitted image size, scale times bitmap size; in the example that is
		// 1000x500.
		contentWidth = viewWidth - (2 * redundantXSpace);
		contentHeight = viewHeight - (2 * redundantYSpace);
		maxTranslateX = (viewWidth * zoom) - viewWidth
				- (2 * redundantXSpace * zoom);
		maxTranslateY = (viewHeight * zoom) - viewHeight
				- (2 * redundantYSpace * zoom);
		setImageMatrix(imageMatrix);
	}
	
	
     /**
     * * Bewegung mit Einstellen des Bitmap des Bildes
     * 
     * @param bm
     *            aktuelle Bitmap Bildelement des Bildes.
     */
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// These sizes feed the fit scale in onMeasure.
		bitmapWidth = bm.getWidth();
		bitmapHeight = bm.getHeight();
	}
	
	
     /**
     * * Setzt den Zoommaxwert des Bildes.
     * 
     * @param maxZoom
     */
	
	public void setMaxZoom(float maxZoom) {
		// onScale reads maxZoom, so a new value applies from the next pinch step.
		this.maxZoom = maxZoom;
	}
	
	
     /**
     * * Hier werden das Skalierungsmuster und die Aktionen zum Skalieren
     * geregelt.
     * 
     */
	
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Marking ZOOM here lets the touch listener's move handling treat the gesture as a
			// pinch.
			touchMode = ZOOM;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			float scaleFactor = detector.getScaleFactor();
			float origScale = zoom;
			// When zoom would leave its range, scaleFactor is recomputed so the matrix lands
			// exactly on the limit. Example: zoom 3.5 times factor 1.5 is 5.25, which is above 4,
			// so zoom becomes 4 and the factor 4/3.5 ≈ 1.143.
			zoom *= scaleFactor;
			if (zoom > maxZoom) {
				zoom = maxZoom;
				scaleFactor = maxZoom / origScale;
			} else if (zoom < minZoom) {
				zoom = minZoom;
				scaleFactor = minZoom / origScale;
			}
			
			// The pan limits are recomputed for the new zoom before any clamping below.
			maxTranslateX = (viewWidth * zoom) - viewWidth
					- (2 * redundantXSpace * zoom);
			maxTranslateY = (viewHeight * zoom) - viewHeight
					- (2 * redundantYSpace * zoom);

			// While the scaled content still fits the view on either axis, scaling is centred on
			// the view; otherwise it follows the gesture's focus point.
			if (contentWidth * zoom <= viewWidth
					|| contentHeight * zoom <= viewHeight) {
				imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2,
						viewHeight / 2);
				// Zooming out can leave a gap at an edge, so the translation is pulled back into
				// range on a single axis: y if the image is narrower than the view, x otherwise.
				if (scaleFactor < 1) { // zoomOut
					imageMatrix.getValues(matrixValues);
					float x = matrixValues[2];
					float y = matrixValues[5];
					if (scaleFactor < 1) {
						float scaleWidth = Math.round(contentWidth * zoom);
						if (scaleWidth < viewWidth) {
							if (y < -maxTranslateY)
								imageMatrix.postTranslate(0, -(y + maxTranslateY));
							else if (y > 0)
								imageMatrix.postTranslate(0, -y);
						} else {
							if (x < -maxTranslateX)
								imageMatrix.postTranslate(-(x + maxTranslateX), 0);
							else if (x > 0)
								imageMatrix.postTranslate(-x, 0);
						}
					}
				}
			} else {
				imageMatrix.postScale(scaleFactor, scaleFactor, detector
						.getFocusX(), detector.getFocusY());
				imageMatrix.getValues(matrixValues);
				float x = matrixValues[2];
				float y = matrixValues[5];
				// Only zooming out is clamped here; zooming in around the focus leaves the
				// translation as it is.
				if (scaleFactor < 1) {
					if (x < -maxTranslateX)
						imageMatrix.postTranslate(-(x + maxTranslateX), 0);
					else if (x > 0)
						imageMatrix.postTranslate(-x, 0);
					if (y < -maxTranslateY)
						imageMatrix.postTranslate(0, -(y + maxTranslateY));
					else if (y > 0)
						imageMatrix.postTranslate(0, -y);
				}
			}
			return true;
		}
	}
}
