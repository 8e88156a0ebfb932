/*
 * Lists postbox categories with badge counts and a floating button for new messages. onCreate
 * places the standard list layout inside the floating-button layout's content area. onPostCreate
 * binds the views, installs the adapter and click handlers, hides the button when the postbox is
 * disabled, and then creates the MenuPresenter and loads the postbox named in the intent. The
 * presenter answers through showCategories and startDetailActivity. It also supplies badge counts,
 * so the adapter needs it before rows are drawn.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ui.adapter2.BadgedListAdapter;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;

import de.sparda.banking.privat.R;

import java.util.List;

import app.strings.NativeBridge;

public class PFNachrichtenUebersichtActivity extends PostboxActivity implements MenuPresenter.MenuView {

    /**
     * Public so the view binding class can assign it during ButterKnife.bind.
     */
    public ListView list;

    public FloatingActionButton fabNewMessage;

    private MenuPresenter overviewPresenter;
    private PostboxListAdapter adapter;

    public static void putPostboxExtra(Intent intent, String itemName) {
        // Stores the postbox name as a string extra under the key returned by
        // NativeBridge.a(15726).
        intent.putExtra(NativeBridge.a(15726), itemName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_floatingbtn_layout);

        // Inflated without a parent and then added to fb_lyt_content, so the list and the floating
        // button share one screen.
        View childView = super.getLayoutInflater().inflate(R.layout.default_list_wrapped, null, false);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.fb_lyt_content);

        content.addView(childView);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has set the content, so the list and button exist when they are
        // bound.
        ButterKnife.bind(this);

        adapter = new PostboxListAdapter(this);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemNo, long l) {
                // Runs only on a click, after overviewPresenter has been assigned below.
                overviewPresenter.onItemSelected(adapter.getItem(itemNo));
            }
        });

        fabNewMessage.setImageResource(R.drawable.ic_menu_edit);
        fabNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overviewPresenter.onNewMessageClicked();
            }
        });

        if(!BankingFacade.getInstance().isPostboxEnabled()) {
            fabNewMessage.setVisibility(View.GONE);
        }

        // Created after the listeners but before loadPostbox, so the adapter's badge lookups and
        // click handlers find a presenter.
        overviewPresenter = new MenuPresenter(this);

        String postboxName = getIntent().getStringExtra(NativeBridge.a(15727));
        overviewPresenter.loadPostbox(postboxName);
    }

    @Override
    public void onResume() {
        // Redraws rows when the activity returns, so badge counts are asked of the presenter
        // again.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void showCategories(final List<PostboxItem> categories) {
        // The presenter may deliver categories from another thread; adapter changes are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(categories);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void startDetailActivity(PostboxItem item, String customerNumber) {
        // The item decides which activity shows it and how the customer number is stored in the intent.
        Intent intent = new Intent(this, item.getDetailClass());
        // Called before startActivity, so the extras are in place when the detail screen starts.
        item.putMessageExtra(intent, customerNumber);

        startActivity(intent);
    }

    /**
     * Adapter for category rows. Badge counts come from the presenter, and rows use
     * PFCounterViewHolder.
     */
    private class PostboxListAdapter extends BadgedListAdapter<PostboxItem> {
        public PostboxListAdapter(Context context) {
            super(context, R.layout.pf_countercell);
        }

        @Override
        public int getBadgeCount(PostboxItem item) {
            return overviewPresenter.getBadgeCount(item);
        }

        @Override
        public void bindHolder(BadgeHolder holder, PostboxItem item) {
            // The cast holds because createHolder below always returns a PFCounterViewHolder.
            PFCounterViewHolder viewHolder = (PFCounterViewHolder) holder;
            viewHolder.lblName.setText(item.getName());
        }

        @Override
        public BadgeHolder createHolder(View row) {
            return PFCounterViewHolder.create(row);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        // Satisfies MenuView by returning this activity itself.
        return this;
    }
}
