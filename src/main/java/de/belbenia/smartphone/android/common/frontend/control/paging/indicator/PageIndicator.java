package de.belbenia.smartphone.android.common.frontend.control.paging.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A view that shows which page of a ViewPager is current. It listens to the pager itself and
 * hands each page change on to its own listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item);

    /**
     * Marks a page as the current one in the indicator only; the pager does not move.
     */
    void showPage(int page, boolean animate);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
