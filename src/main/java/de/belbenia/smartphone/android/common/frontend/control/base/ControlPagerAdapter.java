package de.belbenia.smartphone.android.common.frontend.control.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.log.AppLogFacade;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.common.frontend.control.paging.indicator.PageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter that shows {@link ViewControl}s as the pages of a {@link ViewPager} and keeps a page
 * indicator in sync. <br />
 * <b>Be aware that this class operates very low level.</b>
 * 
 * @param <T> the type of the controls shown as pages
 */
public class ControlPagerAdapter<T extends ViewControl> extends PagerAdapter
    implements ViewPager.OnPageChangeListener {

  /** The activity whose options menu is refreshed when the page changes. */
  private Activity activity;

  /** The control that is currently the primary page, or <code>null</code>. */
  private T currentItem;

  /**
   * Position last made primary or requested via setCurrentPage. Auto scroll and swipe blocking
   * read this field, not pager.getCurrentItem().
   */
  private int currentPosition;

  /**
   * Indicator container; visible only while there are two or more pages.
   */
  private View container;

  /** The amount of time after which the pager changes to the next page in ms. */
  private long autoScrollInterval;

  /** The view pager showing the pages. */
  private androidx.viewpager.widget.ViewPager pager;

  /**
   * Index of the last page that can be reached by swiping forward, or {@link Integer#MAX_VALUE}
   * if there is no such limit.
   */
  private int pendingPosition = Integer.MAX_VALUE;

  /**
   * The single pending auto scroll task, or null when none is scheduled.
   */
  private TimerTask scrollTask;

  /**
   * Created by the first setAutoScrollInterval call as a daemon timer; startAutoScroll requires it
   * to exist.
   */
  private Timer timer;

  /** Content. */
  private List<T> items;

  /**
   * Created on the first addPageListener call; null means no listeners.
   */
  private List<PageSelectionListener> pageListeners;

  private PageIndicator indicator;

  {
    items = new ArrayList<>();
  }

  /**
   * Sets up an instance of ControlPagerAdapter.
   * 
   * @param context the context
   * @param pageIndicator the page indicator to be used
   * @param container the page indicator container (will be hidden in case that there is only one
   *        page)
   */
  public ControlPagerAdapter(Context context, PageIndicator pageIndicator, View container) {
    // The adapter creates and owns its pager. Page changes arrive through the indicator, which
    // forwards them to this listener.
    pager = new SwipeablePager(context);
    pager.setAdapter(this);
    indicator = pageIndicator;
    indicator.setOnPageChangeListener(this);
    this.container = container;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Add the control's view to the container
    ViewControl control = items.get(position);
    // The control caches its view, so the same instance is re-added every time the page is
    // instantiated. destroyItem must have removed it from its previous parent first.
    container.addView(control.getView());
    // The control itself is the key object; isViewFromObject maps it back to its view.
    return control;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    // Update pager statuses and changing selected element
    if (currentItem != null) {
      // ViewPager calls setPrimaryItem repeatedly for the same page. Without this identity check,
      // onAttach would run again on each call. The old page is detached before the new one is
      // attached.
      if (currentItem != object) {
        // first detach last shown
        currentItem.onDetach();
      } else {
        // just switch back to same page
        return;
      }
    }
    currentPosition = position;
    if (object instanceof ViewControl) {
      // Unchecked cast; the object comes from instantiateItem, which returns an element of items.
      currentItem = (T) object;
      currentItem.onAttach();
      currentItem.start();
    } else {
      currentItem = null;
    }

    // sobald sich die Pager-Seite ändert, muss die Aktionsleiste neu gebaut werden.

    if (activity != null) {
      // update the action bar
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          // Runs later on the looper of the thread that called setPrimaryItem, so the menu is
          // rebuilt outside the adapter callback.
          if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
          } else {
            activity.invalidateOptionsMenu();
          }
        }
      });
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Relies on getView returning the same cached instance on every call.
    return view == ((ViewControl) object).getView();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Only detaches the view; the control keeps it cached for the next instantiateItem.
    container.removeView(((ViewControl) object).getView());
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged, so
    // addItem and clear take effect on pages already shown.
    return PagerAdapter.POSITION_NONE;
  }

  public void addItem(T item) {
    items.add(item);
    updateIndicator();
  }

  public void addPageListener(PageSelectionListener listener) {
    if (pageListeners == null) {
      pageListeners = new LinkedList<>();
    }
    pageListeners.add(listener);
  }

  /**
   * Replaces the list instead of emptying it; currentItem and currentPosition are left unchanged.
   */
  public void clear() {
    items = new ArrayList<>();
    updateIndicator();
  }

  public T getSelectedItem() {
    // Uses the ViewPager's own position, which can differ from currentPosition. Throws
    // IndexOutOfBoundsException while there are no items.
    return items.get(pager.getCurrentItem());
  }

  public androidx.viewpager.widget.ViewPager getPagerView() {
    return pager;
  }

  /**
   * Notifies the page listeners, then stops the current auto scroll and restarts it if
   * {@link #autoScrollInterval} is higher than zero.
   */
  @Override
  public void onPageSelected(int position) {
    // Listeners run before the timer is restarted, so every selection delays the next automatic
    // advance by a full interval.
    if (pageListeners != null) {
      for (PageSelectionListener listener : pageListeners) {
        listener.onPageSelected(this);
      }
    }
    if (autoScrollInterval > 0) {
      stopAutoScroll();
      startAutoScroll();
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // State 1 is ViewPager.SCROLL_STATE_DRAGGING. A user drag cancels the auto scroll, which
    // restarts only with the next onPageSelected.
    if (state == 1) {
      stopAutoScroll();
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Matches once scrolling moves past pendingPosition, including partial offsets. Example:
    // pendingPosition 2, position 2 with offset 0.3 matches; offset 0 does not. Never matches
    // while the limit is Integer.MAX_VALUE.
    if (position > pendingPosition
        || (position == pendingPosition && positionOffset > 0)) {
      String message = NativeBridge.getString(3486) + positionOffset + NativeBridge.getString(3487);
      AppLogFacade.logInfo(NativeBridge.getString(3488), message);
      // Only shows position + 1 when that page exists; the indicator always ends on
      // pendingPosition.
      if (position == pendingPosition && position < items.size() - 1) {
        indicator.showPage(position + 1, false);
      }
      indicator.showPage(pendingPosition, false);
    }
  }

  public void selectItem(T item, boolean smoothScroll) {
    // indexOf yields -1 for an unknown item, which setCurrentPage ignores. This path never changes
    // pendingPosition.
    setCurrentPage(items.indexOf(item), false, smoothScroll);
  }

  /**
   * Allows the pager to navigate to a specific item.
   * 
   * @param index the index of the item to display; ignored if it is out of range
   * @param hiddenPayload <code>true</code> iff <code>index</code> should become the last page
   *        that can be reached by swiping forward
   * @param smoothScroll not used
   * @see #pendingPosition
   */
  public void setCurrentPage(int index, boolean hiddenPayload, boolean smoothScroll) {
    if (hiddenPayload) {
      // The limit is stored even when index is out of range.
      pendingPosition = index;
    }
    if (index >= 0 && index < items.size()) {
      currentPosition = index;
      // Navigation goes through the indicator rather than directly through the pager.
      indicator.setCurrentItem(index);
    }
  }

  /**
   * Set whether the parent should be allowed to intercept touch events.
   * 
   * @see android.view.ViewParent#requestDisallowInterceptTouchEvent(boolean)
   */
  public void setInterceptDisallowed(boolean disallowed) {
    // Requires the pager to be attached to a parent; getParent() is null otherwise.
    pager.getParent().requestDisallowInterceptTouchEvent(disallowed);
  }

  /**
   * Sets a interval in ms after which the pager should auto scroll. Auto scrolling can be
   * deactivated by setting the interval to 0 or lower than 0.
   * 
   * @param autoScrollInterval the interval in ms after which the pager should auto scroll
   */
  public void setAutoScrollInterval(long autoScrollInterval) {
    this.autoScrollInterval = autoScrollInterval;

    // The first call creates the timer. Later calls cancel any pending task, so a new interval
    // counts from now.
    if (timer == null) {
      timer = new Timer(true);
    } else {
      stopAutoScroll();
    }

    if (autoScrollInterval > 0) {
      startAutoScroll();
    }
  }

  /**
   * Starts auto scrolling after {@link #autoScrollInterval} ms.
   */
  private void startAutoScroll() {
    // One-shot task. The next one is scheduled by onPageSelected after the page changes, which
    // produces the repeating cycle.
    scrollTask = new TimerTask() {

      @Override
      public void run() {
        // Switch to next page
        Handler h = pager.getHandler();
        // The next index wraps after the last page; with 4 pages, position 3 gives 0. The handler
        // is null while the pager is detached. The tick is then dropped, and nothing is
        // rescheduled until the next page selection.
        if (h != null) {
          h.post(new Runnable() {
            @Override
            public void run() {
              // Calculate next position
              if (!items.isEmpty()) {
                selectPage((currentPosition + 1) % items.size(), true);
              }
            }
          });
        }
      }
    };
    // The task runs on the timer's background thread, hence the post to the pager's handler.
    timer.schedule(scrollTask, autoScrollInterval);
  }

  /**
   * Stops the auto scrolling.
   */
  private void stopAutoScroll() {
    if (scrollTask != null) {
      scrollTask.cancel();
      scrollTask = null;
      // Removes cancelled tasks from the timer queue.
      timer.purge();
    }
  }

  private void updateIndicator() {
    if (indicator != null) {
      indicator.notifyDataSetChanged();
      // Hidden with one page or none.
      container.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
    }
    // Runs even without an indicator, so the ViewPager always sees the current count.
    notifyDataSetChanged();
  }

  /**
   * Selects the given page.
   * 
   * @param realPosition the position to select
   * @param smoothScroll <code>true</code> iff the transition should be animated
   */
  public void selectPage(int realPosition, boolean smoothScroll) {
    setCurrentPage(realPosition, false, smoothScroll);
  }

  /**
   * Returns whether a swipe towards the next page is blocked because the current page is the last
   * one that can be reached by swiping.
   * 
   * @return <code>true</code> iff navigation is blocked
   */
  private boolean isSwipeBlockedHere(MotionEvent event, float lastX) {
    // Blocks when the current page is the limit and the finger is left of the down point, i.e.
    // swiping forward. Example: lastX 300, x 250 gives 50 and blocks. A negative lastX means no
    // down was recorded, so nothing is blocked.
    if (currentPosition == pendingPosition && lastX >= 0 && lastX - event.getX() > 0) {
      String message = NativeBridge.getString(3484) + (lastX - event.getX());
      AppLogFacade.logDebug(NativeBridge.getString(3485), message);
      return true;
    }
    return false;
  }

  private boolean isEnterBlocked(int direction) {
    // Only forward arrow scrolls are blocked at the limit; going back still works.
    return currentPosition == pendingPosition && direction == View.FOCUS_RIGHT;
  }

  /**
   * Returns whether the given swipe gesture of the pager is blocked.
   * 
   * @param event the motion event object
   * @param lastX the x coordinate of the last down event, or a negative value if there is none
   * @return <code>true</code> iff the swipe is blocked
   */
  public static boolean isSwipeBlocked(ControlPagerAdapter<?> pager, MotionEvent event, float lastX) {
    return pager.isSwipeBlockedHere(event, lastX);
  }

  /**
   * Returns whether an arrow scroll of the pager in the given direction is blocked.
   * 
   * @param direction the focus direction of the arrow scroll
   * @return <code>true</code> iff the scroll is blocked
   */
  public static boolean isKeyBlocked(ControlPagerAdapter<?> pager, int direction) {
    return pager.isEnterBlocked(direction);
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * Returns the index of the page currently shown by the view pager.
   * 
   * @return the position of the currently shown page
   */
  public int getPagerPosition() {
    return pager.getCurrentItem();
  }

  /**
   * View pager that blocks forward navigation beyond
   * {@link ControlPagerAdapter#pendingPosition}.
   */
  private final class SwipeablePager extends androidx.viewpager.widget.ViewPager {

    /** X coordinate of the last down event, or -1 after the touch ended. */
    private float lastX;

    private SwipeablePager(Context context) {
      super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
      String tag = NativeBridge.getString(15770);
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        // Recorded here because interception sees the down event before children consume it.
        // onTouchEvent compares later moves against it.
        lastX = event.getX();
        AppLogFacade.logDebug(tag, NativeBridge.getString(15771) + lastX);
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        AppLogFacade.logDebug(tag, NativeBridge.getString(15772) + lastX + NativeBridge.getString(15773));
        // -1 marks no active gesture, so isSwipeBlockedHere does not block.
        lastX = -1.0f;
      }
      return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      if (isSwipeBlocked(ControlPagerAdapter.this, event, lastX)) {
        // Consumes the event without passing it to ViewPager, so the drag does not move the pages.
        return true;
      }
      return super.onTouchEvent(event);
    }

    @Override
    public boolean arrowScroll(int direction) {
      if (isKeyBlocked(ControlPagerAdapter.this, direction)) {
        // Reports the key as handled so no scroll happens.
        return true;
      }
      return super.arrowScroll(direction);
    }

  }

}
