/*
 * Starts the depot session flow from a given screen and, as the flow reports its progress, shows
 * progress dialogs and messages, then opens either the landing page or the main brokerage screen.
 * launch hands the shared static BrokerageSession to a SessionStarter and passes it a
 * LaunchCallback that remembers the origin and the launching screen. Each later callback uses that
 * origin to pick the screen arguments and the back-stack handling. setInstance must be called
 * before launch, because launch does nothing while the session is null.
 */
package app.brokerage.session;

import app.bank.setup.DialogHelper;
import app.depot.session.DepotSession;
import app.depot.session.flow.SessionStarter;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.ng.frontend.landingpage.NGLandingPageFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.main.NGMainActivity;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

public class BrokerageNavigator {

  /**
   * The origin fixes which MainArguments are built and whether the target screen replaces the back
   * stack or is opened without a back-stack policy.
   */
  public enum BrokerageOrigin {
    MI_BROKERAGE,
    MI_ORDERBUCH,
    KONTOAUSWAHL,
    FINANZSTATUS,
    WIDGET
  };

  /**
   * This session is shared by the whole process and is null until setInstance is called.
   */
  private static BrokerageSession instance;

  public static void setInstance(BrokerageSession instance) {
    BrokerageNavigator.instance = instance;
  }

  public static BrokerageSession getInstance() {
    return instance;
  }

  public static void launch(BrokerageOrigin origin, ScreenDelegate<?,?> activity, String preselectedDepotId) {
    // With no session there is nothing to start, so the launch is dropped silently and the user
    // sees no dialog or message.
    if (getInstance()== null) {
      return;
    }
    new SessionStarter(getInstance()).startDepot(preselectedDepotId, new LaunchCallback(activity, origin));
  }

  /**
   * Receives the flow's state changes one by one; every state that leaves the flow hides the
   * progress dialog before it shows a message or switches screens.
   */
  static class LaunchCallback implements SessionStarter.FlowView {

    public final DialogHelper progress;
    public final BrokerageOrigin origin;
    public final ScreenDelegate<?, ?> activity;

    public LaunchCallback(ScreenDelegate<?, ?> launchingActivity, BrokerageOrigin launchOrigin) {
      // The dialog helper is tied to the launching screen's Activity, so all progress, info and
      // error dialogs appear on that screen.
      progress = new DialogHelper(launchingActivity.getActivity());
      origin = launchOrigin;
      activity = launchingActivity;
    }

    @Override
    public void showWaiting() {
      progress.showProgress(R.string.progress_lade_depotdaten);
    }

    @Override
    public void showFetching() {
      progress.showProgress(R.string.progress_get_accounts);
    }

    @Override
    public void showNoDepots() {
      progress.hideProgress();
      progress.showInfoResource(R.string.hinweis_keine_depots);
    }

    @Override
    public void showLoadingEnums() {
      progress.showProgress(R.string.progress_enums);
    }

    @Override
    public void showNoAccounts() {
      progress.hideProgress();
      // The brokerage menu section is disabled here and again in openMain, just before the screen
      // changes.
      MainActivity.setSectionEnabled(FeatureMenuEntry.BROKERAGE, false);

      // Menu and widget origins open the landing page with CLEAR mode and a 0 argument;
      // KONTOAUSWAHL and FINANZSTATUS open it with a null policy and -1.
      if (origin == BrokerageOrigin.MI_BROKERAGE ||
          origin == BrokerageOrigin.MI_ORDERBUCH ||
          origin == BrokerageOrigin.WIDGET) {
        activity.showFragment(NGLandingPageFragment.class, 888888888, BackStackPolicy.Mode.CLEAR, 0);
      }
      else {
        activity.showFragment(NGLandingPageFragment.class, 0, null, -1);
      }
    }

    @Override
    public void showDepotList() {
      // For MI_BROKERAGE no branch matches, so openMain receives null arguments.
      NGMainActivity.MainArguments args = null;
      if (origin == BrokerageOrigin.MI_ORDERBUCH) {
        args = new NGMainActivity.MainArguments(null, true);
      }
      else if (origin == BrokerageOrigin.WIDGET) {
        args = new NGMainActivity.MainArguments(true);
      }
      else if (origin == BrokerageOrigin.KONTOAUSWAHL || origin == BrokerageOrigin.FINANZSTATUS) {
        // This reads the current position of DepotSession, so that session must already have a
        // position when the flow reaches this state.
        String currentDepot = DepotSession.getInstance().getCurrentPosition().getDepotNr();
        args = new NGMainActivity.MainArguments(currentDepot, false);
      }
      openMain(args);
    }

    @Override
    public void showLoggingOn() {
      progress.showProgress(R.string.progress_logon);
    }

    @Override
    public void showMessage(String message) {
      progress.hideProgress();
      progress.showError(message);
    }

    @Override
    public void showAccount(String preselectedAccountId) {
      // Across the branches the third flag is always true, the second is true only for
      // MI_ORDERBUCH, the fourth is true only for WIDGET, and only KONTOAUSWAHL and FINANZSTATUS
      // pass a depot number.
      NGMainActivity.MainArguments args = null;
      if (origin == BrokerageOrigin.MI_BROKERAGE) {
        args = new NGMainActivity.MainArguments(null, false, true, false, preselectedAccountId);
      }
      else if (origin == BrokerageOrigin.WIDGET) {
        args = new NGMainActivity.MainArguments(null, false, true, true, preselectedAccountId);
      }
      else if (origin == BrokerageOrigin.MI_ORDERBUCH) {
        args = new NGMainActivity.MainArguments(null, true, true, false, preselectedAccountId);
      }
      else if (origin == BrokerageOrigin.KONTOAUSWAHL || origin == BrokerageOrigin.FINANZSTATUS) {
        String currentDepot = DepotSession.getInstance().getCurrentPosition().getDepotNr();
        args = new NGMainActivity.MainArguments(currentDepot, false, true, false, preselectedAccountId);
      }
      openMain(args);
    }

    private void openMain(NGMainActivity.MainArguments args) {
      progress.hideProgress();
      MainActivity.setSectionEnabled(FeatureMenuEntry.BROKERAGE, false);

      // Only FINANZSTATUS opens the main screen without a back-stack policy; the other four
      // origins clear it, so no default branch is needed.
      switch (origin) {
      case FINANZSTATUS:
        activity.showFragmentWithArgs(NGMainActivity.class, 0, args, null, -1);
        break;

      case MI_BROKERAGE:
      case MI_ORDERBUCH:
      case WIDGET:
      case KONTOAUSWAHL:
        activity.showFragmentWithArgs(NGMainActivity.class, 888888888, args, BackStackPolicy.Mode.CLEAR, 0);
        break;
      }
    }
  };

}
