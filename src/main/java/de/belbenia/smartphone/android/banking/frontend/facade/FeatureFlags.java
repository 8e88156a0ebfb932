/*
 * Reads a flat JSON object from a classpath resource into a map of flag names to booleans when
 * constructed. Each public getter looks up one key, whose name comes from a NativeBridge string
 * id, through getFlag. Nothing defaults to false: a key absent from the JSON makes its getter
 * throw NoSuchElementException. When the resource is missing the map stays empty, so every getter
 * throws.
 */
package de.belbenia.smartphone.android.banking.frontend.facade;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import app.strings.NativeBridge;

public class FeatureFlags {
  /**
   * Public and mutable; the constructor replaces the empty map with the one Gson builds.
   */
  public Map<String, Boolean> flagMap = null;

  public FeatureFlags() {
    flagMap = new HashMap<String, Boolean>();
    // The resource name comes from a native string; getResourceAsStream returns null when no such
    // resource is on the class path.
    InputStream featureFlagsJsonStream = FeatureFlags.class.getClassLoader().getResourceAsStream(NativeBridge.getString(6469));
    if (featureFlagsJsonStream != null) {
      try (InputStreamReader reader = new InputStreamReader(featureFlagsJsonStream)) {
        // flagMap.getClass() is the raw HashMap, so Gson chooses value types from the JSON itself:
        // true and false become Boolean. A non-boolean value then fails with ClassCastException in
        // getFlag. A JSON syntax error is unchecked and escapes the constructor.
        flagMap = new Gson().fromJson(reader, flagMap.getClass());
      } catch (IOException e) {
        // Closing the resource failed; the parsed flags are kept.
      }
    }
  }

  private boolean getFlag(String pFlag) {
    // Example: with {"k": false}, a lookup of "k" returns false. A lookup of a key not in the map
    // throws, with the key appended to a native message prefix.
    Boolean result = flagMap.get(pFlag);
    if (result == null) {
      throw new NoSuchElementException(NativeBridge.getString(6470) + pFlag);
    }
    // Auto-unboxing is safe here because null was rejected just above.
    return result;
  }

  /**
   * Every getter below follows this shape: one native-string key passed to getFlag, so each may
   * throw when its key is absent.
   */
  public boolean isPushNotificationEnabled() {
      return getFlag(NativeBridge.getString(6471));
  }

  public boolean isPhotoTransferEnabled() {
      return getFlag(NativeBridge.getString(6472));
  }

  public boolean isQrTransferEnabled() {
      return getFlag(NativeBridge.getString(6473));
  }

  public boolean isRealTimeTransferEnabled() {
      return getFlag(NativeBridge.getString(6474));
  }

  public boolean isMultibankingEnabled() {
      return getFlag(NativeBridge.getString(6475));
  }

  public boolean isSecuritiesEnabled() {
      return getFlag(NativeBridge.getString(6476));
  }

  public boolean isBrokerageEnabled() {
      return getFlag(NativeBridge.getString(6477));
  }

  public boolean isPostboxEnabled() {
      return getFlag(NativeBridge.getString(6478));
  }

  public boolean isCardServiceEnabled() {
      return getFlag(NativeBridge.getString(6479));
  }

  public boolean isContactFormEnabled() {
      return getFlag(NativeBridge.getString(6481));
  }

  public boolean isAppointmentEnabled() {
      return getFlag(NativeBridge.getString(6482));
  }

  public boolean isMessagesEnabled() {
      return getFlag(NativeBridge.getString(6483));
  }

  public boolean isAddressChangeEnabled() {
      return getFlag(NativeBridge.getString(6484));
  }

  public boolean isFinancialOverviewEnabled() {
      return getFlag(NativeBridge.getString(6485));
  }

  public boolean isDigitalCardEnabled() {
      return getFlag(NativeBridge.getString(6486));
  }

  public boolean isDirectDebitReturnEnabled() {
      return getFlag(NativeBridge.getString(6487));
  }

  public boolean isFeedbackEnabled() {
      return getFlag(NativeBridge.getString(6488));
  }

  public boolean isFinderWebViewEnabled() {
      return getFlag(NativeBridge.getString(6489));
  }

  public boolean isGuardSupported() {
      return getFlag(NativeBridge.getString(6490));
  }

  public boolean isStandingOrderEnabled() {
      return getFlag(NativeBridge.getString(6491));
  }

  public boolean isScheduledTransferEnabled() {
      return getFlag(NativeBridge.getString(6492));
  }

  public boolean isTemplatesEnabled() {
      return getFlag(NativeBridge.getString(6493));
  }
  public boolean isLimitsEnabled() {
      return getFlag(NativeBridge.getString(6494));
  }

  public boolean isCreditCardEnabled() {
      return getFlag(NativeBridge.getString(6495));
  }

  public boolean isLoanEnabled() {
      return getFlag(NativeBridge.getString(6496));
  }

  public boolean isSavingsEnabled() {
      return getFlag(NativeBridge.getString(6497));
  }

  public boolean isInsuranceEnabled() {
      return getFlag(NativeBridge.getString(6498));
  }

  public boolean isTaxCertificateEnabled() {
      return getFlag(NativeBridge.getString(6499));
  }

  public boolean isSepaMandateEnabled() {
      return getFlag(NativeBridge.getString(6500));
  }

  public boolean isAccountAlertsEnabled() {
      return getFlag(NativeBridge.getString(6501));
  }

  public boolean isDepotEnabled() {
      return getFlag(NativeBridge.getString(6502));
  }

  public boolean isBudgetBookEnabled() {
      return getFlag(NativeBridge.getString(6503));
  }

  public boolean isExportEnabled() {
      return getFlag(NativeBridge.getString(6504));
  }

  public boolean isMigrationEnabled() {
      return getFlag(NativeBridge.getString(6505));
  }

  /**
   * This getter uses key 6480, which falls between isCardServiceEnabled and isContactFormEnabled. The key ids are not
   * ordered by getter name.
   */
  public boolean isCreditCardAlertEnabled() {
      return getFlag(NativeBridge.getString(6480));
  }
}
