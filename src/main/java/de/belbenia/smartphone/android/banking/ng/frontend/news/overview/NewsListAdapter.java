/*
 * Presents news categories as the sections of a sectioned list, with each category's NewsItem
 * array as that section's rows. SectionedAdapter asks these hooks for the row count, rows and
 * title of each category. getItemView builds a key/value cell holding the headline and a
 * UTC-formatted time. Sections start out null and are supplied later by NGNewsFragment through
 * setSections.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.market.model.NewsCategory;
import app.market.model.NewsItem;
import app.log.FormatUtils;
import app.ui.adapter2.SectionedAdapter;
import ui.actionbar.ActionBarTheme;

import app.strings.NativeBridge;

public final class NewsListAdapter extends SectionedAdapter<NewsCategory, NewsItem>
{

    /**
     * Creates a new news adapter.
     */
    public NewsListAdapter(Context ctx, NewsCategory[] series) {
        super(ctx, series, NewsCategory.class);

    }

    @Override
    public int getSectionItemCount(NewsCategory newsCategory)
    {
        // Section sizes come straight from the array length. For a category with three items,
        // getSectionItem is used with i from 0 to 2.
        return newsCategory.getNewsList().length;
    }

    @Override
    public NewsItem getSectionItem(NewsCategory newsCategory, int i)
    {
        return newsCategory.getNewsList()[i];
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {

        Context ctx = getContext();
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(NativeBridge.lookup(257));
        // A new cell is inflated on every call, and convertView is ignored.
        View view = inflater.inflate(de.sparda.banking.privat.R.layout.ng_key_value_cell, null);

        NewsItem item = (NewsItem)getItem(position);

        TextView tv = (TextView)view.findViewById(de.sparda.banking.privat.R.id.lbl_key);
        tv.setText(item.getHeadline());

        String sTimestamp;
        // An item without a timestamp shows a fixed NativeBridge string instead of the formatted
        // time.
        if (item.getTimestampAsDate() != null) {
            sTimestamp = FormatUtils.formatUtcTime(item.getTimestampAsDate());
        } else {
            sTimestamp = NativeBridge.lookup(258);
        }

        tv = (TextView)view.findViewById(de.sparda.banking.privat.R.id.lbl_value);
        tv.setText(sTimestamp);
        // The whole cell is styled with the current action bar theme, the same way as appointment
        // cells.
        ActionBarTheme.getCurrent().onStyleView(ctx, view, true, true, true);
        return view;
    }

    @Override
    public String getSectionTitle(NewsCategory newsCategory, int section)
    {
        // The section header is the category's own name. The section index is not used.
        return newsCategory.getNewsCategory();
    }
}
