package de.belbenia.smartphone.android.banking.model;

import java.util.LinkedList;
import java.util.List;

/**
 * Summary of one account
 */
public class AccountSummary
{
  private String kundenummer;
  private String vgnummer;
  private String bezeichnung;
  private int sparte;
  private int zuordnung;
  
  public AccountSummary()
  {
  }
  
  /**
   * Maps the accounts, keeping those with sparte 16 or SEPA transfer permission.
   */
  public static List<AccountSummary> map(BankContract[] accounts)
  {
    // Null input gives null; an empty array gives an empty list.
    if(accounts == null)
      return null;
    // Input order is kept.
    List<AccountSummary> result = new LinkedList<AccountSummary>();
    for(BankContract account : accounts)
    {
      AccountSummary summary = new AccountSummary(account);
      
      // Sparte 16 may have been forced by the label check in the constructor. Such accounts are
      // kept even without SEPA transfer permission.
      if(summary.sparte == 16 || account.hasPermission(Permission.SEPAUEBERWEISUNG))
        result.add(summary);
    }
    
    return result;
  }

  

  /**
   * @return the bezeichnung
   */
  public String getBezeichnung()
  {
    return bezeichnung;
  }

  /**
   * @return the kundenummer
   */
  public String getKundenummer()
  {
    return kundenummer;
  }

  /**
   * @return the sparte
   */
  public int getSparte()
  {
    return sparte;
  }

  /**
   * @return the vgnummer
   */
  public String getVgnummer()
  {
    return vgnummer;
  }

  /**
   * @return the zuordnung
   */
  public int getZuordnung()
  {
    return zuordnung;
  }

  /**
   * @param bezeichnung the bezeichnung to set
   */
  public void setBezeichnung(String bezeichnung)
  {
    this.bezeichnung = bezeichnung;
  }

  /**
   * @param kundenummer the kundenummer to set
   */
  public void setKundenummer(String kundenummer)
  {
    this.kundenummer = kundenummer;
  }

  /**
   * @param sparte the sparte to set
   */
  public void setSparte(int sparte)
  {
    this.sparte = sparte;
  }

  /**
   * @param vgnummer the vgnummer to set
   */
  public void setVgnummer(String vgnummer)
  {
    this.vgnummer = vgnummer;
  }

  /**
   * @param zuordnung the zuordnung to set
   */
  public void setZuordnung(int zuordnung)
  {
    this.zuordnung = zuordnung;
  }

  /**
   * Builds the summary from the given account.
   */
  public AccountSummary(BankContract account)
  {
    // Without a depositor, kundenummer stays null.
    if(account.getKundenstamm() != null)
      this.kundenummer = account.getKundenstamm().getKundennummer();
    this.vgnummer = account.getNummer();
    this.bezeichnung = account.getBankBezeichnung();
    this.sparte = account.getSparte();
    this.zuordnung = account.getZuordnung();
    
    // The label is lowercased with the default locale. It is matched against the looked-up strings
    // exactly as returned. Any match overrides the account's own sparte with 16.
    if(bezeichnung != null && 
        (  bezeichnung.toLowerCase().contains(app.strings.NativeBridge.lookup(18790)) 
        || bezeichnung.toLowerCase().contains(app.strings.NativeBridge.lookup(18791)) 
        || bezeichnung.toLowerCase().contains(app.strings.NativeBridge.lookup(18792)) 
        ))
      sparte = 16;
  }

}
