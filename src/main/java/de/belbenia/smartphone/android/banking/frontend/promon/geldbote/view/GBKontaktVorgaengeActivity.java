/*
 * Lists the transactions with one contact and lets the user start a send or a request, acting as
 * the view of a ContactDetailPresenter. onCreate binds the views, fills the list through a
 * VorgangListAdapter and attaches a swipe-to-refresh controller that calls reload. onPostCreate
 * then creates the presenter and loads the contact whose record id came in the intent. The
 * presenter answers through the view methods. The list and empty-message updates post themselves
 * to the UI thread, so they work from any thread.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import java.util.List;

import app.strings.NativeBridge;

import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController;

public class GBKontaktVorgaengeActivity extends BaseActivity
		implements RefreshController.Reloadable, ContactDetailPresenter.ContactDetailView {

	public ListView listVorgaenge;
	public SwipeRefreshLayout swipeView;
	public ViewGroup lytNew;
	public TextView lblNewMsg;
	public View root;
	public LinearLayout buttonbar;

	private VorgangListAdapter adapter;

	/**
	 * Created only in onPostCreate, after onCreate has already attached the list-click and refresh
	 * listeners that use it.
	 */
	private ContactDetailPresenter presenter;


	/**
	 * The intent carries only the record id and no target class, so a class must be set before it
	 * is started.
	 */
	public static Intent createOpenIntent(String recordId) {
		Intent intent = new Intent();
		intent.putExtra(NativeBridge.a(2731), recordId);
		return intent;
	}

	public void sendenClicked() {
		presenter.requestSynchedPhone();
	}

	public void anfordernButton() {
		presenter.openSend();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gb_kontaktvorgaenge);
		ButterKnife.bind(this);
		setTitle(SessionManager.getInstance().getSessionId());

		adapter = new VorgangListAdapter(this);
		listVorgaenge.setAdapter(adapter);
		listVorgaenge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The row's position selects the adapter item that is handed to the presenter.
				presenter.openVorgang(adapter.getItem(position));
			}

		});

	// The controller ties the swipe view and the list to this activity's reload method.
	new RefreshController<>(swipeView, listVorgaenge, this).attachListeners();
	}

	/**
	 * The presenter is made here rather than in onCreate, so the contact load starts only after
	 * onCreate has finished binding the views and the adapter.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		presenter = new ContactDetailPresenter(this);
		presenter.loadKontakt(getIntent().getStringExtra(NativeBridge.a(2732)));
	}

	@Override
	public void reload() {
		presenter.reloadKontakt();
	}

	/**
	 * The parameters are final because the Runnable reads them later on the UI thread.
	 */
	@Override
	public void showVorgaenge(final List<Transaction> vorgaenge, final String hint) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.setData(vorgaenge, hint);
				if (vorgaenge.size() > 0) {
					// scroll to the first entry
					listVorgaenge.setSelection(0);
				}
			}

		});
	}

	@Override
	public void markUnknownContact() {
		buttonbar.setVisibility(View.GONE);
	}

	/**
	 * A null message hides the empty-state block; any other string, even an empty one, shows the
	 * block with that text.
	 */
	@Override
	public void showNoVorgaengeMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (msg == null) {
					lytNew.setVisibility(View.GONE);
				} else {
					lytNew.setVisibility(View.VISIBLE);
					lblNewMsg.setText(msg);
				}
			}
		});
	}

	@Override
	public void showContact(String name, Bitmap avatar, String initials, int backgroundColor) {
		AvatarLoader.bindAvatar(root, avatar, backgroundColor, initials, name);
	}

	/**
	 * Sets the target class on the caller's intent in place before starting it, and passes
	 * resultCode on as the request code.
	 */
	@Override
	public void openScreenForResult(Intent intent, Class<?> target, int resultCode) {
		intent.setClass(this, target);
		startActivityForResult(intent, resultCode);
	}

}
