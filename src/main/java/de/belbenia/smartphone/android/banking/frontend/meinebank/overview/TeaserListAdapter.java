/*
 * Turns teaser items into list rows, grouped into the sections that AccountArrayHolder instances
 * carry; the holder's accounts array gives each section's item count and items. Each row shows the
 * headline, the subheadline, an optional icon and a "new" panel. When a teaser's model has no
 * bitmap yet, the image is requested from the ImageLoader cache, and TeaserImageCallback refreshes
 * that teaser's row once it arrives. Event-list teasers get default texts when they lack a
 * headline, and they never show the "new" panel.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.Teaser;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.overview.navigation.PageType;
import app.session.SessionManager;
import app.ui.adapter2.SectionedAdapter;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.ImageLoader;
import app.strings.NativeBridge;

/**
 * Adapter für meine Bank.
 *
 */
public class TeaserListAdapter extends SectionedAdapter<AccountArrayHolder, Teaser.TeaserItem> {

    /** Die Activity, in der der Adapter angezeigt wird. */
    private final ScreenDelegate<?, ?> activity;
    /**
     * Teaser, die neuer sind als dieser Zeitpunkt, werden als neu gekennzeichnet.
     */
    private long cutoffTime;
    /**
     * When true, getSectionTitle returns null for every section, so sections carry no label.
     */
    private final boolean hideSubtitles;
    
    /**
     * cutoffTime is compared strictly: with cutoff 1000, an item dated 1500 is marked new, and an
     * item dated exactly 1000 is not.
     */
    public TeaserListAdapter( final ScreenDelegate<?, ?> activity, final AccountArrayHolder[] sections, final long cutoffTime, final boolean hideSubtitles) {

        super( activity.getActivity(), sections, AccountArrayHolder.class );
        this.activity = activity;
        this.cutoffTime = cutoffTime;
        this.hideSubtitles = hideSubtitles;
    }
    
    @Override
    public int getSectionItemCount( final AccountArrayHolder section ) {
        return section.getAccounts().length;
    }

    @Override
    public Teaser.TeaserItem getSectionItem( final AccountArrayHolder section, final int itemIndex ) {
        return section.getAccount( itemIndex );
    }

    @Override
    public View getItemView( final int position, View reuseView, final ViewGroup parent ) {

        Context context = getContext();
        final ImageView teaserIcon;
        final TextView headTextView;
        final TextView subTextView;
        final View newView;
        // Only freshly inflated rows get the marquee styling. Recycled rows keep the styling they
        // got when they were inflated, so only the view lookups are repeated.
        if ( reuseView == null ) {
            
            LayoutInflater inflater = LayoutInflater.from( context );
            reuseView = inflater.inflate( R.layout.icon_double_key_cell,
                                          parent, false );

            final ActionBarTheme theme = ActionBarTheme.getCurrent();

            teaserIcon = (ImageView) reuseView.findViewById( R.id.img_icon );

            headTextView = (TextView) reuseView.findViewById( R.id.lbl_headline );
            theme.styleMarquee( context, headTextView, ActionBarTheme.TextSize.LARGE, reuseView );
            subTextView = (TextView) reuseView.findViewById( R.id.lbl_subheadline );
            theme.styleMarquee( context, subTextView, ActionBarTheme.TextSize.NORMAL, reuseView );
            newView = reuseView.findViewById( R.id.pnl_new );
        } else {
            // Recycle existing view
            teaserIcon = (ImageView) reuseView.findViewById( R.id.img_icon );

            headTextView = (TextView) reuseView.findViewById( R.id.lbl_headline );
            subTextView = (TextView) reuseView.findViewById( R.id.lbl_subheadline );
            newView = reuseView.findViewById( R.id.pnl_new );
        }

        final Teaser.TeaserItem teaserItem = getItemAt( position );
        headTextView.setText( teaserItem.getHeadline() );
        subTextView.setText( teaserItem.getSubheadline() );

        // The icon is hidden first so that a recycled row does not keep the previous teaser's
        // image. It becomes visible again only when this teaser's bitmap is already at hand.
        teaserIcon.setVisibility( View.GONE );

        if ( teaserItem.getLatestInsertDateArtikel() > cutoffTime ) {
            newView.setVisibility( View.VISIBLE );
            newView.setBackgroundResource( ActionBarTheme.getCurrent().resolveDrawable( 4000 ) );
        } else {
            newView.setVisibility( View.INVISIBLE );
        }

        // Ein vorhandenes Bild direkt anzeigen, sonst nachladen:
        if ( teaserItem.getBitmapModel() != null ) {
            final Bitmap bitmap = teaserItem.getBitmapModel().getBitmap();
            if ( bitmap != null ) {
                // Ja -> anzeigen
                teaserIcon.setImageBitmap( bitmap );
                teaserIcon.setVisibility( View.VISIBLE );
            } else {
                // The icon stays hidden for now. The callback later refreshes this teaser's row,
                // and the cast assumes the adapter is hosted by a ListView.
                ImageLoader.getInstance().loadFromCache( activity.getActivity(),
                                                   teaserItem.getBitmapModel(),
                                                   new TeaserImageCallback( (ListView) parent, teaserItem ),
                                                   SessionManager.getInstance().getSslPinning() );
            }
        }

        // This check runs after the cutoff check, so for event-list items it overrides any "new"
        // marking.
        if ( PageType.EVENTLIST.matches( teaserItem.getPage().getPagetype() ) ) {

            // ohne eigene Überschrift die Standardtexte des Veranstaltungskalenders anzeigen
            if ( teaserItem.getHeadline() == null ) {
                // The default texts replace only a missing headline. A null headline therefore
                // also discards whatever subheadline was set above.
                headTextView.setText( R.string.eventlist_header );
                subTextView.setText( NativeBridge.decode( 16907 ) );
            }

            // auf jeden Fall verschwindet bei der EventList das
            // NEU-Symbol:
            newView.setVisibility( View.INVISIBLE );
        }


        return reuseView;
    }

    @Override
    public String getSectionTitle( final AccountArrayHolder section, final int pos ) {

        // With hideSubtitles false, the title is the holder's label, for example the calendar
        // title that the widget passes in.
        return hideSubtitles?null:section.getLabel();
    }
    
    private class TeaserImageCallback implements ImageLoader.BitmapCallback {
        private ListView listView;
        private Teaser.TeaserItem teaser;
        
        public TeaserImageCallback( final ListView listView, final Teaser.TeaserItem teaser ) {
            this.listView = listView;
            this.teaser = teaser;
        }

        @Override
        public void onBitmapLoaded( Bitmap bitmap ) {
            
            // The loaded bitmap argument is not used here. The row of this teaser is refreshed in
            // the list captured when the load was requested.
            EmptyViewHelper.refreshItem( listView, teaser );
        }
    }
}
