/*
 * Shows the news list as the first pager page and opens the detail screen for a tapped NewsItem.
 * Its reload hook leads back to NewsPage.loadNews. It keeps the fragment for the empty text and
 * the navigation delegate, and the page for reloading. It must therefore be built with the
 * NewsPage that owns it.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.overview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.ng.frontend.news.detail.NGNewsDetailFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.news.overview.NGNewsFragment.NewsPage;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.sparda.banking.privat.R;

import app.market.model.NewsItem;
import app.dialog.messages.EmptyViewHelper;

/**
 * Implements a list control that displays news items grouped by category.
 */
public class NewsListControl extends ListControl<BaseAdapter>
{
    private NewsPage page;
    private NGNewsFragment fragment;

    public NewsListControl(NGNewsFragment fragment, 
                           BaseAdapter adapter, NewsPage page)
    {
        // Passes true as the third ListControl argument, unlike AppointmentListControl.
        super(fragment.getActivity(), adapter, true);
        this.page = page;
        this.fragment = fragment;
    }

    @Override
    public void reload() { page.loadNews(); }

    @Override
    public void configureList()
    {
        super.configureList();
        // The base configuration runs first, and the click listener is then set on the list view
        // it prepared.
        getListView().setOnItemClickListener(new NewsItemClickListener());
    }
    
    /**
     * Displays the empty message in the list.
     */
    public void showEmptyMessage() {
    	// The list view is passed as it is, without the null check that AppointmentListControl
    	// makes. The text comes from info_leere_newsliste.
    	EmptyViewHelper.attach(getContext(), getListView(), 
                ListView.LayoutParams.WRAP_CONTENT, fragment.getString(R.string.info_leere_newsliste));
    }

    /**
     * Opens the detail view of a clicked news item.
     */
    private final class NewsItemClickListener implements AdapterView.OnItemClickListener
    {
        /**
         * @see android.widget.AdapterView.OnItemClickListener#onItemClick(AdapterView, android.view.View, int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            Object obj = getAdapter().getItem(position);
            // Items that are not NewsItem objects are ignored, so only news rows navigate.
            if (!(obj instanceof NewsItem)) return;
            // The tapped item becomes the argument of NGNewsDetailFragment, which is added to the
            // back stack with the same 0 and 160 values as appointment details.
            fragment.getDelegate().showFragmentWithArgs(NGNewsDetailFragment.class, 0, (NewsItem)obj, BackStackPolicy.Mode.ADD, 160);
        }
    }
}
