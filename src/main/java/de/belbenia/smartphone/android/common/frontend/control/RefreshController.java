/*
 * Connects pull-to-refresh to a list. A swipe shows the spinner and calls reload, and the scroll
 * listener allows the gesture only at the top of the list.
 */
package de.belbenia.smartphone.android.common.frontend.control;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshController<S extends RefreshController.Reloadable> {

	public interface Reloadable {
		void reload();
	}

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
	private final S listener;

    public RefreshController(SwipeRefreshLayout refreshLayout, ListView listView, final S listener) {
        this.refreshLayout = refreshLayout;
        this.listView = listView;
		this.listener = listener;
    }

	/**
	 * Call once both views exist. This replaces any refresh or scroll listener already set on
	 * them.
	 */
	public void attachListeners() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getRefreshLayout(RefreshController.this).setRefreshing(true);
				getListener(RefreshController.this).reload();
				// Hide the refresh indicator again after a fixed delay
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getRefreshLayout(RefreshController.this).setRefreshing(false);
					}
				}, 3000);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With the first row visible a downward pull refreshes. Further down the list it
				// scrolls instead.
				if (firstVisibleItem == 0)
					getRefreshLayout(RefreshController.this).setEnabled(true);
				else
					getRefreshLayout(RefreshController.this).setEnabled(false);
			}
		});
	}

	private static SwipeRefreshLayout getRefreshLayout(RefreshController<?> controller) {
		return controller.refreshLayout;
	}

	private static Reloadable getListener(RefreshController<?> controller) {
		return controller.listener;
	}
}
