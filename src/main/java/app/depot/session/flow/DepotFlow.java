/*
 * Drives the depot steps after registration, with each step started from the previous one's
 * callback. loadOrShowPositions fetches positions only if DepotSession has none. showPositions
 * picks a depot number, stores it in FlowState as the selection and loads that item. onItemLoaded
 * then makes it current in DepotSession, refreshes the other positions and starts consent, whose
 * result decides between the disclaimer and the depot list. All outcomes reach the user through
 * the FlowView held by the shared FlowState.
 */
package app.depot.session.flow;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotAccountFilter;
import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;

import app.depot.session.DepotSession;
import app.dorvanor.consent.ConsentLauncher;
import app.depot.item.DepotItem;
import app.depot.session.load.DepotLoader;
import app.session.SessionManager;
import app.log.AppLogFacade;
import app.strings.NativeBridge;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs after the registration call. It makes sure positions exist, picks a depot and loads its
 * details, then starts consent and possibly the disclaimer.
 */
public class DepotFlow implements
        DepotLoader.DepotLoaderView,
        DepotLoader.DepotLoaderCallback,
        ConsentLauncher.ConsentView,
        ConsentLauncher.DisclaimerView {
   private static final String TAG = "b";
   private final DepotLoader depotLoader;
   private final FlowState state;
   private final ConsentLauncher consentLauncher;

   public DepotFlow(FlowState state){
      this.state = state;
      this.depotLoader = new DepotLoader(state.getAccountGroup());
      this.consentLauncher = new ConsentLauncher(state.getAccountGroup());
   }

   /**
    * Precedence is: the number passed to startDepot; else the first contract of the first group
    * that DepotAccountFilter yields; else the first entry of depots. Example: with no number
    * passed and the filtered groups empty, a warning is logged and depots.get(0) is used. So
    * depots must not be empty, which showPositions ensures.
    */
   private String resolveDepotNr(List<DepotItem> depots){
      String depotNr = state.getDepotNr();
      if (StringUtils.isEmpty(depotNr)) {
         AccountGroup[] grouped = SessionManager.getInstance().bankState().getGroupedAccounts(new DepotAccountFilter());
         if (grouped != null && grouped.length > 0) {
            BankContract[] contracts = grouped[0].getVertragsgegenstaende();
            if (contracts!= null && contracts.length >0){
               depotNr = contracts[0].getNummer();
            }
         }
         // Also reached when the first filtered group has no contracts.
         if (StringUtils.isEmpty(depotNr)) {
            AppLogFacade.logWarning(TAG, NativeBridge.getString(8729));
            depotNr = depots.get(0).getDepotNr();
         }
      }
      return depotNr;
   }

   @Override
   public void onLoadStarted() {
      state.getView().showFetching();
   }

   @Override
   public void onItemLoaded() {
      loadSelectedDepot();
   }

   @Override
   public void onConsentLoaded() {
      // The disclaimer runs only when a position allows securities orders and no consent has been
      // marked given. Otherwise the list is shown directly.
      if (DepotSession.getInstance().hasSecuritiesOrder() && !DepotSession.getInstance().isConsentGiven()) {
         consentLauncher.startDisclaimer(this);
      }else{
         state.getView().showDepotList();
      }
   }
   @Override
   public void onLoadSucceeded() {
      // Positions were rebuilt by DepotLoadTask just before this call.
      showPositions();
   }
   @Override
   public void onAccepted() {
      // The URL comes from the model and the client id held in DepotSession.
      state.getView().showAccount(state.getAccountGroup().resolveUrl(DepotSession.getInstance().getClientId()));
   }
   @Override
   public void onLoadFailed() {
      state.getView().showMessage(NativeBridge.getString(8730));
   }

   @Override
   public void showProgress() {
   }
   @Override
   public void showLoading() {
   }

   /**
    * Called once the selected item is loaded. The selection must become DepotSession's current
    * number first, because reloadPosition looks it up there to skip that depot while refreshing
    * the others. Consent starts only after that refresh has been queued.
    */
   public void loadSelectedDepot(){
      DepotSession.getInstance().setDepotNr(state.getSelectedDepotNr());
      DepotSelection.reset();
      depotLoader.reloadPosition(DepotSession.getInstance().getDepotNr());
      consentLauncher.startConsent(this);
   }

   public void loadOrShowPositions(){
      // A session already filled by startDepot skips the remote refresh.
      if (!DepotSession.getInstance().hasPositions()) {
         depotLoader.loadPositions(this);
      }else{
         showPositions();
      }
   }

   public void showPositions(){
      List<DepotItem> depots = DepotSession.getInstance().listPositions();
      // With an empty list, the no-accounts screen is shown if registration data is present, and
      // the no-depots screen otherwise.
      if (depots.isEmpty()) {
         if (DepotSession.getInstance().getDepotInfo() != null) {
            state.getView().showNoAccounts();
         }else{
            state.getView().showNoDepots();
         }
      }else{
         String depotNr = resolveDepotNr(depots);
         // Stored before loading so that loadSelectedDepot can read it back when onItemLoaded
         // fires.
         state.setSelectedDepotNr(depotNr);
         // If no position has this number, loadItem does nothing and no further callback follows.
         depotLoader.loadItem(depotNr, this);
      }
  }

   @Override
   public void onLoadError(String result) {
      state.getView().showMessage(result);
   }

   @Override
   public void onError(String error) {
      state.getView().showMessage(error);
   }

   @Override
   public void onItemLoadStarted() {
      state.getView().showWaiting();
   }

   @Override
   public void onItemLoadFailed(String result) {
      state.getView().showMessage(result);
   }
}
