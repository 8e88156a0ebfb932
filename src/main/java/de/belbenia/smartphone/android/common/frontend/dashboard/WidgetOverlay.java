/*
 * Base for a widget overlay whose view is inflated from a layout resource and kept for reuse;
 * subclasses update it in refresh.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class WidgetOverlay {

	private View overlayView;
	private int layoutResId;

	public WidgetOverlay(int layoutResId) {
		this.layoutResId = layoutResId;
	}
	
	/**
	 * @return the layout view
	 */
	public final View inflate(Context context, ViewGroup rootView) {
		// Each call inflates a new view and replaces the kept one; rootView supplies layout
		// parameters only and gets no child.
		overlayView = LayoutInflater.from(context).inflate(layoutResId, rootView, false);
		return overlayView;
	}

	/**
	 * Null until inflate has run. findView needs the same.
	 */
	public final View getView() {
		return overlayView;
	}

	/**
	 * @param id
	 */
	public final View findView(int id) {
		return overlayView.findViewById(id);
	}

	@SuppressWarnings("unused")
	public abstract void refresh();
}
