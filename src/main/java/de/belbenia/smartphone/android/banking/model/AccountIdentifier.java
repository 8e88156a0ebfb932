package de.belbenia.smartphone.android.banking.model;

/**
 * Identifier for an account
 */
public class AccountIdentifier
{

  /**
   * Account id
   */
  private String accountId;

  /**
   * Hash of the TF number
   */
  private String tfNummerHash;

  public String getAccountId()
  {
    return accountId;
  }

  public String getTfNummerHash()
  {
    return tfNummerHash;
  }

  /**
   * Only accountId feeds the hash; a null accountId throws NullPointerException here.
   */
  @Override
  public int hashCode()
  {
    return accountId.hashCode();
  }

}
