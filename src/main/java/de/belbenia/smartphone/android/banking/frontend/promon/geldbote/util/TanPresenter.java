/*
 * Drives the two-step TAN confirmation for a Geldbote transfer. sendVorTan submits the order with
 * its image and message as the first step, and TransferActions reports back through the
 * ActionView.TanView callbacks here. showTan then finishes, reports an unsupported TAN, or shows
 * the TAN screen. submitNachtan resends the order with the entered TAN, and the showTan callback
 * for that step finishes the flow. The action field records which step is running and steers both
 * createTransaction and showTan.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TanRequest;
import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.ActionView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.TransferActions;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response.SmartTanInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.tan.TanSubmission;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TransferMessage;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.TanOrder;
import de.sparda.banking.privat.R;

public class TanPresenter implements ActionView.TanView {
   private final TransferMessage kontaktData;
   private TanView view;
   private TanStep action;
   /**
    * Chosen from the auth mode at construction; with current access it is replaced by the TAN
    * requirement reported in the first-step response.
    */
   private int tanProcedure;
   private Context context;
   /**
    * Set by the first-step response and reused by showTanError to redisplay the same TAN screen;
    * null until then.
    */
   private TanRequest tanResult;

   public TanPresenter(TanView view, TransferMessage data) {
      this.view = view;
      this.kontaktData = data;
      // The context must be stored before determineTanProcedure runs, because that call reads it.
      this.context = view.getContext();
      this.tanProcedure = this.determineTanProcedure();
   }

   private GeldboteAccountHolder getAccountHolder() {
      return GeldboteStore.getInstance().getAccountHolder();
   }

   public void submitNachtan(TanSubmission tanRequest) {
      this.action = TanPresenter.TanStep.NACHTAN;
      TanOrder tanOrder = this.createTransaction();
      tanOrder.setTan(tanRequest.getTan());
      tanOrder.setTanverfahren(tanRequest.getTANVerfahren());
      TransferActions.confirmOrder(this, tanOrder);
   }

   /**
    * Reads action for the action code, so sendVorTan or submitNachtan must set it first; the code
    * sent is the step's enum name.
    */
   public TanOrder createTransaction() {
      TanOrder tx = new TanOrder();
      tx.setActionCode(this.action.toString());
      tx.setAccountId(this.getAccountHolder().getAccountId());
      tx.setAuftragsiban(this.getAccountHolder().getIban());
      tx.setBeteiligteniban(this.kontaktData.getKontaktIban());
      tx.setVorgangsID(this.kontaktData.getVorgangsID());
      tx.setBetrag(this.kontaktData.getBetrag());
      tx.setTanverfahren(this.tanProcedure);
      return tx;
   }

   public int determineTanProcedure() {
      AuthMode authMode;
      if(!GeldboteStore.getInstance().hasCurrentAccess()) {
         authMode = GeldboteIntents.getCurrentAuthMode();
      } else {
         authMode = GeldboteIntents.getSelectedAuthMode(this.context);
      }

      // Any other auth mode, including null, keeps the default of 10.
      int tanprocedure = 10;
      if(authMode == AuthMode.SMART_TAN_PLUS) {
         tanprocedure = 310;
      } else if(authMode == AuthMode.SECUREGO) {
         tanprocedure = 8;
      }

      return tanprocedure;
   }

   public void sendVorTan() {
      this.action = TanPresenter.TanStep.VORTAN;
      TanOrder tx = this.createTransaction();
      tx.setBild(this.kontaktData.getBild());
      tx.setNachricht(this.kontaktData.getNachricht());
      TransferActions.confirmOrder(this, tx);
   }

   @Override
   public Context getContext() {
      return this.context;
   }

   @Override
   public void showTan(SmartTanInfo info) {
      if(this.action == TanPresenter.TanStep.VORTAN) {
         this.tanResult = new TanRequest(info, this.kontaktData.getKontaktIban(), this.kontaktData.getKontaktName(), this.kontaktData.getBetrag(), this.context);
         if(!this.tanResult.isTanpflichtig()) {
            this.view.finishStep();
         } else if(!this.tanResult.isValid()) {
            this.view.showError(this.context.getString(R.string.geldbote_tan_nicht_unterstuetzt));
         } else {
            // Only with current access is the procedure taken from the response; otherwise the
            // constructor's value is kept for the second step.
            if(GeldboteStore.getInstance().hasCurrentAccess()) {
               this.tanProcedure = info.getTanpflicht();
            }

            this.view.showTanScreen(this.tanResult, (String)null);
         }
      } else {
         this.view.finishStep();
      }

   }

   @Override
   public void showTanError(String message) {
      this.view.showTanScreen(this.tanResult, message);
   }

   @Override
   public void showLoading() {
      this.view.showError(this.context.getString(R.string.err_session_timeout));
   }

   @Override
   public void showError(String message) {
      this.view.showError(message);
   }

   public interface TanView {
      void showTanScreen(TanRequest details, String message);

      void showError(String message);

      Context getContext();

      void finishStep();
   }

   /**
    * toString gives VORTAN or NACHTAN, which createTransaction sends as the action code.
    */
   private static enum TanStep {
      VORTAN,
      NACHTAN;
   }
}
