/*
 * Holds the web article payloads of one response: a teaser list, a text-and-image article, an
 * event list and a second article of type Overview. Nothing in the class assigns these fields, so
 * each getter returns null unless the object was filled from outside.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.EventList;
import de.belbenia.smartphone.android.banking.model.Overview;
import de.belbenia.smartphone.android.banking.model.Teaser;
import de.belbenia.smartphone.android.banking.model.TextImageBlock;
import app.task.request.BaseResponse;

/**
 * Ergebnis für Webartikel
 */
public class ArticleHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Teaser teaserlist;

    private TextImageBlock article;

    private EventList eventlist;

    private Overview articlev2;

    public Overview getArticlev2() {
        return articlev2;
    }

    public Teaser getTeaserlist() {
        return teaserlist;
    }

    public TextImageBlock getArticle() {
        return article;
    }

    public EventList getEventlist() {
        return eventlist;
    }
}
