/*
 * Lists the messages of a postbox conversation, with pull-to-refresh and a floating button for
 * writing a new message. onCreate sets the floating-button layout and places the list-with-refresh
 * layout inside its content container. onPostCreate then binds views, creates the dialogs, the
 * presenter, the refresh controller and the adapter, and asks the presenter to load the
 * conversation from the intent extras. The presenter reports back through showList, the progress
 * and error methods, openDetail and showAccessWarning. Refreshes pass through reload to
 * presenter.refresh.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;

import de.belbenia.smartphone.android.common.frontend.control.RefreshController;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.strings.NativeBridge;

public class PFKorrespondenzUebersichtActivity extends PostboxActivity
		implements RefreshController.Reloadable, ConversationPresenter.ConversationView {
	public SwipeRefreshLayout swipeView;
	public ListView list;
	public FloatingActionButton fabNewMessage;
	private MessageListAdapter adapter;
	private DialogHelper dialogs;
	private ConversationPresenter presenter;

	/**
	 * The category is stored as a Serializable extra, which is why onPostCreate reads it back with
	 * getSerializableExtra and a cast.
	 */
	public static void putMessageExtras(Intent i, String metadata, PostboxItem kategorie) {
		i.putExtra(NativeBridge.get(13609), metadata);
		i.putExtra(NativeBridge.get(13610), kategorie);
	}

	public static MessageListAdapter getAdapter(PFKorrespondenzUebersichtActivity pfKorrespondenzUebersichtActivity) {
		return pfKorrespondenzUebersichtActivity.adapter;
	}

	public static ConversationPresenter getPresenter(PFKorrespondenzUebersichtActivity pfKorrespondenzUebersichtActivity) {
		return pfKorrespondenzUebersichtActivity.presenter;
	}

	public static DialogHelper getDialogs(PFKorrespondenzUebersichtActivity pfKorrespondenzUebersichtActivity) {
		return pfKorrespondenzUebersichtActivity.dialogs;
	}

	@Override
	public void reload() {
		// Reload requests from the RefreshController attached in onPostCreate end here.
		presenter.refresh();
	}

	@Override
	public void openDetail(String customerNumber, PostboxItem kategorie, String docId) {
		// Passes the three values to the detail screen through its own putDetailExtras, so both
		// screens build the intent the same way.
		Intent i = new Intent(this, PFKorrespondenzDetailActivity.class);
		PFKorrespondenzDetailActivity.putDetailExtras(i, customerNumber, kategorie, docId);
		getActivity().startActivity(i);
	}

	@Override
	public void showList(final List<PostboxMessage> messages) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The list is sorted in place, on the UI thread, so the caller's list is reordered
				// too. It is sorted newest first before the adapter receives it.
				Collections.sort(messages, new MessageComparator());
				getAdapter(PFKorrespondenzUebersichtActivity.this).setItems(messages);
			}
		});
	}

	@Override
	public void hideProgress() {
		dialogs.hideProgress();
	}

	@Override
	public void showError(String err) {
		dialogs.hideProgress();
		dialogs.showError(err);
	}

	@Override
	public void showProgressResource(final int resourceId) {
		// This is posted to the UI thread, while hideProgress and showError use dialogs directly
		// on whichever thread calls them.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PFKorrespondenzUebersichtActivity.getDialogs(PFKorrespondenzUebersichtActivity.this).showProgress(resourceId);
			}
		});
	}

	@Override
	public void showAccessWarning() {
		// Only hides the new-message button. The list stays usable.
		fabNewMessage.hide();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_floatingbtn_layout);
		LayoutInflater factory = super.getLayoutInflater();
		// Because it is inflated with a null parent, the root's layout_ attributes are not applied
		// before the view is added to fb_lyt_content.
		View view = factory.inflate(R.layout.default_list_with_refresh, null, false);
		RelativeLayout floatingContentLayout = (RelativeLayout) findViewById(R.id.fb_lyt_content);
		floatingContentLayout.addView(view);

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Binding runs after onCreate has added the inflated list layout, so swipeView and list
		// can be found by id.
		ButterKnife.bind(this);
		dialogs = DialogHelper.create(this);
		presenter = new ConversationPresenter(this);
		new RefreshController<>(swipeView, list, this).attachListeners();

		// The adapter is set before loadConversation starts, so showList always finds getAdapter
		// non-null.
		adapter = new MessageListAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The adapter item at the clicked position is passed to the presenter, which
				// decides whether to open a detail screen.
				getPresenter(PFKorrespondenzUebersichtActivity.this).selectCorrespondence(getAdapter(PFKorrespondenzUebersichtActivity.this).getItem(position));
			}
		});

		this.fabNewMessage.setImageResource((R.drawable.ic_menu_edit));
		this.fabNewMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPresenter(PFKorrespondenzUebersichtActivity.this).onNewMessageClicked();
			}
		});

		// Runs last, after every field the presenter's callbacks use has been assigned.
		presenter.loadConversation(getIntent().getStringExtra(NativeBridge.get(13611)), (PostboxItem) getIntent().getSerializableExtra(NativeBridge.get(13612)));

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onResume() {
		// Each time the screen returns to the foreground, the visible rows are redrawn from the
		// adapter's current data. onResume follows onPostCreate, so adapter is already set.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	private class MessageComparator implements Comparator<PostboxMessage> {
		private MessageComparator() {
		}

		@Override
		public int compare(PostboxMessage left, PostboxMessage right) {
			// Arguments are swapped to sort in descending order. With left received on day 1 and
			// right on day 3, day 3 compared with day 1 is positive, so left goes after right and
			// the newest message comes first.
			return right.getReceivedDate().compareTo(left.getReceivedDate());
		}
	}
}
