/*
 * Lazily creates one FeatureFlags on the first getFeatureFlags() call and returns that same object
 * afterwards; BankBrand holds thirteen constants.
 */
package de.belbenia.smartphone.android.banking.frontend.facade;

public class FeatureFlagsHolder {
  public enum BankBrand {
      BBBANK, GENOBROKER, MLP_BANK, NIBC_BANK, PSD_BANK, SPARDA_BANK_BERLIN, SPARDA, SUEDWEST, VR_BANK, WHITELABEL, WUSTENROT, EVANG_BANK, APO_BANK
  }
  private static FeatureFlags flags;

  public static FeatureFlags getFeatureFlags() {
    if (flags == null) {
      flags = new FeatureFlags();
    }
    return flags;
  }
}
