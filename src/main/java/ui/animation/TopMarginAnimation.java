/*
 * Animates a view's top margin by supplying MarginAnimation's get and set hooks for
 * RelativeLayout.LayoutParams.topMargin.
 */
package ui.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import app.log.AppLogFacade;

import app.strings.NativeBridge;

public class TopMarginAnimation extends MarginAnimation {
	public TopMarginAnimation(
			Activity	 activity,
		    View 		 view, 
		    int 		 originMargin, 
		    int 		 targetMargin,
		    long 		 duration,
		    Interpolator interpolator) {
		super(activity, view, originMargin, targetMargin, duration, interpolator);
	}

	@Override
	public int getMargin(RelativeLayout.LayoutParams params) {
		return params.topMargin;
	}

	@Override
	public void setMargin(RelativeLayout.LayoutParams params, int margin) {
		// Logs every margin value as it is set, once per animation tick.
		String message = NativeBridge.getString(18714) + margin;
		AppLogFacade.logInfo(NativeBridge.getString(18715), message);
		// The change shows only once MarginAnimation passes the params back through
		// setLayoutParams.
		params.topMargin = margin;
	}
}
