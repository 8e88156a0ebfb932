/*
 * A pie chart of accounts that also reports touches. onDraw sweeps clockwise from the top, giving
 * each account getInterestRate times 360 degrees. It stores each slice's start angle on the
 * account through setAccruedInterest and its end angle through setPendingAmount. onTouchEvent
 * turns a touch into an angle measured from the top, and getClickedItem walks the stored slice
 * sizes to find the slice under it. onDraw then redraws that slice enlarged in touchBounds. The
 * EventsListener is told about touched items while the finger moves, about cleared selections, and
 * about the selected item's timestamp on lift.
 */
package com.alvofen.belbenia.library.widgets.analysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.finance.common.ColorResources;
import app.accounts.AccountDetails;

import java.util.ArrayList;
import java.util.List;

public class AnalysisPieChartView extends View {

	private Paint strokePaint;  
	private Paint fillPaint; 
	private Paint highlightPaint; 
	/**
	 * The touch angle in degrees, with 0 at the top and values growing clockwise, kept between 0
	 * and just under 360.
	 */
	private double touchAngle; 
	/**
	 * Null when no finger is down, in which case getClickedItem returns null.
	 */
	private Point touchPoint;  
	private List<AccountDetails> items = new ArrayList<AccountDetails>();  
	private RectF pieBounds; 
	/**
	 * pieBounds grown by 10 px on each side. It is used for the highlighted slice and to reject
	 * touches that fall outside the pie.
	 */
	private RectF touchBounds;
	private float centerY;
	private float centerX;  
	private EventsListener listener; 
	  
	public AnalysisPieChartView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
      
		initPaints(); 
	} 
  
	public AnalysisPieChartView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
      
		initPaints(); 
	} 
  
	public AnalysisPieChartView(Context context) { 
		super(context); 
      
		initPaints(); 
	} 
  
	/** 
	 * @see android.view.View#onDraw(android.graphics.Canvas) 
	 */ 
	@Override 
	public void onDraw(Canvas canvas) { 
		super.onDraw(canvas); 
      		
		AccountDetails touchItem = getClickedItem();
       
		// In Canvas angles, -90 degrees is the top of the circle, and angles grow clockwise.
		float angle = -90;
       
		for (AccountDetails account : items) { 
			fillPaint.setColor(account.getColor()); 
          
			// getInterestRate is used as the slice's fraction of the circle; for example, 0.25
			// gives a 90-degree slice. Fractions that sum to less than 1 leave a gap, and
			// fractions that sum to more than 1 overlap.
			float pieSpace = account.getInterestRate() * 360.0f; 
        
			// The touched slice is skipped here and drawn last, larger, so it sits above its
			// neighbours.
			if (account != touchItem) { 
				canvas.drawArc(pieBounds, angle, pieSpace, true, fillPaint); 
				canvas.drawArc(pieBounds, angle, pieSpace, true, strokePaint); 
			} 
          
			// The start and end angles are stored on the account for getClickedItem and for
			// drawing the highlight below.
			account.setAccruedInterest(angle); 
 
			angle += pieSpace; 
              
			account.setPendingAmount(angle); 
		} 
      
		if (touchItem != null) { 
			fillPaint.setColor(touchItem.getColor()); 
          
			canvas.drawArc(touchBounds, touchItem.getAccruedInterest(), touchItem.getPendingAmount() - touchItem.getAccruedInterest(), true, fillPaint); 
			canvas.drawArc(touchBounds, touchItem.getAccruedInterest(), touchItem.getPendingAmount() - touchItem.getAccruedInterest(), true, strokePaint); 
		} 
	} 
  
	/** 
	 * @see android.view.View#onSizeChanged(int, int, int, int) 
	 */ 
	@Override 
	public void onSizeChanged(int w, int h, int oldw, int oldh) { 
		super.onSizeChanged(w, h, oldw, oldh); 
      
		updateBounds(); 
	} 
  
	private void initPaints() { 
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		strokePaint.setStyle(Paint.Style.STROKE); 
		strokePaint.setColor(this.getResources().getColor(ColorResources.white));
		strokePaint.setStrokeWidth(0.8f); 
      
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		fillPaint.setStyle(Paint.Style.FILL); 
      
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		highlightPaint.setStyle(Paint.Style.STROKE); 
		highlightPaint.setStrokeWidth(2.0f); 
		highlightPaint.setColor(Color.WHITE); 
      
		// This runs before layout, while the width and height are still 0; onSizeChanged later
		// recomputes the real bounds.
		updateBounds(); 
	} 
  
	private void updateBounds() { 
		// For example, in a 400 by 300 view the smaller dimension is 300, so the pie spans x 50 to
		// 350 and y 0 to 300.
		int minDimension = (getWidth() <= getHeight() ? getWidth() : getHeight()); 
      
		// The pie is a square of the smaller dimension, offset by half the difference along the
		// longer axis.
		pieBounds = new RectF((getWidth() - minDimension) / 2, (getHeight() - minDimension) / 2, (getWidth() - minDimension) / 2 + minDimension, (getHeight() - minDimension) / 2 + minDimension); 
      
		centerX = pieBounds.centerX(); 
		centerY = pieBounds.centerY(); 
      
		// The highlight and the hit area extend 10 px past the pie on each side.
		touchBounds = new RectF(pieBounds.left - 10, pieBounds.top - 10, pieBounds.right + 10, pieBounds.bottom + 10); 
	} 
      
	/**
	 * Always returns true here; an override returning false sends touches to the default View
	 * handling.
	 */
	public boolean isTouchEnabled() { 
		return true; 
	} 
      
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		if (!isTouchEnabled()) { 
			return super.onTouchEvent(event); 
		} 
            
		switch (event.getAction()) { 
       	case MotionEvent.ACTION_DOWN: 
		case MotionEvent.ACTION_MOVE: 
			touchPoint = new Point((int)event.getX(), (int)event.getY()); 
			updateTouchAngle(event); 
 
			if (listener != null) {
				AccountDetails item = getClickedItem(); 
				
				if (item != null) {
					// While the finger is down or moving, the listener gets the touched slice's
					// name, balance and monthly fee. Moving off every slice clears the selection,
					// but a down event outside the pie does not.
					listener.onItemTouched(item.getProductName(), item.getBalance(), item.getMonthlyFee());
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					listener.onClearSelection();
				}
			}
           			
			break; 
          
		case MotionEvent.ACTION_UP: 
			if (listener != null) { 
				// On lift, the angle comes from the lift point, while the bounds check still uses
				// the last down or move point. The selection is cleared first, and then the slice
				// under the finger, if any, is reported by its timestamp.
				updateTouchAngle(event); 
 
				listener.onClearSelection();
              
				AccountDetails item = getClickedItem(); 
              
				if (item != null) {
					listener.onItemIdSelected(item.getTimestamp());
				}
			} 
              
			// Clearing the point removes the highlight on the redraw below.
			touchPoint = null; 
			break; 

		case MotionEvent.ACTION_CANCEL: 
			if (listener != null) { 
				listener.onClearSelection();
			} 

			touchPoint = null; 
			break; 
		} 
          
		// Every handled event triggers a redraw, so the highlight follows the finger.
		invalidate(); 
      
		return true; 
	} 
	   	 	  
    private void updateTouchAngle(MotionEvent event) { 
		float eventX = event.getX(); 
		float eventY = event.getY(); 
           
		// atan2 returns -pi to pi with 0 pointing right. Adding 2 pi, adding 90 degrees and taking
		// modulo 360 moves 0 to the top. For a touch straight below the centre: atan2 gives pi/2,
		// which is 90 degrees, then 90 + 360 + 90 = 540, and 540 modulo 360 = 180.
		double touchAngleRadians = Math.atan2(eventY - centerY, eventX - centerX); 
		touchAngleRadians += Math.PI * 2; 
        
		touchAngle = ((Math.toDegrees(touchAngleRadians) - -90) % 360); 
	} 
      
	private AccountDetails getClickedItem() { 
		AccountDetails item = null; 
      
		if (touchPoint != null) { 
			float angle = 0; 
          
			// Sums slice sizes from 0 until the total passes the touch angle. For example, with
			// slices of 90 and 180 degrees and a touch at 200, the walk stops on the second slice.
			// If no total passes the angle, the last item remains selected.
			for (int i = 0; i < items.size(); i++) { 
				item = items.get(i); 
              
				angle += (item.getPendingAmount() - item.getAccruedInterest()); 
              
				if (angle > touchAngle) { 
					break; 
				} 
			} 
          
			// Touches outside the enlarged square are rejected. Points inside the square but
			// beyond the circle's edge, in its corners, still count.
			if (!touchBounds.contains(touchPoint.x, touchPoint.y)) {
				item = null; 
			} 
		} 
          
		return item; 
	} 
   	       
    public void setData(List<AccountDetails> items) { 
		// The list is kept by reference rather than copied, so later changes made by the caller
		// appear on the next draw.
		this.items = items; 
           
		invalidate(); 
	} 
   	       
    public void setEventsListener(EventsListener listener) { 
		this.listener = listener; 
	} 
    	   	       
    /**
     * onItemTouched is called on down and move, onItemIdSelected on lift, and onClearSelection on
     * lift, on cancel, and when a move leaves every slice.
     */
    public interface EventsListener { 
		public void onItemTouched(String name, double balance, float monthlyFee);
		public void onItemIdSelected(Long timestamp);
		public void onClearSelection();
	}
}
