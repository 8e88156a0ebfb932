/*
 * Hosts the credit card overview screen. onCreateView reads a KKAConfig from the fragment
 * arguments, binds the views, wires the bottom toolbar menu to a CreditCardOverviewPresenter and
 * then asks that presenter to refresh. The presenter answers through the CreditCardOverviewView
 * methods; the methods that touch views post their work with runOnUiThread, so it runs on the UI
 * thread whatever thread calls them. showCards fills a pager with the cards and stores a timestamp
 * for the config's SMS sender. Activity results go to every registered ResultCheck, and close
 * schedules the config's alerts.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.TimestampStore;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.result.ResultCheck;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CreditCard;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.SettingsFlowActivity;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings.SettingsIntentHelper;
import de.belbenia.smartphone.android.common.frontend.control.paging.indicator.CirclePageIndicator;
import de.sparda.banking.privat.R;

import app.event.util.ListenerUtils;
import app.fragment.bridge.BaseFragment;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class KKAUebersichtFragment extends BaseFragment implements CreditCardOverviewPresenter.CreditCardOverviewView {


	/**
	 * Filled by registerListener; onActivityResult hands every result to each entry.
	 */
	private List<ResultCheck> resultListeners = new LinkedList<ResultCheck>();
	/**
	 * Only one progress dialog is held: showMessage replaces it and hideLoading dismisses it.
	 */
	private ProgressDialog progressDialog;
	private CreditCardOverviewPresenter presenter;
	private KartenPagerAdapter pagerAdapter;
	private KKAConfig alertParams;
	/**
	 * The public view fields are set by KKAUebersichtFragment_ViewBinding and stay null until
	 * onCreateView binds them.
	 */
	public View emptyView;

	public CirclePageIndicator indicator;

	public FABToolbarLayout fabToolbarLayout;

	public ViewPager mViewPager;

	public FloatingActionButton fab;

	public ActionMenuView bottomToolbar;

	public View touchInterceptorView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Bundle params
		this.alertParams = (KKAConfig) getArguments().getSerializable(NativeBridge.get(11661));
		ListenerUtils.addItems(this, this.alertParams.getFragments());

		View rootView = inflater.inflate(R.layout.kka_uebersicht_container, container, false);
		// Every use of the view fields below relies on this bind having run.
		ButterKnife.bind(this, rootView);

		final Menu menu = this.bottomToolbar.getMenu();
		// The menu inflated here supplies the item ids that the click listener below switches on.
		this.getActivity().getMenuInflater().inflate(R.menu.kka_toolbar_menu, menu);

		this.bottomToolbar.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem menuItem) {
				// A known item forwards to the presenter and reports the click as handled; any
				// other id returns false, leaving the click unhandled.
				switch (menuItem.getItemId()) {
				case R.id.kka_menu_sperrhotline:
					KKAUebersichtFragment.this.presenter.onWebsiteClick();
					break;
				case R.id.kka_menu_faq:
					KKAUebersichtFragment.this.presenter.openFaq();
					break;
				case R.id.kka_menu_settings:
					KKAUebersichtFragment.this.presenter.onSettingsClick();
					break;
				default:
					return false;
				}
				return true;
			}
		});
		// Any touch on the interceptor view folds an expanded toolbar back; returning false leaves
		// the touch unconsumed for other handlers.
		this.touchInterceptorView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (KKAUebersichtFragment.this.fabToolbarLayout.isToolbar()) {
					KKAUebersichtFragment.this.fabToolbarLayout.hide();
				}
				return false;
			}
		});
		// The presenter is created only after every view is bound, because refresh can call back
		// into showCards or showMessage, which use those views.
		this.presenter = new CreditCardOverviewPresenter(this, this.alertParams);
		this.presenter.refresh();
		return rootView;
	}

	/**
	 * Hands out the overview presenter as a CardRepository; it is null until onCreateView has run.
	 */
	public CardRepository getCardPresenter() {
		return this.presenter;
	}

	/**
	 * The view binding routes floating button clicks here, and they expand the button into the
	 * toolbar.
	 */
	public void onClick(View view) {
		this.fabToolbarLayout.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change collapses an open toolbar.
		if (this.fabToolbarLayout.isToolbar()) {
			this.fabToolbarLayout.hide();
		}
	}

	public static final Fragment newInstance(final KKAConfig params) {
		final BaseFragment fragment = new KKAUebersichtFragment();
		final Bundle bundle = new Bundle();

		bundle.putSerializable(NativeBridge.get(11660), params);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void showCards(final List<CreditCard> cards, final KKAConfig config) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new adapter with the presenter's current alert count is built on every call,
				// so the pager always shows the latest list.
				KKAUebersichtFragment.this.pagerAdapter = new KartenPagerAdapter(KKAUebersichtFragment.this.getChildFragmentManager(), cards, KKAUebersichtFragment.this.presenter.getAlertCount());
				KKAUebersichtFragment.this.mViewPager.setAdapter(KKAUebersichtFragment.this.pagerAdapter);

				// The empty view stays visible for a null or empty list, and the page indicator is
				// attached only when there are at least two cards.
				if (cards != null && !cards.isEmpty()) {
					KKAUebersichtFragment.this.hideEmptyView();

					if (cards.size() > 1) {
						KKAUebersichtFragment.this.indicator.setViewPager(KKAUebersichtFragment.this.mViewPager);
					}
				}

				final TimestampStore store = new TimestampStore(KKAUebersichtFragment.this.getContext());
				// The current time is stored under the config's SMS sender even when no cards
				// arrived.
				store.saveTimestamp(config.getSmsSender(), new Date().getTime());
			}
		});
	}

	@Override
	public void showMessage(final int message) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A dialog that is already showing is dismissed first, so two dialogs do not
				// stack.
				if (KKAUebersichtFragment.this.progressDialog != null && KKAUebersichtFragment.this.progressDialog.isShowing()) {
					KKAUebersichtFragment.this.progressDialog.dismiss();
				}
				KKAUebersichtFragment.this.progressDialog = new ProgressDialog(KKAUebersichtFragment.this.getContext());
				KKAUebersichtFragment.this.progressDialog.setMessage(KKAUebersichtFragment.this.getString(message));
				KKAUebersichtFragment.this.progressDialog.setIndeterminate(true);
				// The user cannot dismiss the dialog; it goes away only through hideLoading or the
				// next showMessage.
				KKAUebersichtFragment.this.progressDialog.setCancelable(false);
				KKAUebersichtFragment.this.progressDialog.setCanceledOnTouchOutside(false);
				KKAUebersichtFragment.this.progressDialog.show();
			}
		});
	}

	@Override
	public void hideLoading() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KKAUebersichtFragment.this.progressDialog.dismiss();
			}
		});
	}

	private void hideEmptyView() {
		KKAUebersichtFragment.this.emptyView.setVisibility(View.GONE);
	}

	@Override
	public void openUrl(String url) {
		final Intent intent = new Intent(NativeBridge.get(11663));
		// The given url is appended to a fixed prefix string before parsing.
		final Uri location = Uri.parse(NativeBridge.get(11664) + url);
		intent.setData(location);
		startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int code) {
		super.startActivityForResult(intent, code);
	}

	@Override
	public void registerListener(ResultCheck checker) {
		this.resultListeners.add(checker);
	}

	@Override
	public <S extends Serializable> void navigateToSettings(Class<? extends SettingsFlowActivity<S, ?>> destination, S updatedSettings) {
		startActivity(SettingsIntentHelper.createIntent(getActivity(), destination, updatedSettings));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each listener receives the request code, the result code and the intent's serializable
		// extra, which is null when there is no intent or extra; the base class is still called
		// afterwards.
		if (this.resultListeners != null && !this.resultListeners.isEmpty()) {
			Serializable selected = null;
			if (data != null) {
				selected = data.getSerializableExtra(NativeBridge.get(11662));
			}
			for (ResultCheck listener : this.resultListeners) {
				listener.accept(requestCode, resultCode, selected);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void showError(final String error) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(KKAUebersichtFragment.this.getContext(), R.style.Theme_Default_AlertDialog);

				dialog.setTitle(NativeBridge.get(15403));
				dialog.setMessage(error);

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming runs close, and because the dialog is not cancelable, this
						// button is the only way out.
						KKAUebersichtFragment.this.close();
					}
				};
				dialog.setPositiveButton(NativeBridge.get(15404), dialogClickListener);
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	@Override
	public void close() {
		// Closing only schedules the config's alerts with this fragment's context.
		this.alertParams.scheduleAlerts(this.getContext());
	}
}
