package de.belbenia.smartphone.android.common.frontend.control.base;

import android.view.View;

/**
 * A control that can be created once and displayed multiple times.<br />
 * The {@link #createView()} method must be overridden to create the view, which is stored in
 * {@link #view} on first request. This instance can afterwards be added to a container.
 */
public abstract class ViewControl {

  /**
   * Guards start() so onStart runs at most once per instance, however often the control becomes
   * the current page.
   */
  private boolean started;

  /** The view of this control instance. */
  private View view;

  /**
   * Returns the view of this control instance, creating it on the first call. 
   */
  public final View getView() {
    // Creates the view on first use and caches it. If createView returns null, it is called again
    // on the next request.
    return view == null ? (view = createView()) : view;
  }

  /**
   * Creates the view of this control instance. 
   * Called the first time the view is necessary.  
   */
  public abstract View createView();

  /**
   * Callback for when this control becomes the current page of a pager.  
   */
  public void onAttach() {
  }

  /**
   * Callback for when this control stops being the current page of a pager.  
   */
  public void onDetach() {
  }

  /**
   * Calls {@link #onStart()} the first time it is invoked.
   */
  public void start() {
    if (!started) {
      started = true;
      onStart();
    }
  }
  
  /**
   * Hook for subclasses; reached only through start(), so at most once.
   */
  public void onStart() {
    
  }

}
