/*
 * Admits a contract only when getSparte() is 6 and it holds the ORDERBUCH or DEPOTBESTAND
 * permission, either one being enough; acceptEmptyGroup answers false for every group, so empty
 * groups are not accepted.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.common;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;

public class DepotAccountFilter implements AccountGroup.AccountFilter {

  @Override
  public boolean accept(BankContract account) {
    if(account.getSparte() == 6 && (account.hasPermission(Permission.ORDERBUCH) || account.hasPermission(Permission.DEPOTBESTAND))) {
      return true;
    }

    return false;
  }


  @Override
  public boolean acceptEmptyGroup(AccountGroup group)
  {
    return false;
  }
}
