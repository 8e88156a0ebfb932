package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.common.BankSettingsDashboardItem;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.Teaser;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.control.base.ControlPagerAdapter;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.belbenia.smartphone.android.common.frontend.control.base.PageSelectionListener;
import de.belbenia.smartphone.android.common.frontend.control.base.PagerFactory;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardSlot;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;
import de.sparda.banking.privat.R;

import app.overview.navigation.MeineBankNavigator;
import app.overview.navigation.PageType;
import app.banking.request.ArticleRequest;
import app.banking.order.ArticleHolder;
import app.session.SessionManager;
import app.log.FormatUtils;
import app.http.caller.Request;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.TouchUtils;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

/**
 * Zeigt die Widget-Variante der Aktion "Meine Bank".
 *
 */
public class MeineBankOverviewWidget extends BankSettingsDashboardItem {

    /** Einsprungstelle für das MeineBank-Widget. */
    private MeineBankNavigator teaserService;
    /** Die Liste der gefundenen Teaser.  */
    private List<Teaser.TeaserItem> teasers;
    /** Der Abschnitt mit dem Veranstaltungskalender. */
    private AccountArrayHolder eventListSection;
    /** Die Paging-Ansicht der Teaser, falls angezeigt. */
    private MeineBankWidgetFactory.MeineBankPagingView widgetView;
    /** Die Logo-Ansicht, falls angezeigt. */
    private MeineBankLogoWidgetFactory.MeineBankLogoWidgetView logoView;

    /**
     * Dashboard variant of the list loader. It overrides onSuccessHook without calling super, so the
     * base class never pushes a page or opens the teaser list screen. Instead the teasers go to
     * the navigator and the widget is rebuilt in place.
     */
    private class TeaserLoadCallback extends TeaserListLoader {

        /**
         * Erzeugt einen neuen Callback. 
         * @param activity  die Activity, die das Loading angestoßen hat
         * @param pagePath  der Name der Seite, die initial angefordert wird
         * @param eventListOnly  gibt an, ob der Veranstaltungskalender
         *                       nachgeladen werden soll
         */
        public TeaserLoadCallback( final ScreenDelegate<? extends Serializable, ?> activity,
                                   final String pagePath, final boolean eventListOnly ) {

            super( activity, pagePath, eventListOnly );
        }

        @Override
        public void onSuccessHook( final Request<ArticleRequest, Void> request, final ArticleHolder result ) {
            Teaser teaserlist = result.getTeaserlist();

            List<Teaser.TeaserItem> teaser = teaserlist.getTeaser();            
            // A missing or empty list leaves the widget untouched: the logo is not checked and no
            // list is rebuilt.
            if( teaser == null || teaser.size() == 0 ) {
                return;
            }

            //MeineBank Logo ist vorhanden und muss ggf. angepasst werden
            if ( MeineBankOverviewWidget.this.logoView != null ) {
                // Only the 1x1 variant sets logoView, in its createView, so the logo is checked
                // only once that view exists.
                MeineBankOverviewWidget.this.checkLastRefresh();
            }

            ScreenDelegate activity = getActivityWrapper();
            Advisor berater = SessionManager.getInstance().bankState().getCurrentBank().getBerater();
            Teaser.TeaserItem firstTeaser = teaser.get( 0 );
            // The calendar page is loaded directly only when all three hold: the request asked for
            // the calendar, the list holds exactly one teaser and it is an eventlist, and there is
            // no valid advisor. With a valid advisor, the single teaser takes the normal path
            // below.
            if ( this.isEventListOnly()
                 // genau ein Item vom Typ eventlist gefunden
                 && (teaser.size() == 1 && PageType.EVENTLIST.matches( firstTeaser.getPage().getPagetype() )) 
                 && !(berater != null && berater.beraterIsValid()) ) {

                // kein gültiger Berater: die Seite des einzigen Teasers laden
                MeineBankOverviewWidget.this.teaserService.requestOnDashboard( MeineBankOverviewWidget.this.getBoundView(),
                                                       new FallbackTeaserCallback( activity,
                                                                                   null ),
                                                       firstTeaser.getPage().getPagetype(),
                                                       firstTeaser.getPage().getPath() );
            } else {
                if ( teaser.size() > 0 ) {

                    // The navigator keeps the items. rebuildTeaserList reads them back through
                    // getOverviewItems.
                    getTeaserService().setOverviewItems( teaser );

                    // es könnte sein, dass mindestens ein Teaser auf einen Veranstaltungskalender zeigt
                    Teaser.TeaserItem eventListItem = null;
                    // If several teasers are of type eventlist, the last one wins.
                    for ( Teaser.TeaserItem item: result.getTeaserlist().getTeaser() ) {
                        if ( PageType.EVENTLIST.matches( item.getPage().getPagetype() ) ) {
                                eventListItem = item;
                        }
                    }

                    // With an eventlist teaser, its page is loaded first, and the already loaded
                    // list is handed along. FallbackTeaserCallback rebuilds the widget after that
                    // response; without such a teaser the rebuild happens right away.
                    if ( this.isEventListOnly()
                         && eventListItem != null ) {

                        // den gefundenen Veranstaltungskalender nachladen
                        Teaser.TeaserItem.PageLink page = eventListItem.getPage();
                        MeineBankOverviewWidget.this.teaserService.requestOnDashboard( MeineBankOverviewWidget.this.getBoundView(),
                                                new FallbackTeaserCallback( activity,
                                                                            result.getTeaserlist() ),
                                                page.getPagetype(), page.getPath() );
                    } else {
                        MeineBankOverviewWidget.this.rebuildTeaserList();
                    }
                }
            }

        }

    }

    @Override
    public boolean shouldShowForBank( final BankInfo bank ) {

        // Uses the same function number the constructor passes to the superclass.
        if ( BankInfo.isPBFunctionAvailable( 6002,
                                             bank.getAvailablePBFunctions() ) ) {

            // In jedem Fall rufen wir die Teaserliste ab.
            this.teaserService = MeineBankNavigator.getInstance( getBoundView().getContext() );
            final ScreenDelegate activity = getBoundView().getHostFragment();

            // Null page type and path request the list itself. eventListOnly true lets a found
            // eventlist teaser trigger the follow-up page load.
            teaserService.requestOnDashboard( getBoundView(),
                                              new TeaserLoadCallback( activity, null, true ),
                                              null, null );

            // The widget is reported as shown only for banks that offer the function.
            return true;
        } else {
            // Funktion nicht verfügbar: das Widget neu laden
            getBoundView().getActivity().runOnUiThread( new Runnable() {

                public void run() {

                    // Posted to the UI thread through the holder's activity. reload() takes the
                    // item off the dashboard.
                    reload();
                }
            } );

            return false;
        }
    }

    @Override
    public DashboardWidgetHolder createView( final DashboardFragment<?, ?>.DashboardContent host ) {

        return new DashboardWidgetHolder( host, this, null, false, true );
    }

    @Override
    public boolean isRestorable() {

        return true;
    }

    /**
     * Baut nach dem Laden einer Teaser-Seite die Teaserliste neu auf.
     */
    private class FallbackTeaserCallback extends TeaserEventLoader {

        /**
         * Erzeugt einen neuen Callback. 
         * @param activity  die Activity, die das Loading angestoßen hat
         * @param teaserlistFallback  die bereits geladene Teaser-Liste oder {@code null}
         */
        public FallbackTeaserCallback( final ScreenDelegate<? extends Serializable, ?> activity,
                                       final Teaser teaserlistFallback ) {

            super( activity, teaserlistFallback );
        }

        @Override
        public void onSuccessHook( final Request<ArticleRequest, Void> request, final ArticleHolder result ) {

            // The page response is handled by the superclass first, so the rebuild sees whatever
            // it stored in the navigator.
            super.onSuccessHook( request, result );
            MeineBankOverviewWidget.this.rebuildTeaserList();
        }

        /**
         * A failed page load leaves the widget as it was: no rebuild and no message from here.
         */
        @Override
        public void onFinished( final Request<ArticleRequest, Void> request, final boolean autoRetry ) {

            // interessiert uns nicht.
        }

    }

    /**
     * Übernimmt die geladenen Teaser, nimmt den Veranstaltungskalender heraus
     * und aktualisiert die Paging-Ansicht.
     */
    public void rebuildTeaserList() {

        // die Daten, die wir zum Anzeigen brauchen:
        // Fetched on every call, so a newly loaded list replaces the old one. Removing through
        // the iterator edits the navigator's list itself.
        teasers = teaserService.getOverviewItems();
        if ( teasers != null ) {
            // falls die Liste einen Eintrag hat, der mit der Eventliste
            // zusammenhängt, entfernen wir den und behandeln ihn gesondert
            if ( teaserService.getAccount() != null ) {
                for ( final Iterator<Teaser.TeaserItem> it = teasers.iterator(); it.hasNext(); ) {
                    Teaser.TeaserItem item = it.next();
                    if ( PageType.EVENTLIST.matches( item.getPage().getPagetype() ) ) {
                        // wir nehmen es raus ...
                        it.remove();
                        // verpacken es und speichern es aber für die zweite Ansicht
                        eventListSection =
                            new AccountArrayHolder( new Teaser.TeaserItem[] { item },
                                                    getBoundView().getActivity().getString( R.string.calendar_title ) );
                    }
                }
            }

            // Das Widget in seiner PagingView-Version.
            if ( widgetView != null ) {

                // widgetView is null while only the logo variant exists or before the paging view
                // is created. In that case createView calls populate itself.
                getBoundView().getActivity().runOnUiThread( new Runnable() {

                    public void run() {

                        widgetView.populate();

                    }
                } );
            }
        }

    }
    
    /**
     * Zeigt im Logo an, dass die Bank seit dem letzten Aufruf von "Meine Bank"
     * aktualisiert wurde.
     */
    private void checkLastRefresh(){
        final BankInfo currentBank = SessionManager.getInstance().bankState().getCurrentBank();
        
        // Both values are compared as plain longs. getTime() gives milliseconds since the epoch,
        // so the stored call time must use the same scale.
        long lastRequest = SessionManager.getInstance().bankState().getApplicationSettings(getBoundView().getContext()).getLastTimeCalledMeineBank();
        long lastUpdate = 0;
        
        // A missing or unparsable update date leaves lastUpdate at 0, so the logo switches only if
        // lastRequest is negative.
        if (currentBank != null && currentBank.getMeineBankLetzteAktualisierung() != null){
            try {
                lastUpdate = FormatUtils.parseDateTime(currentBank.getMeineBankLetzteAktualisierung()).getTime();
            } catch (ParseException e) {
                lastUpdate = 0;
            }
        }
        
        // Example: last call 1000, bank update 2000 switches the logo to its "new" image. Nothing
        // here switches it back.
        if (lastRequest < lastUpdate) {
            // Callers ensure logoView is set: onResponse checks it, and createView assigns it
            // before calling.
            logoView.refreshLogo();
        }
    }
    

    /**
     * Baut das Widget mit seinen beiden Ansichten zusammen.
     * @param content  der Inhalt der Zelle
     * @return das fertige Widget
     */
    public static MeineBankOverviewWidget create( final DashboardItem content ) {

        // The logo factory comes first (1x1), then the paging factory (2x1).
        MeineBankWidgetFactory[] widgetFactories =
            new MeineBankWidgetFactory[] { new MeineBankLogoWidgetFactory(), new MeineBankWidgetFactory() };

        MeineBankOverviewWidget widget =
            new MeineBankOverviewWidget( content, widgetFactories );
        // The factories need the widget and the widget needs the factories, so owner is set only
        // after construction. Nothing may use owner before this loop.
        for ( MeineBankWidgetFactory factory: widgetFactories ) {
            factory.owner = widget;
        }

        return widget;
    }

    /**
     * Erzeugt das Widget mit den angegebenen Ansichten.
     */
    public MeineBankOverviewWidget( final DashboardItem content,
                                    final DashboardSlot[] widgets ) {

        // Same function number that shouldShowForBank checks.
        super( 6002, content, widgets );
        this.setVisible( true );
    }
    
    /**
     * Erzeugt die 2x1-Variante des Widgets mit der Paging-Ansicht der Teaser.
     */
    private static class MeineBankWidgetFactory extends DashboardSlot {

        /** Das Widget, zu dem diese Ansicht gehört.  */
        private MeineBankOverviewWidget owner;

        public MeineBankOverviewWidget getOwner() {

            return owner;
        }

        MeineBankWidgetFactory() {

            // Width 2, height 1.
            this( 2, 1 );
        }

        public MeineBankWidgetFactory( final int width, final int height ) {

            super( width, height );
        }

        @Override
        public GridCell[] createWidgets( final Context context, final int width, final int height ) {

            return new GridCell[] { createWidgetView( context ) };
        }

        /**
         * Erzeugt ein Paging-View, das die Teaserliste anzeigt.
         *
         *
         * @return  ein Paging-View, das die Teaserliste anzeigt
         */
        private MeineBankPagingView createWidgetView( final Context context ) {

            // widgetView is cleared until the new view's createView has built its pager. This
            // keeps rebuildTeaserList from populating a view without one.
            owner.widgetView = null;
            owner.setEnabled( false );
            owner.setTitle( context.getString( R.string.meine_bank_title ) );

            MeineBankPagingView newWidgetView = new MeineBankPagingView();

            // Set before createView, because the page listener and TeaserPagerAdapter read this
            // context.
            newWidgetView.context = context;

            return newWidgetView;
        }

        /** 
         * Ein Paging-Mechanismus für zwei Teilansichten:
         * <ol>
         *   <li>Die Liste aller Teasereinträge.</li>
         *   <li>Nur der Veranstaltungskalender.</li>
         * </ol>
         */
        private class MeineBankPagingView extends GridCell {
            /** Die Liste der zuletzt konfigurierten Seite. */
            private ListView listView;
            /** Der Adapter und die Daten für die erste Seite. */
            private TeaserListAdapter teaserAdapter;
            /** Der Adapter für den Veranstaltungskalender. */
            private TeaserListAdapter eventListAdapter;
            /** Der Kontext, in dem das View gezeichnet wird */
            private Context context;
            /** Der Kontroller-Mechanismus, der für das Paging sorgt. */
            private ControlPagerAdapter<TeaserPagerAdapter> pager;

    

            /**
             * Füllt die Seiten des Pagers mit den geladenen Teasern.
             */
            private void populate() {

                // Erstmal die alten Daten wegräumen:
                pager.clear();
                // Clearing first keeps repeated calls from stacking pages. Both adapters are
                // rebuilt with the navigator's last call time as cutoff, so teasers newer than
                // that call are flagged as new.
                final ScreenDelegate<?, ?> activity = getOwner().getBoundView().getHostFragment();
                final long lastUpdate = getOwner().teaserService.getLastCallTime();
            
                teaserAdapter = new TeaserListAdapter( activity, 
                                                       null, lastUpdate, true );
                
                eventListAdapter =  new TeaserListAdapter( activity, 
                                                           null, lastUpdate, true );
                
                if( getOwner().teasers != null ) {
                    // Falls ein Eintrag mit Eventlist-Funktion dabei ist: herausnehmen und gesondert anzeigen.
                    for ( final Iterator<Teaser.TeaserItem> it = getOwner().teasers.iterator(); it.hasNext(); ) {
                        Teaser.TeaserItem item = it.next();
                        if ( PageType.EVENTLIST.matches( item.getPage().getPagetype() ) ) {
                            // wir nehmen es raus ...
                            it.remove();
                            // verpacken es und speichern es aber für die zweite Ansicht
                            getOwner().eventListSection
                                = new AccountArrayHolder( new Teaser.TeaserItem[] { item }, 
                                                          getOwner().getBoundView().getContext().
                                                          getString( R.string.calendar_title ) );
                        }
                    }
    
                    // Without an account there is no calendar page, even if an eventlist teaser
                    // was removed above; that teaser then appears on neither page.
                    if ( getOwner().teaserService.getAccount() == null ) {
                        getOwner().eventListSection = null;
                    }
    
                    // und jetzt die Anzeigen:
                    showTeasers( getOwner().teasers );
                    showEventList( getOwner().eventListSection );
                }
            }

            @Override
            public View createView() {

                View pagingView =
                    getOwner().getBoundView().inflateLayout( R.layout.meine_bank_paging );
                pager = PagerFactory.createPager( pagingView );
                pager.addPageListener( new PageSelectionListener() {

                    public void onPageSelected( final ControlPagerAdapter controlPagerAdapter ) {

                            // Position 0 gets the widget title, every other position the calendar
                            // title.
                            if ( controlPagerAdapter.getPagerPosition() == 0 ) {
                                getOwner().setTitle( context.getString( R.string.meine_bank_title ) );
                            } else {
                                getOwner().setTitle( context.getString( R.string.calendar_title ) );
                            }
                    }
                } );

                // teaserService is set only in shouldShowForBank. Before that, the pager stays
                // empty until rebuildTeaserList runs.
                if ( getOwner().teaserService != null ) {
                    populate();
                }

                // Assigned after populate, so rebuildTeaserList posts only to a view whose pager
                // exists.
                getOwner().widgetView = this;

                return pagingView;
            }

            /**
             * Zeigt die Liste mit allen Teaser-Einträgen an.
             * @param teasers  die Liste der Teaser-Elemente
             */
            private void showTeasers( final List<Teaser.TeaserItem> teasers ) {

                final int numberOfItems = teasers.size();
                // An empty list adds no page at all.
                if ( numberOfItems > 0 ) {
                    pager.addItem( new TeaserPagerAdapter( teaserAdapter ) );
                    Teaser.TeaserItem allItems[] = new Teaser.TeaserItem[ numberOfItems ];
                    // The array is sized to the list, so toArray fills it instead of allocating a
                    // new one.
                    allItems = teasers.toArray( allItems );
                    // The adapters in populate are built with hideSubtitles true, so this section
                    // label is never shown as a title.
                    AccountArrayHolder[] sections = new AccountArrayHolder[]
                                                    { new AccountArrayHolder( allItems,
                                                                              NativeBridge.decode( 9878 ) ) };
                    teaserAdapter.setSections( sections );
                    teaserAdapter.notifyDataSetChanged();
                }
            }

            /**
             * Die Anzeige im Falle des Abrufs des Veranstaltungskalenders.
             *
             * @param eventListSection  der Abschnitt mit dem Veranstaltungskalender
             */
            private void showEventList( final AccountArrayHolder eventListSection ) {

                // Without a section no second page is added, and the pager holds only the teaser
                // list.
                if ( eventListSection != null ) {
                    pager.addItem( new TeaserPagerAdapter( eventListAdapter ) );
                    
                    AccountArrayHolder[] sections = new AccountArrayHolder[]
                                { eventListSection };
                    eventListAdapter.setSections( sections );
                    eventListAdapter.notifyDataSetChanged();

                }
            }

            /**
             * Eine Seite des Pagers mit der Liste eines Teaser-Adapters.
             */
            private final class TeaserPagerAdapter
            extends ListControl<TeaserListAdapter> {

                public TeaserPagerAdapter( final TeaserListAdapter adapter ) {

                    super( MeineBankPagingView.this.context, adapter, false );
                }

                @Override
                public void configureList() {

                    super.configureList();

                    // Holds the list of whichever page was configured last.
                    MeineBankPagingView.this.listView = this.getListView();
                    TouchUtils.setPressedOnTouch( MeineBankPagingView.this.listView, pager );
                    MeineBankPagingView.this.listView.setOnItemClickListener( new TeaserItemClickListener() );
                }

            }

            /**
             * Öffnet den angeklickten Teaser.
             */
            private class TeaserItemClickListener implements AdapterView.OnItemClickListener {

                @Override
                public void onItemClick( final AdapterView<?> listView, final View view,
                                         final int position, final long id ) {

                    // Every page list is backed by a TeaserListAdapter.
                    Teaser.TeaserItem teaserItem =
                        ( ( TeaserListAdapter ) listView.getAdapter() ).getItemAt( position );
                    if ( PageType.EVENTLIST.matches( teaserItem.getPage().getPagetype() ) ) {

                        // Veranstaltungskalender öffnen
                        getOwner().teaserService.openEventList( getOwner().getBoundView().getHostFragment(), getOwner().teaserService.getAccount() );
                    } else {
                        
                        // Das Datum des Items zurücksetzen, damit es nicht mehr als neu gilt.
                        teaserItem.setLatestInsertDateArtikel( 0 );
                        // 0 is not greater than any non-negative cutoff, so the redrawn row loses
                        // its NEU marker.
                        EmptyViewHelper.refreshItem( MeineBankPagingView.this.listView, teaserItem );
                        getOwner().teaserService.openOverviewItem( getOwner().getBoundView().getHostFragment(), teaserItem );
                    }

                }
            }

        }
    }

    /**
     * Erzeugt die 1x1-Variante des Widgets mit dem Logo.
     */
    private static final class MeineBankLogoWidgetFactory extends MeineBankWidgetFactory {

        MeineBankLogoWidgetFactory() {

            super( 1, 1 );
        }

        /**
         * A separate private method, not an override. The parent's createWidgets would call the
         * parent's version, so this class replaces createWidgets as well.
         */
        private GridCell createWidgetView( Context context ) {
            return new MeineBankLogoWidgetView();
        }

        @Override
        public GridCell[] createWidgets( Context context, int rows, int cols ) {
            
            // With only the logo shown, rebuildTeaserList must not populate a paging view.
            getOwner().widgetView = null;
            getOwner().setEnabled( true );
            getOwner().setTitle( context.getString( R.string.meine_bank_title ) );

            return new GridCell[] { createWidgetView( context ) };
        }

        private class MeineBankLogoWidgetView extends GridCell  {
            /** Das Logo / der Button, der zum Service weiterführt. */
            private ImageView logoImage;

            @Override
            public View createView() {
                // Set before checkLastRefresh below, which calls refreshLogo on it.
                getOwner().logoView = this;
                View layout = getOwner().getBoundView().inflateLayout( R.layout.widget_small_background_logo );
                logoImage = (ImageView) layout.findViewById( R.id.middle_bild );
                logoImage.setColorFilter( ContextCompat.getColor( getOwner().getBoundView().getContext(),
                        R.color.dashboard_widget_color ) );
                // The base image. checkLastRefresh may replace it, so it must be set first.
                logoImage.setImageResource( R.drawable.meine_bank_fixed );
    
    
                layout.setBackgroundResource( R.drawable.meine_bank );
    
                layout.setOnClickListener( new View.OnClickListener() {
                    public void onClick( final View view ) {
                        MainActivity.selectItem( FeatureMenuEntry.MEINE_BANK, true );
                    }
                } );
                
                // Must come after logoImage is assigned, since refreshLogo uses it.
                getOwner().checkLastRefresh();
    
                return layout;
            }
            public void refreshLogo(){
                logoImage.setImageResource( R.drawable.meine_bank_fixed_neu );
            }
        }
        
    }
}
