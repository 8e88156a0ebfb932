package de.belbenia.smartphone.android.common.frontend.control.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.belbenia.smartphone.android.common.frontend.control.paging.indicator.CirclePageIndicator;

import app.core.ColorRes;
import app.core.IdRes;

/**
 * Use the static constructor methods in this class to create pager instances.
 * 
 */
public abstract class PagerFactory {

  /**
   * Returns a pager instance. The styles of the indicator will be retrieved from
   * <code>baseIndicatorStyle</code>.
   * 
   * @param view the containing view
   * @param baseIndicatorStyle get style from this reference
   */
  public static <T extends ViewControl> ControlPagerAdapter<T> createPager(View view,
      int baseIndicatorStyle) {
    // The view must contain both placeholders plh_paging_scroll_view and plh_page_indicator.
    // Without them findViewById returns null and the addView calls below throw a
    // NullPointerException.
    Context context = view.getContext();
    ViewGroup pagerSnippet = view.findViewById(IdRes.plh_paging_scroll_view);
    ViewGroup indicatorSnippet = view.findViewById(IdRes.plh_page_indicator);
    CirclePageIndicator indicator = new CirclePageIndicator(context, baseIndicatorStyle);
    // indicatorSnippet becomes the container that the adapter hides while there are fewer than two
    // pages.
    ControlPagerAdapter<T> pager = new ControlPagerAdapter<>(context, indicator, indicatorSnippet);
    pagerSnippet.addView(pager.getPagerView(),
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    indicatorSnippet.addView(indicator);
    // Binds the indicator to the pager. The adapter already registered itself as the indicator's
    // page change listener in its constructor.
    indicator.setViewPager(pager.getPagerView());
    return pager;
  }

  /**
   * Returns a pager instance using the default page indicator style.
   * 
   * @param view the containing view
   */
  public static <T extends ViewControl> ControlPagerAdapter<T> createPager(View view) {
    // Same as the two-argument form, using ColorRes.page_indicator_default as the indicator style.
    return createPager(view, ColorRes.page_indicator_default);
  }

}
