package ui.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

/**
 * Moves a margin of a RelativeLayout child from its current value to startMargin. The loop runs on
 * a background thread and posts each step to the UI thread.
 */
public abstract class MarginAnimation implements Runnable {
	private Activity activity;

	private int endMargin;
	private int startMargin;
	private View view;
	private long duration;

	private Interpolator interpolator;

	private Thread thread;

	private volatile boolean cancelled;

	public MarginAnimation(
		Activity	activity, 
		View 		view, 
		int 		end, 
		int 		start, 
		long 		duration, 
		Interpolator interpolator
	) {
		this.view = view;
		this.endMargin 	  = end;
		this.startMargin  = start;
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

		if (from != endMargin) {
			// Duration scales with the distance left. With end 0, start 200, duration 400 and a
			// current margin of 100, totalTime is 200 ms.
			int totalDistance = Math.abs(endMargin - startMargin);
			int distance = Math.abs(from - startMargin);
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

					int margin = from + (int)(1.0f * (startMargin - from) * interpolator.getInterpolation(scale));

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

		// The last tick can land before scale reaches 1, so the margin is set to startMargin
		// exactly.
		if (!thread.isInterrupted()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (cancelled) {
						return;
					}

					setMargin(params, startMargin);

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
	 * Both factories build a TopMarginAnimation. Note the argument order: end comes before start.
	 */
	public static MarginAnimation create(
			Activity	   activity,
			View 		   view,
			int 		   end,
			int 		   start,
			long 		   duration,
			Interpolator   interpolator
	) {
		return new TopMarginAnimation(activity, view, end, start, duration, interpolator);
	}

	public static MarginAnimation newInstance(
			Activity	   activity,
			View 		   view,
			int 		   end,
			int 		   start,
			long 		   duration,
			Interpolator   interpolator
	) {
		return new TopMarginAnimation(activity, view, end, start, duration, interpolator);
	}

	public void start() {
		cancelled = false;
		thread = new Thread(this);

		thread.start();
	}
}
