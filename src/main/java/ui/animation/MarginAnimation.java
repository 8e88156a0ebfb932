package ui.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

/**
 * Moves a margin of a RelativeLayout child from its current value to targetMargin. The loop runs
 * on a background thread and posts each step to the UI thread.
 */
public abstract class MarginAnimation implements Runnable {
	private Activity activity;

	private int originMargin;
	private int targetMargin;
	private View view;
	private long duration;

	private Interpolator interpolator;

	private Thread thread;

	private volatile boolean cancelled;

	public MarginAnimation(
		Activity	activity, 
		View 		view, 
		int 		origin, 
		int 		target, 
		long 		duration, 
		Interpolator interpolator
	) {
		this.view = view;
		this.originMargin = origin;
		this.targetMargin = target;
		this.duration  	  = duration;
		this.interpolator = interpolator;
		this.activity	  = activity;
	}

	@Override
	public void run() {
		final long startTime = System.currentTimeMillis();
		// The view's layout params must be RelativeLayout.LayoutParams, or this cast throws.
		final RelativeLayout.LayoutParams params = 
				(RelativeLayout.LayoutParams)view.getLayoutParams();

		final long totalTime;
		final int from = getMargin(params);

		if (from != originMargin) {
			// Duration scales with the distance left. With origin 0, target 200, duration 400 and
			// a current margin of 100, totalTime is 200 ms.
			int totalDistance = Math.abs(originMargin - targetMargin);
			int distance = Math.abs(from - targetMargin);
			totalTime = (long)(duration * 1.0f *  (distance * 1.0f / totalDistance));
		}
		else {
			totalTime = duration;
		}

		// Ticks every 50 ms. Each step is computed from the elapsed time, so late posts don't add
		// drift.
		do {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Drops steps that were already queued when cancel() ran. thread is set only
					// by start(), so run() must not be called directly.
					if (cancelled || thread.isInterrupted()) {
						return;
					}

					float scale =
							(System.currentTimeMillis() - startTime) * 1.0f /
									totalTime;

					if (scale > 1.0f)
						scale = 1.0f;

					int margin = from + (int)(1.0f * (targetMargin - from) * interpolator.getInterpolation(scale));

					setMargin(params, margin);
					
					view.setLayoutParams(params);
				}
			});

			try {
				Thread.sleep(50);
			}
			catch (InterruptedException e) {
				// Interruption during sleep ends the run without the final snap.
				return;
			}
		}
		while (!thread.isInterrupted() && ((System.currentTimeMillis() - startTime) < totalTime));

		// The last tick can land before scale reaches 1, so the margin is set to targetMargin
		// exactly.
		if (!thread.isInterrupted()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (cancelled) {
						return;
					}

					setMargin(params, targetMargin);

					view.setLayoutParams(params);
				}
			});
		}
	}

	public void cancel() {
		// Calling this before start() does nothing.
		if(thread != null) {
			cancelled = true;
			thread.interrupt();
		}
	}

	public abstract int getMargin(RelativeLayout.LayoutParams params);
	public abstract void setMargin(RelativeLayout.LayoutParams params, int margin);

	/**
	 * Both factories build a TopMarginAnimation. Note the argument order: origin comes before target.
	 */
	public static MarginAnimation create(
			Activity	   activity,
			View 		   view,
			int 		   origin,
			int 		   target,
			long 		   duration,
			Interpolator   interpolator
	) {
		return new TopMarginAnimation(activity, view, origin, target, duration, interpolator);
	}

	public static MarginAnimation newInstance(
			Activity	   activity,
			View 		   view,
			int 		   origin,
			int 		   target,
			long 		   duration,
			Interpolator   interpolator
	) {
		return new TopMarginAnimation(activity, view, origin, target, duration, interpolator);
	}

	public void start() {
		cancelled = false;
		thread = new Thread(this);

		thread.start();
	}
}
