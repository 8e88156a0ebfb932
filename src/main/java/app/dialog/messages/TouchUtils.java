package app.dialog.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;

/**
 * Helper touch classes and functions.
 */
public final class TouchUtils {
	
	public interface TouchFilter {
		
		/**
		 * Checks the context if the touch event is correct. If this is false,
		 * the touch event will be suppressed.
		 * 
		 * @param con - context.
		 * @param event - motion event of the touch.
		 * @param forAbout - additional flag, passed as false by the helpers here.
		 * @return true if the touch event is correct otherwise false.
		 */
		public boolean accepts(Context con, MotionEvent event, boolean forAbout);
	}
	
	/**
	 * Everything but landscape orientation is correct.
	 */
	public static final TouchFilter notLandscape = new TouchFilter() {
		@Override
		public boolean accepts(Context con, MotionEvent event, boolean forAbout) {
			// The configuration is read on every event, so a rotation takes effect without
			// re-registering.
			Configuration conf = con.getResources().getConfiguration();
			return conf.orientation != Configuration.ORIENTATION_LANDSCAPE;
		}
	};

	/**
	 * Hinders control pager making any swiping actions while the view is pressed.
	 * 
	 * @param view - target view.
	 * @param pagerAdapter - pager adapter.
	 */
	public static void setPressedOnTouch (View view, final ControlPagerAdapter<?> pagerAdapter) {
		setPressedOnTouchFiltered(view, pagerAdapter, null);
	}
	
	/**
	 * <p>Hinders control pager making any swiping actions while the view is pressed:
	 * on touch down the pager adapter is told to disallow intercepting, on touch up
	 * to allow it again.</p>
	 * .
	 * @param view - ui view.
	 * @param pagerAdapter - pager adapter.
	 * @param filter - filter for the touch event. If the filter is not null and the
	 * 	event not accepted, the pager adapter is not changed. Passing null accepts
	 * 	every event.
	 */
	public static void setPressedOnTouchFiltered (View view, final ControlPagerAdapter<?> pagerAdapter,
			final TouchFilter filter) {
		// Replaces any touch listener already set on the view.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				// Only DOWN, UP and CANCEL change the adapter; a cancelled gesture is handled
				// like UP.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					// This must be a press.
					//
					if(filter == null || filter.accepts(v.getContext(), event, false))
						pagerAdapter.setInterceptDisallowed(true);
				}else if(event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// The filter is asked again on UP. If it accepted DOWN but rejects UP,
					// intercepting stays disallowed.
					if(filter == null || filter.accepts(v.getContext(), event, false))
						pagerAdapter.setInterceptDisallowed(false);
				}
				
				// Continue touch handling. so clicks can work normally
				//
				return false;
			}
		});
	}
	
	/**
	 * Creates a linear layout which will block touch move events
	 * from parent hierarchy. This prevents moving in view pagers.
	 * 
	 * @param context - context where the view should be added.
	 * @return created layout.
	 */
	public static ViewGroup createLayout (Context context) {
		return createFilteredLayout(context, null);
	}
	
	/**
	 * Creates a linear layout which will block touch move events
	 * from parent hierarchy. This prevents moving in view pagers. This
	 * method alows to prevent event ignoring for spec. cases.
	 * 
	 * @param context - context where the view should be added.
	 *  @param filter - filter to accept or reject touch event depending on.
	 * @return created layout.
	 */
	public static ViewGroup createFilteredLayout (final Context context, final TouchFilter filter) {
		// The flag is set on the parent before the event reaches the children, so the parent stops
		// intercepting the rest of the gesture.
		LinearLayout ll = new LinearLayout(context) {
			@Override
			public boolean dispatchTouchEvent (MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(filter == null || filter.accepts(context, event, false))
						getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					if(filter == null || filter.accepts(context, event, false))
						getParent().requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
				
				// Children always receive the event, whatever the filter decided.
				return super.dispatchTouchEvent(event);
			}
			
		};
		
		return ll;
	}
	
}
