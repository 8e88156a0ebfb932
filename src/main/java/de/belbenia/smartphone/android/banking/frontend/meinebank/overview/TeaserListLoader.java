package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.Teaser;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.main.BankingApplication;
import app.overview.navigation.MeineBankNavigator;
import app.overview.navigation.PageType;
import app.banking.request.ArticleRequest;
import app.banking.order.ArticleHolder;
import app.session.SessionManager;
import app.http.caller.Request;
import app.dialog.task.BankingTask;

import java.io.Serializable;
import java.util.List;

/**
 * Handler für das erfolgreiche Laden der TeaserList.
 *
 */
public class TeaserListLoader 
    extends BankingTask<ArticleRequest, ArticleHolder, Void> {

    private String pagePath;
    private boolean eventListOnly;
    private MeineBankNavigator teaserService;
    
    /**
     * Erzeugt einen neuen Callback. 
     * @param activity  die Activity, die das Loading angestoßen hat
     * @param pagePath  der Name der Seite, die initial angefordert wird
     * @param eventListOnly  gibt an, ob der Veranstaltungskalender
     *                       nachgeladen werden soll
     */
    public TeaserListLoader( final ScreenDelegate<? extends Serializable, ?> activity,
                             final String pagePath, final boolean eventListOnly ) {

        super( activity, true, true, BankingApplication.getLockRouter() );
        
        this.pagePath = pagePath;
        this.eventListOnly = eventListOnly;
        // Looked up from the activity's context; shared with the widget through getInstance.
        this.teaserService = MeineBankNavigator.getInstance( activity.getContext() );
    }
    
    @Override
    public void onSuccessHook( final Request<ArticleRequest, Void> request, final ArticleHolder result ) {
        Teaser teaserlist = result.getTeaserlist();

        List<Teaser.TeaserItem> teaser = teaserlist.getTeaser();            
        // An empty or missing list opens nothing.
        if( teaser == null || teaser.size() == 0 ) {
            return;
        }

        ScreenDelegate<?, ?> activity = getActivityWrapper();
        Advisor berater = SessionManager.getInstance().bankState().getCurrentBank().getBerater();
        Teaser.TeaserItem firstTeaser = teaser.get( 0 );
        // Same decision as the dashboard callback, except that screens are opened here with a
        // progress display.
        if ( this.isEventListOnly()
             // genau ein Item vom Typ eventlist gefunden
             && (teaser.size() == 1 && PageType.EVENTLIST.matches( firstTeaser.getPage().getPagetype() ))
             && !(berater != null && berater.beraterIsValid()) ) {

            // kein gültiger Berater: die Seite des einzigen Teasers laden
            getTeaserService().requestMeineBankWithProgress( activity,
                                                   new TeaserEventLoader( activity, null ),
                                                   firstTeaser.getPage().getPagetype(), firstTeaser.getPage().getPath() );
        } else {
            if ( teaser.size() > 0 ) {

                // Only the path that opens the list or loads a calendar alongside it records the
                // page; the direct single-calendar load above does not.
                getTeaserService().pushPage( pagePath );

                // es könnte sein, dass mindestens ein Teaser auf einen Veranstaltungskalender zeigt
                Teaser.TeaserItem eventListItem = null;
                // With several eventlist teasers, the last one is loaded.
                for ( Teaser.TeaserItem item: result.getTeaserlist().getTeaser() ) {
                    if ( PageType.EVENTLIST.matches( item.getPage().getPagetype() ) ) {
                            eventListItem = item;
                    }
                }

                // When the calendar was requested, it is loaded first, and the list goes to
                // TeaserEventLoader. Otherwise the list opens directly and carries the flag along.
                if ( this.isEventListOnly()
                     && eventListItem != null ) {

                    // und der gefundene Veranstaltungskalender wird nun geladen.
                    Teaser.TeaserItem.PageLink page = eventListItem.getPage();
                    getTeaserService().requestMeineBankWithProgress( activity,
                                                           new TeaserEventLoader( activity, result.getTeaserlist() ),
                                                           page.getPagetype(), page.getPath() );
                } else {
                    // Das alles steht nun in der Teaserliste, mit der wir jetzt zu arbeiten beginnen:
                    getTeaserService().openTeaserList( activity,
                                                       result.getTeaserlist(), this.isEventListOnly() );
                }
            }
        }
    }

    /**
     * @return the teaserService
     */
    public MeineBankNavigator getTeaserService() {

        return teaserService;
    }

    /**
     * @return the eventListOnly
     */
    public boolean isEventListOnly() {

        return eventListOnly;
    }
    
}
