/*
 * Shows, as a tab, the list of contacts with whom transactions were exchanged, with a badge per
 * row for new transactions and a pull-to-refresh gesture. setInflater builds everything: it
 * inflates the layout, binds its views, creates the adapter, wires item clicks and refresh, then
 * starts a ContactListPresenter. The presenter reports back through showContacts and
 * setEmptyState, which post to the UI thread before touching views, and a tap on a row hands that
 * contact to the presenter to open its transactions. None of the other methods work before
 * setInflater has run.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.GeldboteBaseView;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController;
import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;
import app.ui.adapter2.BadgedListAdapter;

import java.util.List;

import app.strings.n_2;

/**
 * View fuer alle Aktivataeten, Liste der mit Geldboten ausgetauschten Vorgaenge
 */
public class GBAktivitaetenView extends GeldboteBaseView implements RefreshController.Reloadable, ContactListPresenter.ContactListView, GeldboteTabView {

    public ListView listActivities;
    public View keineAktivitaeten;
    public SwipeRefreshLayout swipeView;
    private View rootView;

    private ActivityAdapter activityAdapter;
    /**
     * Created in setInflater; reload, refresh and the item click all use presenter, so they must
     * not run before it.
     */
    private ContactListPresenter presenter;

    public GBAktivitaetenView(Activity activity) {
        super(activity);
    }

    /**
     * Called through the Reloadable interface; it only asks the presenter to load, and the list
     * updates later when showContacts arrives.
     */
    @Override
    public void reload() {
        // Aktualisiere Liste
        presenter.requestLoad();
    }

    @Override
    public void refresh() {
        super.setSuppressed(false);
        presenter.reload();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setEmptyState(final boolean bShow) {
        // Posted to the UI thread so the presenter may report from any thread; bShow true shows
        // the empty hint, false removes it from the layout entirely (GONE).
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                keineAktivitaeten.setVisibility(bShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setInflater(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.gb_aktivitaeten, null, false);
        // Must run before any field use below, since listActivities, keineAktivitaeten and
        // swipeView are only set by this bind.
        ButterKnife.bind(this, rootView);

        activityAdapter = new ActivityAdapter(activity);
        dialogHelper = new DialogHelper(getActivity());

        // The presenter field is read at click time, so this listener can be set before the
        // presenter is created further down.
        listActivities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                presenter.openVorgaenge(activityAdapter.getItem(position));
            }
        });

        listActivities.setAdapter(activityAdapter);

        new RefreshController<>(swipeView, listActivities, this).attachListeners();

        // Created and started last, so any result it delivers finds the adapter already set on the
        // list.
        presenter = new ContactListPresenter(GBAktivitaetenView.this);
        presenter.start();

    }


    @Override
    public void showContacts(final List<GeldboteKontaktItem> items) {
        // Replacing the items and ending the refresh indicator happen together on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activityAdapter.setItems(items);
                swipeView.setRefreshing(false);
            }
        });
    }

    private Activity getActivity() {
        return activity;
    }

    @Override
    public void openScreen(Intent intent, Class<?> aClass) {
        // The target class is set on the intent passed in, so extras already put into it are kept.
        intent.setClass(getActivity(), aClass);
        activity.startActivity(intent);
    }

    @Override
    public void setupMenu(Menu menu) {

    }

    @Override
    public String getTitle() {
        return n_2.a(10749);
    }

    /**
     * Row adapter for the gb_aktivitaet layout; each row's badge count is the contact's number of
     * new transactions.
     */
    private class ActivityAdapter extends BadgedListAdapter<GeldboteKontaktItem> {

        public ActivityAdapter(Context context) {
            super(context, R.layout.gb_aktivitaet);
        }

        @Override
        public int getBadgeCount(GeldboteKontaktItem kontakt) {
            return kontakt.getAnzahlNeuerVorgaenge();
        }

        /**
         * The cast holds because createHolder builds every holder with
         * GBAktivitaetViewHolder.create. The avatar color comes from the item's hashCode, the same
         * way the chat screen colors its initials.
         */
        @Override
        public void bindHolder(BadgedListAdapter.BadgeHolder viewHolder, GeldboteKontaktItem value) {
            // Anzeige der Logos etc
            GBAktivitaetViewHolder holder = (GBAktivitaetViewHolder) viewHolder;

            // Avatar etc
            AvatarLoader.bindAvatar(holder.rootView,
                    value.getImage(getActivity()),
                    AvatarUtils.getContactColor(getActivity(), value.hashCode()),
                    value.getInitials(),
                    value.getName());

            // Badge fuer Vorgaenge haben wir schon vorneweg, detail-Infos, letzter Vorgang etc
            AvatarLoader.bindVorgangHeader(holder.rootView, value.getLetzterVorgang(), getActivity());
        }

        @Override
        public BadgedListAdapter.BadgeHolder createHolder(View view) {
            return GBAktivitaetViewHolder.create(view);
        }
    }

    /**
     * ViewHolder, der im BadgedListAdapter verwendet wird
     */
    static class GBAktivitaetViewHolder implements BadgedListAdapter.BadgeHolder {
        public RelativeLayout lytKontaktinfo;
        public TextView txtCounter;
        public View rootView;

        private GradientDrawable badgeDrawable;


        @Override
        public TextView getBadgeView() {
            return txtCounter;
        }

        /**
         * Binds lytKontaktinfo and txtCounter through ButterKnife, gives the counter a circle
         * badge tinted with the primary color when the drawable resolves, clears the contact
         * layout's background and keeps v as rootView for the avatar binding.
         */
        public static GBAktivitaetViewHolder create(View v) {
            GBAktivitaetViewHolder holder = new GBAktivitaetViewHolder();
            ButterKnife.bind(holder, v);
            holder.badgeDrawable = (GradientDrawable) ContextCompat.getDrawable(v.getContext(), R.drawable.circle_badge);
            if (holder.badgeDrawable != null) {
                holder.badgeDrawable.setColor(ContextCompat.getColor(v.getContext(), R.color.colorPrimary));
                holder.txtCounter.setBackground(holder.badgeDrawable);
            }
            holder.lytKontaktinfo.setBackground(null);

            holder.rootView = v;
            return holder;
        }
    }
}
