/*
 * Holds process-wide depot state in one swappable instance: a map from contract number to
 * DepotItem, the current depot number, flags for readiness and consent, and the registration data.
 * loadPositions rebuilds the map from the account groups of BrokerageNavigator. The other methods
 * read the map through copies or lookups. The flows read and write this shared instance across
 * their asynchronous steps, and reset discards all of it at once.
 */
package app.depot.session;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;

import app.brokerage.session.BrokerageNavigator;
import app.brokerage.session.BrokerageSession;
import app.depot.service.banner.Advertisement;
import app.depot.service.banner.LandingPageContent;
import app.depot.item.DepotItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hält die Daten der Depot-Session.
 */
public class DepotSession {
   /**
    * Keyed by contract number, so a second contract with the same number replaces the first.
    */
   private Map<String, DepotItem> positions = new HashMap<>();
   private Advertisement depotAccess;
   private boolean ready;
   private boolean dorvanorRequirementsMet;
   private boolean consentGiven;
   private String depotNr;
   private String clientId;
   private LandingPageContent depotInfo;
   /**
    * Created eagerly. reset swaps in a fresh object, so references fetched earlier keep pointing
    * at the old state.
    */
   private static DepotSession instance = new DepotSession();

   public static DepotSession getInstance() {
      return instance;
   }

   private DepotSession(){

   }

   public static void reset() {
      instance = new DepotSession();
   }

   public void setReady(boolean ready) {
      this.ready = ready;
   }

   public void setDorvanorRequirementsMet(boolean dorvanorRequirementsMet) {
      this.dorvanorRequirementsMet = dorvanorRequirementsMet;
   }

   public void setDepotNr(String depotNr) {
      this.depotNr = depotNr;
   }

   public LandingPageContent getDepotInfo() {
      return depotInfo;
   }

   public String getClientId() {
      return clientId;
   }

   /**
    * Null when no depot number is set or no position has that number.
    */
   public DepotItem getCurrentPosition() {
      return getPosition(depotNr);
   }

   public String getDepotNr() {
      return depotNr;
   }

   public boolean hasPositions() {
      return positions.size() > 0;
   }

   public boolean isReady() {
      return ready;
   }

   public boolean isDorvanorRequirementsMet() {
      return dorvanorRequirementsMet;
   }

   public boolean isConsentGiven() {
      return consentGiven;
   }

   public void setDepotAccess(Advertisement depotAccess) {
      this.depotAccess = depotAccess;
   }

   public void setClientId(String clientId) {
      this.clientId = clientId;
   }

   public Advertisement getDepotAccess() {
      return depotAccess;
   }

   public void setDepotInfo(LandingPageContent advertising) {
      depotInfo = advertising;
   }

   /**
    * Returns a new list on each call, so callers can remove entries without touching the map.
    * Order follows the HashMap and is not fixed.
    */
   public List<DepotItem> listPositions() {
      final List<DepotItem> result = new ArrayList<>();
      result.addAll(positions.values());
      return result;
   }

   public void setConsentGiven(boolean consentGiven) {
      this.consentGiven = consentGiven;
   }

   public DepotItem getPosition(final String depotNr) {
      return positions.get(depotNr);
   }

   /**
    * True as soon as any position's data carries the securities-order permission. False for a
    * session with no positions.
    */
   public boolean hasSecuritiesOrder() {
      for (DepotItem position : listPositions()) {
         if (position.getData().hasPermission(Permission.WERTPAPIERORDER)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Clears first so that a null model or missing groups leaves the session with no positions
    * instead of stale ones. The model is only checked for null; the contracts come from
    * BrokerageNavigator.
    */
   public void loadPositions(final BrokerageSession depotModel) {
      positions.clear();
      if (depotModel == null) {
         return;
      }

      AccountGroup[] accountGroups = BrokerageNavigator.getInstance().getAccountGroups();
      if (accountGroups == null || accountGroups.length == 0) {
         return;
      }

      // Depot-Objekte für alle Verträge der Kontogruppen anlegen
      for (AccountGroup accountGroup : accountGroups) {
         // Groups without contracts are skipped rather than ending the load.
         if (accountGroup.getVertragsgegenstaende() == null) {
            continue;
         }
         for (BankContract contract : accountGroup.getVertragsgegenstaende()) {
            positions.put(contract.getNummer(), new DepotItem(contract));
         }
      }
   }
}
