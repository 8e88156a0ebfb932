/*
 * A dashboard item that embeds a web page. Its single grid cell creates a white host container and
 * asks the bound holder to start a WebViewFragment there, passing the item's UrlSource. The holder
 * is built from the overlay source and the toolbar and full-screen flags given at construction.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.belbenia.smartphone.android.common.frontend.activity.WebViewFragment;

import app.dialog.messages.TouchUtils;

public class WebViewItem extends DashboardItem {
    private WidgetOverlay contentSource;
    private boolean showToolbar;
    private boolean fullScreen;
    private UrlSource urlProvider;

    /**
     * Supplies a fixed URL and no title; subclasses fill in the rest of the web view
     * configuration.
     */
    public static abstract class UrlSource implements de.belbenia.smartphone.android.common.frontend.activity.WebViewFragment.WebViewConfig {
        private String url;

        public UrlSource(String url) {
            this.url = url;
        }

        @Override
        public String getUrl(Context context) {
            return this.url;
        }

        @Override
        public String getTitle(Context context) {
            return null;
        }
    }

    private final class WebViewCell extends GridCell {
        private WebViewCell() {
        }

        @Override
        public View createView() {
            // Container that hosts the embedded WebViewFragment
            ViewGroup host = TouchUtils.createFilteredLayout(WebViewItem.this.getBoundView().getContext(), TouchUtils.notLandscape);
            // The same id is set on the host and passed to startTarget. A color of -1 is opaque
            // white, and -1 layout params are MATCH_PARENT in both directions.
            host.setId(9999999);
            host.setBackgroundColor(-1);
            host.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            WebViewItem.this.getBoundView().startTarget(WebViewFragment.class, 9999999, WebViewItem.getUrlProvider(WebViewItem.this), null);
            return host;
        }
    }

    public WebViewItem(int position, WidgetOverlay source, boolean showToolbar, boolean fullScreen, UrlSource urlProvider) {
        super(position);
        this.contentSource = source;
        this.showToolbar = showToolbar;
        this.fullScreen = fullScreen;
        this.urlProvider = urlProvider;
    }

    /**
     * Static accessor that lets the inner cell read the private urlProvider.
     */
    public static UrlSource getUrlProvider(WebViewItem item) {
        return item.urlProvider;
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent navigator) {
        return new DashboardWidgetHolder(navigator, this, this.contentSource, this.showToolbar, this.fullScreen);
    }

    @Override
    public GridCell[] createWidgets(Context context, int width, int height) {
        return new GridCell[]{new WebViewCell()};
    }
}
