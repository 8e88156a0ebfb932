/*
 * Shows a wallet onboarding screen through a delegate that createActivityDelegate returns. When
 * the screen is created, the layout is set and the views are bound. checkPendingNavigation then
 * labels the main button according to whether the wallet app is installed, and picks an icon from
 * the bank brand. The installed flag is kept in appInstalled, so onClick later either starts the
 * wallet or opens the Play Store. The don't-show-again button writes a flag to private shared
 * preferences, and the action-bar item with id 0 finishes the activity.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;

import butterknife.ButterKnife;

import de.belbenia.smartphone.android.banking.frontend.facade.FeatureFlagsHolder;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import app.main.BankingApplication;
import app.strings.NativeBridge;
import de.sparda.banking.privat.R;

public class WalletOnBoardingActivity extends BaseActivity<Boolean, Void> {
  @Override
  public ActivityDelegate<Boolean, Void> createActivityDelegate() {
    return new WalletOnBoardingController();
  }

  class WalletOnBoardingController extends ActivityDelegate<Boolean, Void> {
    public ImageView iconFeature;

    public Button btnFeatureOption;

    /**
     * Set in checkPendingNavigation during screen creation and read by onClick, which uses it to
     * choose between launching the wallet and opening the store.
     */
    private boolean appInstalled;

    public WalletOnBoardingController() {
      super(WalletOnBoardingActivity.this, BankingApplication.lifecycleCallbacks);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
      // Id 0 is the single item added in prepareMenu. It closes the screen without setting a
      // result, and false is returned either way.
      if (item.getItemId() == 0) {
        WalletOnBoardingActivity.this.finish();
      }

      return false;
    }

    @Override
    public void onCreateScreen(Bundle savedInstanceState) {

      setLayoutRes(R.layout.onboarding_wallet);
      // Binding fills iconFeature and btnFeatureOption, which checkPendingNavigation uses right
      // after, so it must come before that call.
      ButterKnife.bind(this, WalletOnBoardingActivity.this.getWindow().getDecorView());

      checkPendingNavigation();

      super.onCreateScreen(savedInstanceState);
    }

    private void checkPendingNavigation() {

      WalletSupportChecker walletSupportChecker = new WalletSupportChecker(WalletOnBoardingActivity.this);
      appInstalled = walletSupportChecker.isWalletInstalled();

      if (appInstalled) {
        btnFeatureOption.setText(getString(R.string.wallet_onboadring_btn_start_app));
      } else {
        btnFeatureOption.setText(getString(R.string.wallet_onboadring_btn_install_app));
      }

      // The brand name comes from the bankType string resource, and valueOf throws for a name that
      // is not a BankBrand constant. Any exception falls back to the indiv icon, the same one
      // every non-VR brand gets.
      try {
        String brandName = BankingApplication.getAppResources().getString(R.string.bankType);
        FeatureFlagsHolder.BankBrand bankType = FeatureFlagsHolder.BankBrand.valueOf(brandName);
        if (bankType == FeatureFlagsHolder.BankBrand.VR_BANK) {
          iconFeature.setImageDrawable(WalletOnBoardingActivity.this.getDrawable(R.drawable.onboarding_wallet_vr));
        } else {
          iconFeature.setImageDrawable(WalletOnBoardingActivity.this.getDrawable(R.drawable.onboarding_wallet_indiv));
        }
      } catch (Exception e) {
        iconFeature.setImageDrawable(WalletOnBoardingActivity.this.getDrawable(R.drawable.onboarding_wallet_indiv));
      }
    }

    public void onClick() {

      if (appInstalled) {
        WalletLauncher.startWallet(WalletOnBoardingActivity.this, new WalletLauncher.WalletLaunchListener() {
          @Override
          public void onLaunchStateChanged(boolean success) {
            // setMasked(true) is called only when the launch reports success; on failure nothing
            // changes here.
            if (success) {
              setMasked(true);
            }
          }
        });

      } else {
        WalletLauncher.openPlayStore(WalletOnBoardingActivity.this);
      }
    }

    public void onClickDontShowAgain() {

      // A long value of 1 under a fixed key in app-level private preferences records the choice;
      // apply writes it in the background, and the screen is then masked.
      SharedPreferences prefs = WalletOnBoardingActivity.this.getApplicationContext()
          .getSharedPreferences(NativeBridge.getString(15130), MODE_PRIVATE);
      SharedPreferences.Editor edit = prefs.edit();
      edit.putLong(NativeBridge.getString(15131), 1L);
      edit.apply();

      setMasked(true);
    }

    @Override
    public boolean prepareMenu(Menu menu) {

      menu.add(0, 0, 0, getString(R.string.next_button));
      // The added item always stays in the action bar with its text shown rather than going into
      // the overflow.
      MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

      return true;
    }
  }
}
