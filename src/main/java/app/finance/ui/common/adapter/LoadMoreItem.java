package app.finance.ui.common.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The footer section of a paged list: one row with a progress spinner. Showing the row asks the
 * listener for the next page, so the page loads as the user scrolls to the end.
 */
public class LoadMoreItem extends BaseAdapter {

    public interface Listener {
        void onLoadMore();
    }

    private final Listener listener;

    public LoadMoreItem(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            ProgressBar spinner = new ProgressBar(parent.getContext());
            frame.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view = frame;
        }
        // The listener guards against starting a second load while one is running.
        listener.onLoadMore();
        return view;
    }
}
