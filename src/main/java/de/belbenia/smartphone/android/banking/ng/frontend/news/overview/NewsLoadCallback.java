/*
 * Delivers a news response to NewsPage. It shows the empty message when no categories arrive, then
 * always passes the categories on to onNewsLoaded, which goes on to request appointments. When the
 * request finishes unhandled, the base handler runs and then the empty news message is shown.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.overview;

import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;
import de.belbenia.smartphone.android.banking.ng.frontend.news.overview.NGNewsFragment.NewsPage;

import app.depot.request.NewsRequest;
import app.response.NewsCategoryResponse;
import app.http.caller.Request;

/**
 * Implements a default callback to retrieve news data.
 */
public class NewsLoadCallback extends SessionErrorHandler<NewsRequest, NewsCategoryResponse, Void>
{
    private NewsPage page;

    public NewsLoadCallback(NewsPage page)
    {
        super(page, true);
        this.page = page;
    }

    @Override
    public void onSuccessHook(Request<NewsRequest, Void> request, NewsCategoryResponse response)
    {
        // Null and zero-length arrays both count as no news. The empty message is shown, but
        // loading still goes on to appointments.
        if (response.getNewsKategorie() == null || response.getNewsKategorie().length == 0) {
            page.showEmptyNews();
        }
        page.onNewsLoaded(response.getNewsKategorie());

    }

    /**
     * @see SessionErrorHandler#onError(Request, boolean)
     */
    @Override
    public void onFinished(Request<NewsRequest, Void> request, boolean handled)
    {
        // The base handling runs before the fallback empty message.
        super.onFinished(request, handled);

        if (!handled) {
            page.showEmptyNews();
        }
    }
}
