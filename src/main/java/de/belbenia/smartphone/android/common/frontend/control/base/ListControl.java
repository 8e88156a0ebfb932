package de.belbenia.smartphone.android.common.frontend.control.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.IdRes;
import app.core.LayoutRes;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController.Reloadable;

/**
 * A control that encapsulates a ListView.
 * <p>
 * A {@link ListControl} can optionally make its associated {@link ListView} <code>refreshable</code>,
 * i.e., the list will be wrapped inside a {@link SwipeRefreshLayout} that is filled with
 * the default refreshable list layout. Note that deciding for a {@link SwipeRefreshLayout}
 * doesn't mean that the user will automatically see a pull-to-refresh. Automatic refreshing
 * will only take place if the implementation of the method {@link #reload()} is not empty.
 *
 */
public abstract class ListControl<T extends ListAdapter> extends ViewControl implements Reloadable {

  /** The adapter used by {@link #listView}. */
  private T adapter;

  /** This control's list view. */
  private ListView listView;

  /** The context this is created in. */
  private Context context;

  /** The horizontal padding in dp applied to the {@link #listView}. */
  private int listPadding;

  /**
   * When creating an instance of this class, one can specify whether the list will be wrapped inside
   * a {@link SwipeRefreshLayout}.
   */
  private boolean refreshable;

  /**
   * Creates a new instance with <code>padding</code> set to 8dp.
   * 
   * @param context the context which is instantiating this object
   * @param adapter the list adapter to be set to each {@link ListView}
   * @param refreshable whether the list can be refreshed by pulling the list (see class description)
   */
  public ListControl(Context context, T adapter, boolean refreshable) {
    // Delegates with a list padding of 8, which configureList converts from dp to pixels.
    this(context, adapter, 8, refreshable);
  }

  @Override
  public final View createView() {
    // The refreshable variant is returned as is. The plain list is wrapped in a LinearLayout that
    // fills its parent.
    if (refreshable) {
      return createRefreshableView();
    }
    ListView list = createListView();
    LinearLayout layout = new LinearLayout(context);
    layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));
    return layout;
  }

  /**
   * Needs listView to be assigned already; createListView and createRefreshableView set it before
   * calling this. The theme style is applied first, then the horizontal padding, with top and
   * bottom left at 0, then the adapter.
   */
  public void configureList() {
    ActionBarTheme.getCurrent().onStyleList(context, listView);
    // The converted pixel value is truncated to an int, not rounded.
    int dp = (int) DisplayUtils.dpToPx(context, listPadding);
    listView.setPadding(dp, 0, dp, 0);
    listView.setAdapter(adapter);
  }

  /**
   * Creates a list view suitable for displaying within this control.
   */
  @SuppressLint("InflateParams")
  public ListView createListView() {
    // Inflated without a parent, so no layout params from a container are applied. Each call
    // replaces the stored listView, so getListView returns the most recently created list.
    listView = (ListView) LayoutInflater.from(context).inflate(LayoutRes.default_list, null);
    configureList();
    return listView;
  }

  /**
   * Creates a rather complex view containing a list view embedded in a list-related layout providing
   * "pull to refresh" support.
   * 
   * @see #createListView()
   */
  @SuppressLint("InflateParams")
  public SwipeRefreshLayout createRefreshableView() {
    SwipeRefreshLayout swipeLayout =
        (SwipeRefreshLayout) LayoutInflater.from(context).inflate(
            LayoutRes.default_list_with_refresh, null);
    // The list is taken from inside the inflated layout rather than inflated separately, so
    // listView is the child that the swipe layout wraps.
    listView = (ListView) swipeLayout.findViewById(IdRes.list_refreshable);
    configureList();
    // This control is passed as the Reloadable, so pulling the list reaches reload(); with the
    // default empty reload nothing is refreshed.
    new RefreshController<>(swipeLayout, listView, this).attachListeners();
    return swipeLayout;
  }

  @Override
  public void reload() {
    // no-op by default
    // Subclasses wanting to use the refresh feature of the underlying SwipeRefreshLayout have to
    // override this method.
  }

  /**
   * Creates a list adapter for this control. Subclasses should override this method to provide an
   * adapter in case the constructor was called with <code>adapter</code> set to
   * <code>null</code>.
   * <p>
   * The default implementation returns <code>null</code>.
   * 
   * @return a list adapter to be used by the associated {@link ListView}
   */
  public T createDefaultAdapter() {
    return null;
  }

  /**
   * Returns the adapter used by this control's list view.
   * 
   * @return this list view's adapter
   */
  public T getAdapter() {
    return adapter;
  }

  /**
   * Returns the context this control was created in.
   * 
   * @return the context
   */
  public final Context getContext() {
    return context;
  }

  /**
   * Returns this control's list view.
   * 
   * @return the list view
   */
  public final ListView getListView() {
    return listView;
  }

  /**
   * Creates a new instance.
   * 
   * @param context the context which is instantiating this object
   * @param adapter the list adapter to be set to each {@link ListView}
   * @param listPadding the horizontal padding in dp which is set on the {@link ListView}
   * @param refreshable whether the list can be refreshed by pulling the list (see class description)
   */
  public ListControl(Context context, T adapter, int listPadding, boolean refreshable) {
    this.context = context;
    this.listPadding = listPadding;
    // the list view is created later, on demand
    this.adapter = adapter == null ? createDefaultAdapter() : adapter;
    this.refreshable = refreshable;
  }

}
