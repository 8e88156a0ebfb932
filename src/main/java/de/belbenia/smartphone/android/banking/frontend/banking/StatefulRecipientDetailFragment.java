/*
 * Base for detail fragments whose arguments are TransactionArguments and whose model is a
 * TransferDraft. Its delegate defers reloads: markRefreshPending sets a flag, and the next
 * onResumeHook, after the base hook, clears it and calls reloadData once.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;

public abstract class StatefulRecipientDetailFragment extends BaseFragment<TransactionFragment.TransactionArguments, TransferDraft> {
   
   abstract class DetailDelegate extends FragmentDelegate<TransactionFragment.TransactionArguments, TransferDraft> {
      
      private boolean refreshPending;
      
      public DetailDelegate() {
         super(StatefulRecipientDetailFragment.this, null);
      }
      
      public abstract boolean canRefresh();
      
      @Override
      public void onResumeHook() {
         super.onResumeHook();

         if (refreshPending) {
            // Cleared before reloadData runs, so a reload that marks the flag again is handled on
            // the following resume, not at once.
            refreshPending = false;
            reloadData();
         }
      }
      
      public void markRefreshPending() {
         refreshPending = true;
      }
      
      public abstract void reloadData();
      
   }
   
}
