/*
 * Shows an onboarding screen with an icon, an HTML info text, a button and a next menu item. The
 * Boolean launch parameter decides what the button does. FALSE switches the session to mode 8002,
 * while anything else, including null, selects FeatureMenuEntry.KREDITKARTENALERTS in
 * MainActivity; both branches then call setMasked(true). The menu item closes the activity. In
 * onCreateScreen the views are bound with ButterKnife before they are filled, and the base
 * onCreateScreen runs last.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.main.BankingApplication;
import app.session.SessionManager;
import butterknife.ButterKnife;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

public class KKAOnBoardingActivity extends BaseActivity<Boolean, Void> {
  @Override
  public ActivityDelegate<Boolean, Void> createActivityDelegate() {
    return new KKAOnBoardingController();
  }
  class KKAOnBoardingController extends ActivityDelegate<Boolean, Void> {
    public ImageView iconFeature;

    public TextView txtInfo;

    public Button btnFeatureOption;

    public KKAOnBoardingController() {
      super(KKAOnBoardingActivity.this, BankingApplication.lifecycleCallbacks);
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
      // Id 0 is the "next" item added in prepareMenu, and it closes the screen. The method
      // returns false in every case.
      switch (item.getItemId()) {
        case 0:
          KKAOnBoardingActivity.this.finish();
          break;
      }
      return false;
    }

    @Override
    public void onCreateScreen(Bundle savedInstanceState) {

      setLayoutRes(R.layout.generic_onboarding_screen);

      ButterKnife.bind(this, KKAOnBoardingActivity.this.getWindow().getDecorView());

      iconFeature.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.benachrichtigung_large));
      // fromHtml renders the markup in the string resource, so tags in it show as formatting.
      txtInfo.setText(Html.fromHtml(getString(R.string.kka_onboarding)));
      btnFeatureOption.setText(R.string.configure_feature_kka);

      super.onCreateScreen(savedInstanceState);
    }

    public void onClick() {
      final Boolean data = getParams();
      // Boolean.FALSE.equals is false for null, so a missing parameter takes the else branch.
      if (Boolean.FALSE.equals(data)) {
        SessionManager.getInstance().setMode(8002);
        setMasked(true);
      } else {
        MainActivity.selectItem(FeatureMenuEntry.KREDITKARTENALERTS, true);
        setMasked(true);
      }
    }

    @Override
    public boolean prepareMenu(Menu menu) {
      // Item id 0 is matched in onMenuItemClicked.
      menu.add(0, 0, 0, getString(R.string.next_button));
      androidx.core.view.MenuItemCompat.setShowAsAction(menu.getItem(0), 6);
      return true;
    }
  }
}
