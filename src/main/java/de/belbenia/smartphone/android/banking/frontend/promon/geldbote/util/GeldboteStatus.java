/*
 * Combines the app's registration state and the Geldbote verification state into one status value,
 * plus three loading or error states that carry neither. Raw app states are first mapped to
 * AppState, and numeric codes to VerificationState. fromAppAndVerification then finds the entry
 * for a pair, while fromVerificationCode picks a B21 entry from the code alone. Callers test the
 * result through isAktiv, isAvailable or isInState.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;


public enum GeldboteStatus {
   /**
    * These three entries hold null for both parts, so isAktiv and isAvailable are false for them
    * and fromAppAndVerification never returns them.
    */
   NOT_LOADED_YET((GeldboteStatus.AppState)null, (GeldboteStatus.VerificationState)null),
   CURRENTLY_LOADING((GeldboteStatus.AppState)null, (GeldboteStatus.VerificationState)null),
   LOADED_WITH_ERROR((GeldboteStatus.AppState)null, (GeldboteStatus.VerificationState)null),
   /**
    * The verification part is null here, so fromAppAndVerification cannot produce this entry; it
    * is reached only by direct reference.
    */
   APP_GESPERRT(GeldboteStatus.AppState.APP_GESPERRT, (GeldboteStatus.VerificationState)null),
   APPAKTIV_GBAKTIV(GeldboteStatus.AppState.APP_AKTIV, GeldboteStatus.VerificationState.AKTIV),
   APPAKTIV_GBNEU(GeldboteStatus.AppState.APP_AKTIV, GeldboteStatus.VerificationState.NICHT_VORHANDEN),
   APPAKTIV_GBWARTEND(GeldboteStatus.AppState.APP_AKTIV, GeldboteStatus.VerificationState.WARTEND_AUF_VERIFIKATION),
   APPAKTIV_GBUNGUELTIG(GeldboteStatus.AppState.APP_AKTIV, GeldboteStatus.VerificationState.UNGUELTIG),
   APPNEU_GBAKTIV(GeldboteStatus.AppState.APP_NEU, GeldboteStatus.VerificationState.AKTIV),
   APPNEU_GBNEU(GeldboteStatus.AppState.APP_NEU, GeldboteStatus.VerificationState.NICHT_VORHANDEN),
   APPNEU_GBWARTEN(GeldboteStatus.AppState.APP_NEU, GeldboteStatus.VerificationState.WARTEND_AUF_VERIFIKATION),
   APPNEU_GBUNGUELTIG(GeldboteStatus.AppState.APP_NEU, GeldboteStatus.VerificationState.UNGUELTIG),
   APPREGISTRIERT_GBAKTIV(GeldboteStatus.AppState.APP_REGISTRIERT, GeldboteStatus.VerificationState.AKTIV),
   APPREGISTRIERT_GBNEU(GeldboteStatus.AppState.APP_REGISTRIERT, GeldboteStatus.VerificationState.NICHT_VORHANDEN),
   APPREGISTRIERT_GBWARTEN(GeldboteStatus.AppState.APP_REGISTRIERT, GeldboteStatus.VerificationState.WARTEND_AUF_VERIFIKATION),
   APPREGISTRIERT_GBUNGUELTIG(GeldboteStatus.AppState.APP_REGISTRIERT, GeldboteStatus.VerificationState.UNGUELTIG),
   /**
    * The B21 entries repeat the pairs of the APPAKTIV entries. Lookup by pair returns the first
    * match in declaration order, so only fromVerificationCode yields these entries.
    */
   B21_GBAKTIV(GeldboteStatus.AppState.APP_AKTIV, GeldboteStatus.VerificationState.AKTIV),
   B21_GBNEU(GeldboteStatus.AppState.APP_AKTIV, GeldboteStatus.VerificationState.NICHT_VORHANDEN),
   B21_GBWARTEND(GeldboteStatus.AppState.APP_AKTIV, GeldboteStatus.VerificationState.WARTEND_AUF_VERIFIKATION),
   B21_GBSONST_STAT(GeldboteStatus.AppState.APP_AKTIV, GeldboteStatus.VerificationState.UNGUELTIG);

   private final GeldboteStatus.VerificationState verificationState;
   private final GeldboteStatus.AppState appState;

   private GeldboteStatus(GeldboteStatus.AppState appState, GeldboteStatus.VerificationState kontaktStatus) {
      this.verificationState = kontaktStatus;
      this.appState = appState;
   }

   /**
    * Compares each given state by identity with this entry's verification state; passing no states
    * gives false.
    */
   public boolean isInState(GeldboteStatus.VerificationState ... status) {
      GeldboteStatus.VerificationState[] states = status;
      int length = status.length;

      for(int i = 0; i < length; ++i) {
         GeldboteStatus.VerificationState s = states[i];
         if(s == this.verificationState) {
            return true;
         }
      }

      return false;
   }

   public GeldboteStatus.VerificationState getVerificationState() {
      return this.verificationState;
   }

   public GeldboteStatus.AppState getAppState() {
      return this.appState;
   }

   public boolean isAktiv() {
      return this.isInState(new GeldboteStatus.VerificationState[]{GeldboteStatus.VerificationState.AKTIV});
   }

   /**
    * Returns false for the three entries without a verification state and for NICHT_VORHANDEN.
    */
   public boolean isAvailable() {
      return this.verificationState != null && !this.isInState(new GeldboteStatus.VerificationState[]{GeldboteStatus.VerificationState.NICHT_VORHANDEN});
   }

   /**
    * fromCode never returns null, so the result is null only when app is null or no entry has the
    * pair, for example APP_UNDEFINED or APP_GESPERRT with any code.
    */
   public static GeldboteStatus fromAppAndVerification(GeldboteStatus.AppState app, int geldboteVs) {
      GeldboteStatus.VerificationState vs = GeldboteStatus.VerificationState.fromCode(geldboteVs);
      if(app != null && vs != null) {
         GeldboteStatus[] statuses;
         int length = (statuses = values()).length;

         for(int i = 0; i < length; ++i) {
            GeldboteStatus status = statuses[i];
            if(status.appState == app && status.verificationState == vs) {
               return status;
            }
         }
      }

      return null;
   }

   /**
    * Unknown codes fall back to NICHT_VORHANDEN inside fromCode, so code 9 gives B21_GBNEU; code 3
    * (UNGUELTIG) lands in the default branch and gives B21_GBSONST_STAT.
    */
   public static GeldboteStatus fromVerificationCode(int verificationCode) {
      switch(GeldboteStatus.VerificationState.fromCode(verificationCode)) {
      case NICHT_VORHANDEN:
         return B21_GBNEU;
      case WARTEND_AUF_VERIFIKATION:
         return B21_GBWARTEND;
      case AKTIV:
         return B21_GBAKTIV;
      default:
         return B21_GBSONST_STAT;
      }
   }

   /**
    * Groups raw session app states, and one entry can stand for several; for example, NEW and
    * RESET_NEW both map to APP_NEU.
    */
   public static enum AppState {
      APP_UNDEFINED(new app.session2.AppState[]{app.session2.AppState.UNKNOWN}),
      APP_NEU(new app.session2.AppState[]{app.session2.AppState.NEW, app.session2.AppState.RESET_NEW}),
      APP_REGISTRIERT(new app.session2.AppState[]{app.session2.AppState.REGISTERED, app.session2.AppState.PENDING_ACTIVATION}),
      APP_GESPERRT(new app.session2.AppState[]{app.session2.AppState.LOCKED}),
      APP_AKTIV(new app.session2.AppState[]{app.session2.AppState.ACTIVE});

      private final app.session2.AppState[] states;

      private AppState(app.session2.AppState... registrationStates) {
         this.states = registrationStates;
      }

      /**
       * Returns the first entry that lists the given state; a state listed nowhere, or null, gives
       * APP_UNDEFINED.
       */
      public static GeldboteStatus.AppState fromState(app.session2.AppState appState) {
         GeldboteStatus.AppState result = APP_UNDEFINED;
         GeldboteStatus.AppState[] appStates;
         int length = (appStates = values()).length;

         for(int i = 0; i < length; ++i) {
            GeldboteStatus.AppState s = appStates[i];

            for(app.session2.AppState registrationState : s.states) {
               if(registrationState == appState) {
                  return s;
               }
            }
         }

         return result;
      }
   }

   /**
    * Each entry carries the integer code that fromCode matches against.
    */
   public static enum VerificationState {
      NICHT_VORHANDEN(0),
      WARTEND_AUF_VERIFIKATION(1),
      AKTIV(2),
      UNGUELTIG(3);

      private final int code;

      private VerificationState(int code) {
         this.code = code;
      }

      /**
       * Any code outside 0 to 3, for example -1, falls back to NICHT_VORHANDEN, so this never
       * returns null.
       */
      public static GeldboteStatus.VerificationState fromCode(int code) {
         GeldboteStatus.VerificationState state = NICHT_VORHANDEN;
         GeldboteStatus.VerificationState[] states;
         int length = (states = values()).length;

         for(int i = 0; i < length; ++i) {
            GeldboteStatus.VerificationState s = states[i];
            if(s.code == code) {
               state = s;
               break;
            }
         }

         return state;
      }

      public int getCode() {
         return this.code;
      }
   }
}
