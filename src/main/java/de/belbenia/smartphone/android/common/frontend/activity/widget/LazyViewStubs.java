/*
 * Keeps a row of views fed from ViewStubs, showing the first count slots and hiding the rest. A
 * slot seen for the first time goes to createView with its stub. A slot already built is shown
 * again and passed to bindView. The array grows but never shrinks. Going from count 3 to 1 hides
 * slots 1 and 2, and going back to 4 rebinds 0 to 2 and creates slot 3.
 */
package de.belbenia.smartphone.android.common.frontend.activity.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public abstract class LazyViewStubs {

	private Context context;
	private ViewGroup container;
	private int[] stubIds;

	private View[] views;
	private int count;

	public LazyViewStubs(Context c, ViewGroup container, int[] stubIds, int count) {
		this.context = c;
		this.container = container;
		this.stubIds = stubIds;
		this.count = count;
		// Subclass hooks run here, before the subclass constructor body, so its own fields are not
		// yet set.
		inflateViews();
	}

	private void inflateViews() {
		if (views == null) {
			views = new View[count];
		} else if (count > views.length) {
			View[] newViews = new View[count];
			System.arraycopy(views, 0, newViews, 0, views.length);
			views = newViews;
		}

		for (int i = 0; i < count; i++) {
			if (views[i] == null) {
				// stubIds needs at least count entries.
				ViewStub stub = (ViewStub) container.findViewById(stubIds[i]);
				views[i] = createView(context, stub, i);
			} else {
				views[i].setVisibility(View.VISIBLE);
				bindView(context, views[i], i);
			}
		}

		for (int i = count; i < views.length; i++) {
			views[i].setVisibility(View.GONE);
		}
	}

	public Context getContext() {
		return context;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		inflateViews();
	}

	public abstract View createView(Context c, ViewStub stub, int tag);

	public abstract void bindView(Context c, View view, int tag);

	public void release() {
		context = null;
		container = null;
		views = null;
	}
}
