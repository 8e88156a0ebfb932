/*
 * Runs a subclass's doInBackground on a new thread, optionally behind a progress dialog. When a
 * message is set, execute shows the shared dialog on the caller's thread with the activity and
 * listener, and the worker's finally block dismisses it whether the work returns or throws.
 */
package app.dialog.messages;

import android.app.Activity;
import android.view.View;

import ui.actionbar.ProgressDialogHelper;

public abstract class AsyncAction {
   private android.app.Activity activity;
   private String message;
   private View.OnClickListener listener;

   /**
    * Leaves message null, so execute shows no dialog and dismisses none.
    */
   public AsyncAction() {
   }

   public abstract void doInBackground();

   public View.OnClickListener getListener() {
      return this.listener;
   }

   public void execute() {
      if(this.message != null) {
         ProgressDialogHelper.getInstance().show(this.activity, this.getListener(), this.message);
      }

      (new Thread() {
         @Override
         public void run() {
            try {
               AsyncAction.this.doInBackground();
            } finally {
               if(AsyncAction.this.message != null && ProgressDialogHelper.getInstance() != null) {
                  ProgressDialogHelper.getInstance().dismiss();
               }

            }

         }
      }).start();
   }

   public AsyncAction(android.app.Activity activity, String message, View.OnClickListener listener) {
      this.activity = activity;
      this.message = message;
      this.listener = listener;
   }
}
