/*
 * Keeps the session's contact list and a per-account transaction cache, and derives the filtered
 * contact lists the screens use. A contact store is installed through reset or setContactStore.
 * applyKontaktSummaries then refreshes counts, flags, sort order and the total unseen count from
 * overview data. updateVorgaenge copies one account's messages into the matching contacts and into
 * the Transaction cache that getVorgaenge and findVorgang read. The list getters tolerate a
 * missing store, but findKontakt, getSelectedKontakt, updateVorgaenge and applyKontaktSummaries
 * dereference it and need one installed first.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import android.content.Context;

import app.session.SessionManager;
import app.session.UserSettings;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.model.MoneyMessage;
import de.belbenia.smartphone.android.banking.model.MoneyMessageOverview;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GeldboteDataProvider {
   /**
    * Null until reset or setContactStore runs; only the two private list getters guard against
    * that.
    */
   private KontaktList contactStore;
   /**
    * Maps an account id to the Transaction list built by the latest updateVorgaenge call for it;
    * each call replaces the whole list.
    */
   private HashMap<String, List<Transaction>> vorgaengeByAccount = new HashMap<>();

   private List<GeldboteKontaktItem> getKontakte() {
      return this.contactStore != null ? this.contactStore.getAllContacts() : new ArrayList<GeldboteKontaktItem>();
   }

   /**
    * Looks the provider up on the current session's bank state rather than keeping a static
    * instance of its own.
    */
   public static GeldboteDataProvider getInstance() {
      return SessionManager.getInstance().bankState().getGeldboteDataProvider();
   }

   private List<GeldboteKontaktItem> getKnownKontakte() {
      return this.contactStore != null ? this.contactStore.getRegisteredContacts() : new ArrayList<GeldboteKontaktItem>();
   }

   /**
    * Installs an empty KontaktList, which drops all contacts; the transaction cache in
    * vorgaengeByAccount is left as it is.
    */
   public void reset() {
      this.contactStore = new KontaktList();
   }

   /**
    * Walks all contacts and skips unknown ones, then ignored ones; for example, of a known, an
    * unknown and an ignored known contact, only the first is returned.
    */
   public List<GeldboteKontaktItem> getVisibleKontakte() {
      List<GeldboteKontaktItem> result = new ArrayList<>();
      Iterator<GeldboteKontaktItem> iterator = this.getKontakte().iterator();

      while(true) {
         GeldboteKontaktItem kontakt;
         do {
            if(!iterator.hasNext()) {
               return result;
            }

            kontakt = iterator.next();
         } while(kontakt.isUnbekannterKontakt());

         if(!kontakt.isIgnore()) {
            result.add(kontakt);
         }
      }
   }

   /**
    * Walks only registered contacts and keeps those that are neither blocked nor unknown; each
    * call builds a new list.
    */
   public List<GeldboteKontaktItem> getUnblockedKontakte() {
      List<GeldboteKontaktItem> result = new ArrayList<>();
      Iterator<GeldboteKontaktItem> iterator = this.getKnownKontakte().iterator();

      while(true) {
         GeldboteKontaktItem kontakt;
         do {
            if(!iterator.hasNext()) {
               return result;
            }

            kontakt = iterator.next();
         } while(kontakt.isBlockiert());

         if(!kontakt.isUnbekannterKontakt()) {
            result.add(kontakt);
         }
      }
   }

   /**
    * The hatVorgaenge flag read here is set and cleared by applyKontaktSummaries, so this list
    * reflects the last overview applied.
    */
   public List<GeldboteKontaktItem> getKontakteWithVorgaenge() {
      List<GeldboteKontaktItem> result = new ArrayList<>();
      Iterator<GeldboteKontaktItem> iterator = this.getKnownKontakte().iterator();

      while(iterator.hasNext()) {
         GeldboteKontaktItem kontakt = iterator.next();
         if(kontakt.hatVorgaenge()) {
            result.add(kontakt);
         }
      }

      return result;
   }

   public GeldboteKontaktItem getSelectedKontakt() {
      return this.contactStore.getOwnContact();
   }

   public GeldboteStore getSession() {
      return GeldboteStore.getInstance();
   }

   public void setContactStore(KontaktList contactStore) {
      this.contactStore = contactStore;
   }

   public GeldboteKontaktItem findKontakt(String accountId) {
      return this.contactStore.getByAccountId(accountId);
   }

   public void updateVorgaenge(String accountId, List<MoneyMessage> moneyMessages) {
      // Counts the messages that report new content; for example, three messages of which two have
      // new ones give 2.
      int neueVorgaenge = 0;

      MoneyMessage message;
      for(Iterator<MoneyMessage> iterator = moneyMessages.iterator(); iterator.hasNext(); neueVorgaenge += message.hatNeueNachrichten()?1:0) {
         message = iterator.next();
      }

      // Every registered contact with this account id gets the raw messages and the count, not
      // just the first match.
      Iterator<GeldboteKontaktItem> kontaktIterator = this.contactStore.getRegisteredContacts().iterator();

      while(kontaktIterator.hasNext()) {
         GeldboteKontaktItem kontakt = kontaktIterator.next();
         if(accountId.equals(kontakt.getAccountId())) {
            kontakt.setVorgaenge(moneyMessages);
            kontakt.setAnzahlNeuerVorgaenge(neueVorgaenge);
         }
      }

      // The cache entry is rebuilt from scratch, so messages absent from this call disappear from
      // getVorgaenge and findVorgang.
      List<Transaction> vorgaenge = new ArrayList<>(moneyMessages.size());
      Iterator<MoneyMessage> messageIterator = moneyMessages.iterator();

      while(messageIterator.hasNext()) {
         MoneyMessage vorgang = messageIterator.next();
         vorgaenge.add(new Transaction(vorgang));
      }

      this.vorgaengeByAccount.put(accountId, vorgaenge);
   }

   /**
    * Returns the cached list itself, so changes to it show up in findVorgang; an account never
    * loaded yields a fresh empty list.
    */
   public List<Transaction> getVorgaenge(String accountId) {
      List<Transaction> vorgaenge = this.vorgaengeByAccount.get(accountId);
      return vorgaenge == null?new ArrayList<Transaction>():vorgaenge;
   }

   /**
    * Returns false when no current user settings exist.
    */
   public boolean isBlockUnknownContacts(Context context) {
      UserSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(context).currentUserSettings_new(true);
      return null != settings && settings.isBlockiereUnbekannteGeldbotenKontakte();
   }

   /**
    * Scans the account's cached transactions in order; returns null when the account was never
    * loaded or no id matches.
    */
   public Transaction findVorgang(String accountId, String vorgangsId) {
      List<Transaction> vorgaenge = this.vorgaengeByAccount.get(accountId);
      if(vorgaenge != null) {
         Iterator<Transaction> iterator = vorgaenge.iterator();

         while(iterator.hasNext()) {
            Transaction vorgang = iterator.next();
            if(vorgang.getVorgangId().equals(vorgangsId)) {
               return vorgang;
            }
         }
      }

      return null;
   }

   public void applyKontaktSummaries(List<MoneyMessageOverview> kontaktList) {
      // Counts and flags are cleared first, so registered contacts missing from the new overview
      // end up with no transactions.
      Iterator<GeldboteKontaktItem> kontaktIterator = this.contactStore.getRegisteredContacts().iterator();

      while(kontaktIterator.hasNext()) {
         GeldboteKontaktItem kontakt = kontaktIterator.next();
         kontakt.setAnzahlNeuerVorgaenge(0);
         kontakt.setHatVorgaenge(false);
      }

      // Sort ids follow the overview order starting at 1: the first overview gets 1 and the third
      // gets 3.
      int sortId = 1;
      int neueVorgaenge = 0;

      MoneyMessageOverview kontaktOverview;
      GeldboteKontaktItem existingKontakt;
      for(Iterator<MoneyMessageOverview> overviewIterator = kontaktList.iterator(); overviewIterator.hasNext(); ++sortId) {
         kontaktOverview = overviewIterator.next();
         existingKontakt = this.findKontakt(kontaktOverview.getAccountId());
         // A missing or blocked contact is replaced by a fresh unknown contact for that account,
         // so its activity still appears without reviving the blocked entry.
         if(existingKontakt == null || existingKontakt.isBlockiert()) {
            existingKontakt = this.contactStore.createUnknownContact(kontaktOverview.getAccountId());
         }

         existingKontakt.setAnzahlNeuerVorgaenge(kontaktOverview.getAnzahlVorgaengeNochNichtGesehen());
         existingKontakt.setLetzterVorgang(kontaktOverview.getLetzterVorgang());
         String vrnkInhaberName = kontaktOverview.getVrnkInhaberName();
         // The holder name from the overview is applied only to unknown contacts, and only when it
         // is non-empty, so names of known contacts are kept.
         if(existingKontakt.isUnbekannterKontakt() && !org.apache.commons.lang3.StringUtils.isEmpty(vrnkInhaberName)) {
            existingKontakt.setName(vrnkInhaberName);
         }

         existingKontakt.setHatVorgaenge(true);
         existingKontakt.setSortId(sortId);
         neueVorgaenge += kontaktOverview.getAnzahlVorgaengeNochNichtGesehen();
      }

      // The sum of unseen counts is published as the session balance; for example, overviews with
      // 2 and 3 unseen give 5.
      BigInteger anzahl = BigInteger.valueOf((long)neueVorgaenge);
      this.getSession().setBalance(anzahl);
   }

   /**
    * Yields an empty LinkedList when the settings or their list are absent, so callers never
    * receive null.
    */
   public List<String> getBlockierteKontakte(Context context) {
      UserSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(context).currentUserSettings_new(true);
      List<String> blocked = settings != null?settings.getBlockierteGeldbotenKontakte():null;
      return blocked == null?new LinkedList<String>():blocked;
   }
}
