/*
 * Shows one account transaction: its amount in large text, a non-clickable list of detail items,
 * and a title built from the account's IBAN or number and its name. The DetailsRequest params are
 * unpacked in onParamsLoaded into delegate fields that onCreateScreen reads, so both must be set
 * before the screen is built. When the account key matches no session account, a toast replaces
 * the content and masking is turned off.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.bank.setup.AmountFormatter;
import app.main.BankingApplication;
import app.session.SessionManager;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.TitledActivityDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class TransactionDetailsActivity extends BaseActivity<TransactionDetailsActivity.DetailsRequest, Object> {

   @Override
   public DetailsContent createActivityDelegate() {
      return new DetailsContent(this);
   }
   
   private static final class DetailsContent extends TitledActivityDelegate<TransactionDetailsActivity.DetailsRequest, Object> {
      /**
       * Both fields stay null until onParamsLoaded runs.
       */
      private AccountTransaction details;
      private String accountKey;

      private DetailsContent(final TransactionDetailsActivity activity) {
         super(activity, BankingApplication.lifecycleCallbacks);
      }
      
      @Override
      public void onCreateScreen(Bundle savedInstanceState) {
         setLayoutRes(R.layout.transaction_details);
         
         final TextView tvAmount = (TextView)findViewById(R.id.lbl_betrag);
         final Activity activity = getActivity();
         
         final BankContract account = SessionManager.getInstance().bankState().findAccount(accountKey);
         
         // Unknown account: a NativeBridge text is toasted and the method returns before filling
         // the layout or calling super.onCreateScreen.
         if (account == null) {
            Toast.makeText(getContext(), NativeBridge.lookup(15226), Toast.LENGTH_SHORT).show();
            setMasked(false);
            
            return;
         }
         
         // The amount is formatted in the account's currency, which is why the account must
         // resolve first.
         AmountFormatter.setAmountTextWithFormat(activity, tvAmount, details.getBetrag(), account.getWaehrung());
         final ActionBarTheme theme = ActionBarTheme.getCurrent();
         theme.styleText(activity, tvAmount, ActionBarTheme.TextSize.HUGE);
         
         final ListView lvDetails = (ListView)findViewById(R.id.list_unclickable_items);
         lvDetails.setAdapter(new TransactionDetailAdapter(activity, TransactionItem.fromTransaction(details)));
         theme.onStyleList(activity, lvDetails);
         
         // The IBAN is preferred; the account number is used when getIban returns null.
         final CharSequence title = formatString(R.string.transaction_details_title, account.getIban() != null? account.getIban() : account.getNummer(), account.getBezeichnung());

         setActionBarTitle(title);
         
         super.onCreateScreen(savedInstanceState);
      }
      
      @Override
      public void onParamsLoaded(DetailsRequest createArgs) {
         super.onParamsLoaded(createArgs);

         details = DetailsRequest.getDetails(createArgs);
         accountKey = DetailsRequest.getAccountKey(createArgs);
      }

      /**
       * Returns null in every case. Its only effect is turning masking off when the params'
       * account key is unknown to the session.
       */
      @Override
      public Class<? extends Activity> resolveActivity(final Class<? extends Activity> preferred) {
         if (SessionManager.getInstance().bankState().getAccount(DetailsRequest.getAccountKey(getParams())) == null) {
            setMasked(false);
         }
         return null;
      }
   }
 
   /**
    * Params carrier for the activity. The static getters read the fields of the given request,
    * which must not be null.
    */
   public static class DetailsRequest implements Serializable {
      private AccountTransaction details;
      private String accountKey;
      
      public DetailsRequest(AccountTransaction details, String accountKey) {
         this.details = details;
         this.accountKey = accountKey;
      }
      public static AccountTransaction getDetails(DetailsRequest request) {
         return request.details;
      }
      
      public static String getAccountKey(DetailsRequest request) {
         return request.accountKey;
      }
      
   }
}
