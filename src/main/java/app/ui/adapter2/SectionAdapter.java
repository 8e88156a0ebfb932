/*
 * Serves a fixed list of rows to an Android ListView, with one row per SectionItem returned by
 * getSections. Every row is built from the same data object passed to the constructor. Each
 * ListAdapter query indexes into getSections, so the subclass's array decides the count, ids, view
 * types, enabled state and views. getView first asks the row to rebind a recycled view and builds
 * a fresh one only when that yields null. notifyChanged forwards to the observers the list
 * registered. Section supplies a plain header row that shows a title and is styled by the current
 * ActionBarTheme.
 */
package app.ui.adapter2;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.res2.ViewIds;
import app.core.LayoutRes;

import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionAdapter<T> implements ListAdapter {

    private T data;

    private Context context;

    private List<DataSetObserver> observers;

    public SectionAdapter(Context context, T data) {
        this.context = context;
        this.data = data;
    }

    public final Context getContext() {
        return this.context;
    }

    public void notifyChanged() {
        if(this.observers != null) {
            for(DataSetObserver observer : this.observers) {
                observer.onChanged();
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        SectionItem<T>[] sections = getSections();

        return sections.length;
    }

    @Override
    public Object getItem(int position) {
        return getSections()[position].resolveItem(this.data);
    }

    @Override
    public long getItemId(int position) {
        return getSections()[position].getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        return getSections()[position].getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Section.bindView returns null when there is no recycled view, so a null convertView
        // falls through to createView.
        View v = getSections()[position].bindView(context, convertView, this.data);

        return (v != null) ? v : getSections()[position].createView(context, parent, this.data);
    }

    @Override
    public int getViewTypeCount() {
        // View type ids are taken to run from 0 to max, so the count is the highest id plus one;
        // rows with types 0 and 3 give a count of 4.
        int max = 0;

        for(SectionItem<T> vg: getSections()) {
            int t = vg.getViewType();
            if(t > max) max = t;
        }

        return max + 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getSections()[position].isEnabled();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The observer list is created on first registration, which is why notifyChanged and
        // unregisterDataSetObserver check it for null.
        if(this.observers == null)
            this.observers = new ArrayList<>();

        this.observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if(this.observers != null)
            this.observers.remove(observer);
    }

    public abstract SectionItem<T>[] getSections();

    public interface SectionItem<T> {
        boolean isEnabled();

        int getItemId();
        int getViewType();

        Object resolveItem(T data);
        View createView(Context context, ViewGroup parent, T data);
        View bindView(Context context, View view, T data);
    }

    public class Section implements SectionItem<T> {

        private int viewType;

        private boolean enabled;

        private String title;

        private int minHeight;

        /**
         * minHeight is in dp; a value of 0 or less keeps the inflated layout's own minimum height.
         */
        public Section(int viewType, String title, boolean enabled, int minHeight) {
            this.viewType = viewType;
            this.title = title;
            this.enabled = enabled;
            this.minHeight = minHeight;
        }

        /**
         * Without a title or a minimum height, the header shows a null title and keeps the
         * layout's own height.
         */
        public Section(int viewType, boolean enabled) {
            this.viewType = viewType;
            this.enabled = enabled;
        }

        @Override
        public boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public int getItemId() {
            return 0;
        }

        @Override
        public Object resolveItem(T data) {
            return data;
        }

        @Override
        public int getViewType() {
            return this.viewType;
        }

        @Override
        public View createView(Context context, ViewGroup parent, T data) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(LayoutRes.list_adapter_section_header_plain, parent, false);

            if(this.minHeight > 0)
                view.setMinimumHeight((int)DisplayUtils.dpToPx(context, this.minHeight));

            bindTitle(context, view);

            // This call needs a theme to have been activated, because getCurrent returns null
            // until then.
            ActionBarTheme.getCurrent().onStyleView(context, view, false, false, this.enabled);

            return view;
        }

        @Override
        public View bindView(Context context, View view, T data) {
            if(view != null) {
                bindTitle(context, view);
            }

            return view;
        }

        /**
         * Runs for both fresh and recycled views, so the title is set again each time a row is
         * rebound.
         */
        public void bindTitle(Context context, View view) {
            TextView tv = (TextView)view.findViewById(ViewIds.lbl_section_header);

            tv.setText(this.title);

            ActionBarTheme.getCurrent().styleText(context, tv, ActionBarTheme.TextSize.NORMAL);
        }
    }
}
