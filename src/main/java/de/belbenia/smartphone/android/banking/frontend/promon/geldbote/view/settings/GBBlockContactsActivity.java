/*
 * Shows a checkable list of contacts so the user can mark which ones are blocked, with a presenter
 * that loads, searches and saves them. onPostCreate builds a BlockContactsPresenter from a Session
 * extra and starts a sync. The presenter answers through showContacts, which fills the adapter and
 * checks the given items on the UI thread. Tapping a row flips that item's blocked flag,
 * submitting the search box forwards the query, and back calls saveAndClose instead of finishing.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.PresenterActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

import app.ui.adapter2.CheckableListAdapter;

import app.strings.NativeBridge;

import java.util.List;

public class GBBlockContactsActivity extends PresenterActivity implements BlockContactsPresenter.BlockContactsView{
    /**
     * Assigned by GBBlockContactsActivity_ViewBinding when ButterKnife.bind runs in onCreate, so
     * it has to stay public.
     */
    public ListView contactsList;

    private BlockContactsAdapter adapter;
    private BlockContactsPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_list_wrapped);
        // Binding must follow setContentView, because the required list is looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        setTitle(SessionManager.getInstance().getSessionId());

        // The adapter starts empty and only gets rows when the presenter calls showContacts.
        adapter = new BlockContactsAdapter(this);
        contactsList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gb_menu_userlist, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();
        EditText text = (EditText) searchView.findViewById(R.id.search_src_text);
        text.setTextColor(getResources().getColor(R.color.white));
        text.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone does nothing here, and returning false leaves the change to the
                // SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Only a submitted query reaches the presenter, and returning true marks the
                // submit as handled.
                presenter.search(s);
                return true;
            }
        });

        MenuItem item = menu.findItem(R.id.menuEinladen);
        // The menuEinladen entry of the shared user-list menu is hidden on this screen.
        item.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The presenter is created after onCreate, so the list and adapter already exist when the
        // sync starts delivering results to showContacts.
        presenter = new BlockContactsPresenter(this, (Session) getIntent().getSerializableExtra(NativeBridge.a(4615)));
        presenter.startSync();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closing the screen is left to the presenter's saveAndClose.
        presenter.saveAndClose();
    }

    public static Intent createIntent(Session sess){
        // The Intent carries only the Session extra and no target class, so the caller must set
        // the component before starting it.
        Intent intent = new Intent();
        intent.putExtra(NativeBridge.a(4614), sess);
        return intent;
    }

    @Override
    public void showContacts(final List<GeldboteKontaktItem> list, final List<GeldboteKontaktItem> charged){
        // runOnUiThread lets callers on any thread deliver results, since the adapter may only
        // change on the UI thread. setItems runs before checkItems so that the checks apply to the
        // new list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(list);
                adapter.checkItems(charged);
            }
        });
    }


    /**
     * Adapter for the contact rows. A single ItemClickListener is shared by all rows and finds the
     * clicked item from the view it receives.
     */
    private class BlockContactsAdapter extends CheckableListAdapter<GeldboteKontaktItem, BlockContactsAdapterViewHolder> {
        private final ItemClickListener clickListener = new ItemClickListener();

        public BlockContactsAdapter(Context context) {
            super(context, R.layout.gb_blockablecontact, null, true);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever the list is replaced.
            return position;
        }

        @Override
        public BlockContactsAdapterViewHolder createHolder(View itemView) {
            return BlockContactsAdapterViewHolder.create(itemView);
        }

        @Override
        public void bindHolder(BlockContactsAdapterViewHolder holder, GeldboteKontaktItem item) {
            // The listener is set on every bind, so both new and recycled rows carry it. The item
            // is resolved at click time, so a rebound row never points to its old contact.
            holder.itemView.setOnClickListener(clickListener);

            // The avatar colour is derived from item.hashCode(), so a contact keeps its colour as
            // long as its hashCode stays the same.
            AvatarLoader.bindAvatar(holder.itemView, item.getImage(getContext()), AvatarUtils.getContactColor(getContext(), item.hashCode()), item.getInitials(), item.getName());
        }

        class ItemClickListener extends RowClickListener {
            @Override
            public void onClick(View view) {
                // The base RowClickListener handling runs before the blocked flag of the clicked
                // item is inverted.
                super.onClick(view);
                // toggle the blocked state of the contact behind the clicked row
                GeldboteKontaktItem gb = getItemForView(view);
                gb.setBlockiert(!gb.isBlockiert());
            }
        }
    }

    /**
     * Holds the views of one row. CheckableListAdapter reaches the checkbox through getCheckBox.
     */
    static class BlockContactsAdapterViewHolder implements CheckableListAdapter.RowHolder {
        public CheckBox cbSelect;
        public RelativeLayout lytKontaktinfo;

        public View itemView;

        public static BlockContactsAdapterViewHolder create(View containerView) {
            BlockContactsAdapterViewHolder holder = new BlockContactsAdapterViewHolder();
            // Fills cbSelect and lytKontaktinfo through the generated view binding. Both ids are
            // required, so a row layout without them throws here.
            ButterKnife.bind(holder, containerView);
            holder.lytKontaktinfo.setBackground(null);
            // Kept so that bindHolder can attach the click listener and the avatar to the whole
            // row view.
            holder.itemView = containerView;
            return holder;
        }

        @Override
        public CheckBox getCheckBox() {
            return cbSelect;
        }
    }

}
