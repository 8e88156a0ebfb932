/*
 * Runs the account-list request for the Geldbote screens through the shared task executor and
 * hands the outcome to a caller-supplied factory and step.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import app.banking.request.UserStatusRequest;
import app.banking.order.AccountListResponse;
import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;

public class GeldboteLoader {
   /**
    * Created lazily by getInstance on first use and kept for later calls.
    */
   private static GeldboteLoader instance = null;
   private Caller<UserStatusRequest, AccountListResponse, Void> loader;

   private GeldboteLoader() {
   }

   private String getUserId() {
      return GeldboteStore.getInstance().getBaseUrl();
   }

   public static GeldboteLoader getInstance() {
      if(instance == null) {
         instance = new GeldboteLoader();
      }

      return instance;
   }

   public void load(RequestFactory<AccountListResponse> factory, AppStep action) {
      // The request caller is built once, with the value getUserId returns at that moment, and is
      // reused for every later load.
      if(this.loader == null) {
         this.loader = ServiceProvider.getInstance().createAccountListRequest(this.getUserId());
      }

      // The listener gets the step through onStart before the task is dispatched.
      factory.onStart(action);
      TaskExecutor.TaskRequest task = new TaskExecutor.TaskRequest(this.loader, new ActionRequest(factory, action));
      TaskExecutor.dispatchToUi(null, task);
   }
}
