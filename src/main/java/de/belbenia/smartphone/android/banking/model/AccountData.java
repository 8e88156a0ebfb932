/*
 * Read-only view of an account: its names, bank codes, owner, number, balance with date and
 * currency, sub-account number and permitted business operations, with hasPermission testing one
 * operation.
 */
package de.belbenia.smartphone.android.banking.model;

import java.math.BigDecimal;
import java.util.Date;

public interface AccountData
{
    String getBezeichnung();
    
    String getBic();
    
    String getBlz();
    
    Permission[] getErlaubteGeschaeftsvorfaelle();
    
    String getIban();
    
    String getInhaber();
    
    public BigDecimal getKapitalsaldo();
    
    String getNummer();
    
    Date getSaldoDatum();
    
    String getSaldoWaehrung();
    
    String getSubAcctNo();
    
    public abstract String getWaehrung();
    
    boolean hasPermission(Permission pPermission);
    
}
