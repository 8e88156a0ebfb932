/*
 * Base screen that shows progress, error and session-timeout dialogs through a shared DialogHelper
 * and passes each activity result on to registered listeners. onCreate fills the listener list
 * with the plugins from GeldboteIntents.createPlugins before the superclass runs, and presenters
 * add themselves later through addListener. onActivityResult hands each result to every listener
 * in the order they were added. onResume and the session-timeout dialog both send the user to the
 * dashboard, the first only when GeldboteIntents reports that state is not loaded.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.AvatarLoader;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.util.BaseView;
import de.sparda.banking.privat.R;
import app.activity.ActivityProxy;
import app.activity.BaseTransactionsActivity;
import app.bank.setup.DialogHelper;
import app.session.SessionManager;

import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends BaseTransactionsActivity implements BaseView {

  /**
   * Built at field initialisation with this activity, so it exists before onCreate and before any
   * presenter calls the BaseView methods.
   */
  public DialogHelper presenter = new DialogHelper(this);
  /**
   * Keeps insertion order for result delivery; addListener does no duplicate check, so a listener
   * added twice gets each result twice.
   */
  private final List<ActivityResultListener> listeners = new LinkedList<ActivityResultListener>();

  public void addListener(ActivityResultListener listener) {
    listeners.add(listener);
  }

  @Override public void showLoading(final int loadResId) {
    // Posted to the UI thread so background callbacks may call it. The keyboard is hidden
    // before the progress shows.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        AvatarLoader.hideKeyboard(BaseActivity.this);
        presenter.showProgress(loadResId);
      }
    });
  }

  /**
   * Runs on the calling thread, unlike showLoading.
   */
  @Override public void hideLoading() {
    presenter.hideProgress();
  }

  @Override public void showError(String error) {
    // Progress is dismissed first so the error dialog does not appear together with the spinner.
    presenter.hideProgress();
    presenter.showError(error);
  }

  @Override public void showSessionTimeout() {
    presenter.hideProgress();
    // The dashboard opens only when the dialog's action runs, not when the timeout is reported.
    presenter.showErrorResourceWithAction(R.string.err_session_timeout, new Runnable() {
      @Override public void run() {
        GeldboteIntents.openDashboard(BaseActivity.this);
      }
    });
  }

  @Override public Context getContext() {
    return this;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate so the plugin listeners are in the list before any superclass
    // setup can deliver results.
    this.registerListeners();
    super.onCreate(savedInstanceState);
    setTitle(SessionManager.getInstance().getSessionId());
  }

  @Override public void onResume() {
    super.onResume();
    // Checked on every resume, so returning to this screen without loaded state leaves for the
    // dashboard.
    if (!GeldboteIntents.isStateLoaded()) {
      GeldboteIntents.openDashboard(this);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The superclass sees the result first; then each listener gets the same request code, result
    // code and data.
    super.onActivityResult(requestCode, resultCode, data);
    for (ActivityResultListener l : listeners) {
      l.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // finish is called even after super.onBackPressed has handled the key.
    finish();
  }

  public void registerListeners() {
    for (ActivityProxy plugin : GeldboteIntents.createPlugins()) {
      addListener(plugin);
    }
  }
}
