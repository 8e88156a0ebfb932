package de.belbenia.smartphone.android.common.frontend.control.flowtextview;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener for FlowTextView regions.
 */
public class FlowTouchListener implements View.OnTouchListener {

  /** Distance between the down event and the last move event. */
  private double distance = 0.0;

  private float downX;
  private float downY;
  private float moveX;
  private float moveY = 0.0f;

  private final RegionProvider regions;

  public FlowTouchListener(RegionProvider regionProvider) {
    regions = regionProvider;
  }

  /*
   * handle pressed links.
   */
  private boolean hitRegion(float pressedX, float pressedY) {
    for (TouchRegion region : regions.getRegions()) {
      float left = region.x;
      float top = region.y;
      float right = left + region.width;
      float bottom = top + region.height;

      // Strict comparisons, so a point exactly on an edge misses. The first matching region in
      // iteration order wins.
      if (pressedX > left && pressedX < right) {
        if (pressedY > top && pressedY < bottom) {
          notifyClick(region.text);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean onTouch(View element, MotionEvent event) {
    final int action = event.getAction();

    if (action == MotionEvent.ACTION_DOWN) {
      // Reset on every down so movement from an earlier gesture cannot suppress this click.
      distance = 0.0;
      downX = event.getX();
      downY = event.getY();
    }

    if (action == MotionEvent.ACTION_MOVE) {
      moveX = event.getX();
      moveY = event.getY();
      // Straight-line distance from the down point, not the path length. Moving away and back
      // within 10 pixels still counts as a click.
      distance = pointDistance(downX, downY, moveX, moveY);
    }

    // onclick - Click nur ausführen wenn Entfernung zwischen down evtl.
    // vorhandenen Move und up weniger als 10 Pixels ist
    if (distance < 10) {
      if (action == MotionEvent.ACTION_UP) {
        return hitRegion(event.getX(), event.getY());
      }
      // Returning true for down and small moves keeps this listener receiving the gesture up to
      // the up event. Once distance reaches 10, it stays there until the next down.
      return true;
    } else {
      return false;
    }
  }

  /**
   * Notifies the listener that a specific text element has been clicked on.
   * 
   * @param text the clicked text
   */
  private void notifyClick(String text) {
    // Without a listener a hit still returns true and consumes the up event.
    if (listener != null) {
      listener.onTextClicked(text);
    }
  }

  private static double pointDistance(float x1, float y1, float x2, float y2) {
    return Math.sqrt((Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)));
  }

  private TextClickListener listener;

  public TextClickListener getListener() {
    return listener;
  }

  public void setListener(TextClickListener listener) {
    this.listener = listener;
  }
}
