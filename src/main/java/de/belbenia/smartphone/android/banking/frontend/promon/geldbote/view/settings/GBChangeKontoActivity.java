/*
 * Lets the user pick one account from a spinner and hands it to an AccountListPresenter. onCreate
 * builds the admin frame, adds the account content, binds views and starts loading. The presenter
 * then calls showAccounts to fill GBKontoAdapter and selectAccount to preselect a row. The next
 * button, wired by the view binding, calls onChangeClicked. That either shows a hint through the
 * inherited presenter or passes the selected Account on.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Account;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.PresenterActivity;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AdminViewHolder;
import de.sparda.banking.privat.R;

import app.session.SessionManager;

import app.strings.NativeBridge;

import java.util.List;

public class GBChangeKontoActivity extends PresenterActivity implements AccountListPresenter.AccountListView {

	public Spinner spinnerVerkto;

	private GBKontoAdapter adapter;

	private AccountListPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gb_adminlayout);
		View content = LayoutInflater.from(this).inflate(R.layout.gb_admin_change_konto, null, false);

		AdminViewHolder holder = AdminViewHolder.create(this);
		holder.addContent(content);
		holder.setAbortVisible(false);
		holder.setNextVisible(true);
		holder.setNextText(R.string.gb_change_btn);


		// Binding runs only after the content is handed to the admin frame, so the required
		// spinner from gb_admin_change_konto is there to be found.
		ButterKnife.bind(this);
		setTitle(SessionManager.getInstance().getSessionId());

		adapter = new GBKontoAdapter(this);
		spinnerVerkto.setAdapter(adapter);

		presenter = new AccountListPresenter(this, (Session) getIntent().getSerializableExtra(NativeBridge.a(21252)));
		presenter.startLoad();
	}

	public void onChangeClicked() {
		// getSelectedItem yields null when the spinner has no selection, for example before any
		// account has loaded. The cast works because GBKontoAdapter.getItem returns Account
		// objects.
		Account acc = (Account) spinnerVerkto.getSelectedItem();
		if (acc == null){
			// super.presenter is the field inherited from PresenterActivity, not the
			// AccountListPresenter declared here, which hides it inside this class.
			super.presenter.showInfoResource(R.string.gb_hint_selectkonto);
			return;
		}

		presenter.onAccountSelected(acc);
	}


	public static Intent createIntent(Session sess) {
		Intent intent = new Intent();
		intent.putExtra(NativeBridge.a(21251), sess);
		return intent;
	}


	@Override
	public void showSnackbar(int errormsg, Runnable onreload) {
		// Hiding the progress first keeps only one dialog visible at a time.
		super.presenter.hideProgress();
		super.presenter.showErrorResourceWithAction(errormsg, onreload);
	}

	@Override
	public void showAccounts(List<Account> accounts) {
		adapter.setAccounts(accounts);
	}

	@Override
	public void selectAccount(int id) {
		// The argument is used as a spinner position.
		spinnerVerkto.setSelection(id);
	}
}
