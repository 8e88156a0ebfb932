package com.peldevo.rmsdk.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.peldevo.rmsdk.pdfviewer.jni.RMDocument;
import com.peldevo.rmsdk.pdfviewer.jni.RMLinkInfo;

/**
 * Shows one page of the document, scaled to the view's width. A tap on a link hands it to
 * LinkController; any other tap turns the page: the right half forwards, the left half back.
 */
class PageTurnerView extends View {

	private RMDocument document;
	private int page;
	private Bitmap pageBitmap;
	private final Matrix pageToView = new Matrix();

	PageTurnerView(Context context) {
		super(context);
	}

	void setDocument(RMDocument document) {
		this.document = document;
		this.page = 0;
		this.pageBitmap = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (document == null || document.getPageCount() == 0 || getWidth() == 0) {
			return;
		}

		if (pageBitmap == null || pageBitmap.getWidth() != getWidth()) {
			RectF size = document.getPageSize(page);
			int height = Math.max(1, Math.round(size.height() * getWidth() / size.width()));
			pageBitmap = document.renderPage(page, getWidth(), height);
			pageToView.setScale(getWidth() / size.width(), height / size.height());
		}
		canvas.drawBitmap(pageBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP || document == null) {
			return true;
		}

		// Back to page coordinates for the link test.
		Matrix viewToPage = new Matrix();
		pageToView.invert(viewToPage);
		float[] point = {event.getX(), event.getY()};
		viewToPage.mapPoints(point);

		for (RMLinkInfo link : document.getLinks(page)) {
			if (link.hitTest(point[0], point[1]) && LinkController.onLinkClick(link)) {
				return true;
			}
		}

		int next = event.getX() > getWidth() / 2f ? page + 1 : page - 1;
		if (next >= 0 && next < document.getPageCount()) {
			page = next;
			pageBitmap = null;
			invalidate();
		}
		return true;
	}
}
