/*
 * Shows the contact list as one tab page. The hosting fragment first calls setInflater, which
 * inflates the layout, binds its views, attaches a ContactAdapter, and then creates and resumes a
 * KontaktListPresenter. refresh and setupMenu use that presenter, so they work only after
 * setInflater. The presenter sends results back through setEmptyVisible, showContacts and
 * showSections. List taps, search submits, the invite menu item and the invite button all go to
 * the presenter.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

import app.strings.NativeBridge;

/**
 * Main View for Contacts
 */
public class GBRegistrierteKontakteView implements KontaktListPresenter.KontaktListView, GeldboteTabView {
    /**
     * These three views are assigned by the generated binding inside setInflater and are null
     * before that.
     */
    public ListView listContacts;

    public View noContancts;

    public LinearLayout sideindex;

    private KontaktListPresenter presenter;
    private Activity activity;
    /**
     * Created in setInflater; it shows the list the presenter sent last.
     */
    private ContactAdapter       contactAdapter;

    /**
     * Created on the first visible showSections call and shared by every index entry after that.
     */
    private View.OnClickListener sideIndexClickListener;
    private View rootView;

    /**
     * constructor setting the activity
     *
     * @param activity - activity this view will be created in
     */
    public GBRegistrierteKontakteView(Activity activity) {
        // Only stores the activity; no view exists until setInflater runs.
        this.activity = activity;
    }


    @Override
    public void refresh() {
        presenter.onRefresh();
    }

    public Context getContext() {
        return activity;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void startIntent(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void setInflater(LayoutInflater inflater) {
        // Inflated without a parent; the pager adapter attaches it later through getView.
        rootView = inflater.inflate(R.layout.gb_kontakte, null, false);
        ButterKnife.bind(this, rootView);

        contactAdapter = new ContactAdapter(getContext());

        listContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row position is turned into a contact through the adapter, so it
                // matches the row shown.
                presenter.openContact(contactAdapter.getItem(i));
            }
        });

        listContacts.setAdapter(contactAdapter);
        // The presenter is created and resumed only after the adapter is attached, so any
        // showContacts it triggers finds an adapter to fill.
        presenter = new KontaktListPresenter(this);

        presenter.onResume();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setEmptyVisible(final boolean visible) {
        // Posted to the UI thread, so callers on any thread still change the view on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noContancts.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

    }

    @Override
    public void showContacts(final List<GeldboteKontaktItem> contacts) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactAdapter.setContacts(contacts);
            }
        });
    }

    /**
     * Builds the side index again from scratch on every call. Unlike the other callbacks, it runs
     * on the caller's thread. Each entry is tagged with its SectionItem, and a tap scrolls the
     * list to that item's index: an entry whose index is 12 selects row 12.
     */
    @Override
    public void showSections(boolean visible, List<KontaktListPresenter.SectionItem> sections) {
        if (visible) {

            if (sideIndexClickListener == null) {
                sideIndexClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listContacts.setSelection(((KontaktListPresenter.SectionItem) view.getTag()).getIndex());
                    }
                };
            }

            sideindex.setVisibility(View.VISIBLE);
            sideindex.removeAllViews();

            // Entries replace any already present.
            for (KontaktListPresenter.SectionItem section : sections) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.side_index_item, null);
                textView.setTag(section);
                textView.setText(section.getInitial());
                textView.setOnClickListener(sideIndexClickListener);
                sideindex.addView(textView);
            }
        } else {
            sideindex.setVisibility(View.GONE);
            sideindex.removeAllViews();
        }
    }

    @Override
    public void setupMenu(final Menu menu) {
        // Adds this page's search and invite items to the menu that the fragment cleared before.
        getActivity().getMenuInflater().inflate(R.menu.gb_menu_userlist, menu);

        final MenuItem item = menu.findItem(R.id.menuSearch);
        final MenuItem sendeButton = menu.findItem(R.id.menuEinladen);

        final SearchView searchView = (SearchView) item.getActionView();

        EditText searchEditText = (EditText) searchView
                .findViewById(R.id.search_src_text);

        searchEditText.setTextColor(getContext().getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getContext().getResources().getColor(R.color.white));

        // The filter runs only on submit. Text changes do nothing here, so typing "an" changes the
        // list only once it is submitted.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                presenter.filterContacts(query);
                // Returning true marks the submit as handled, so the SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                return false;
            }
        });

        sendeButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                presenter.shareRecommendation();
                // Returning false leaves the click unconsumed, so normal menu handling still
                // follows the share.
                return false;
            }
        });
    }

    /**
     * Called by the layout's invite button through the binding; it does the same as the invite
     * menu item.
     */
    public void onInviteSomeone() {
        presenter.shareRecommendation();
    }

    @Override
    public String getTitle() {
        // The tab title is a string fetched from NativeBridge by number.
        return NativeBridge.getString(3702);
    }

    /**
     * Row adapter that shows whatever list setContacts received last.
     */
    private class ContactAdapter extends BaseAdapter {
        private List<GeldboteKontaktItem> contacts = new ArrayList<GeldboteKontaktItem>();
        private Context context;

        public ContactAdapter(final Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list reference and redraws the rows.
         */
        public void setContacts(List<GeldboteKontaktItem> contacts) {
            this.contacts = contacts;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. Recycled rows are bound
            // again below.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(NativeBridge.getString(18795));
                convertView = inflater.inflate(R.layout.gb_kontaktheader_small, parent, false);
                convertView.setBackground(null);
            }


            final GeldboteKontaktItem contact = getItem(position);
            // The avatar colour is derived from the contact's hashCode, so equal hash codes give
            // equal colours. A null entry leaves the row as it was.
            if (contact != null) {
                AvatarLoader.bindAvatar(convertView,
                        contact.getImage(context),
                        AvatarUtils.getContactColor(context,
                                contact.hashCode()),
                        contact.getInitials(),
                        contact.getName());
            }

            return convertView;
        }

        @Override
        public GeldboteKontaktItem getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids follow list order and change when setContacts
            // gives a new order.
            return position;
        }
    }
}
