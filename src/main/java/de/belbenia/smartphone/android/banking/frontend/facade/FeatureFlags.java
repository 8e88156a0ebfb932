package de.belbenia.smartphone.android.banking.frontend.facade;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import app.strings.NativeBridge;

/**
 * Flags are read from a classpath resource into a name-to-Boolean map.
 */
public class FeatureFlags {
  public Map<String, Boolean> flagMap = null;

  public FeatureFlags() {
    // If the resource is missing, the map stays empty and every flag getter throws.
    flagMap = new HashMap<String, Boolean>();
    InputStream featureFlagsJsonStream = FeatureFlags.class.getClassLoader().getResourceAsStream(NativeBridge.getString(6469));
    if (featureFlagsJsonStream != null) {
      InputStreamReader reader = new InputStreamReader(featureFlagsJsonStream);

      // The empty map is only used for its class here; its contents are replaced by the parsed
      // result.
      flagMap = new Gson().fromJson(reader, flagMap.getClass());
    }
  }

  /**
   * An absent key throws NoSuchElementException with the key appended, instead of defaulting to
   * false. Every flag used must therefore exist in the resource.
   */
  private boolean getFlag(String pFlag) {
    Boolean result = flagMap.get(pFlag);
    if (result == null) {
      throw new NoSuchElementException(NativeBridge.getString(6470) + pFlag);
    }
    return result;
  }

  public boolean isFlagA() {
      return getFlag(NativeBridge.getString(6471));
  }

  public boolean isFlagB() {
      return getFlag(NativeBridge.getString(6472));
  }

  public boolean isFlagC() {
      return getFlag(NativeBridge.getString(6473));
  }

  public boolean isFlagD() {
      return getFlag(NativeBridge.getString(6474));
  }

  public boolean isFlagE() {
      return getFlag(NativeBridge.getString(6475));
  }

  public boolean isFlagF() {
      return getFlag(NativeBridge.getString(6476));
  }

  public boolean isFlagG() {
      return getFlag(NativeBridge.getString(6477));
  }

  public boolean isFlagH() {
      return getFlag(NativeBridge.getString(6478));
  }

  public boolean isFlagI() {
      return getFlag(NativeBridge.getString(6479));
  }

  public boolean isFlagJ() {
      return getFlag(NativeBridge.getString(6481));
  }

  public boolean isFlagK() {
      return getFlag(NativeBridge.getString(6482));
  }

  public boolean isFlagL() {
      return getFlag(NativeBridge.getString(6483));
  }

  public boolean isFlagM() {
      return getFlag(NativeBridge.getString(6484));
  }

  public boolean isFlagN() {
      return getFlag(NativeBridge.getString(6485));
  }

  public boolean isFlagO() {
      return getFlag(NativeBridge.getString(6486));
  }

  public boolean isFlagP() {
      return getFlag(NativeBridge.getString(6487));
  }

  public boolean isFlagQ() {
      return getFlag(NativeBridge.getString(6488));
  }

  public boolean isFlagR() {
      return getFlag(NativeBridge.getString(6489));
  }

  public boolean isFlagS() {
      return getFlag(NativeBridge.getString(6490));
  }

  public boolean isFlagT() {
      return getFlag(NativeBridge.getString(6491));
  }

  public boolean isFlagU() {
      return getFlag(NativeBridge.getString(6492));
  }

  public boolean isFlagV() {
      return getFlag(NativeBridge.getString(6493));
  }
  public boolean isFlagW() {
      return getFlag(NativeBridge.getString(6494));
  }

  public boolean isFlagX() {
      return getFlag(NativeBridge.getString(6495));
  }

  public boolean isFlagY() {
      return getFlag(NativeBridge.getString(6496));
  }

  public boolean isFlagZ() {
      return getFlag(NativeBridge.getString(6497));
  }

  public boolean isFlagAA() {
      return getFlag(NativeBridge.getString(6498));
  }

  public boolean isFlagAB() {
      return getFlag(NativeBridge.getString(6499));
  }

  public boolean isFlagAC() {
      return getFlag(NativeBridge.getString(6500));
  }

  public boolean isFlagAD() {
      return getFlag(NativeBridge.getString(6501));
  }

  public boolean isFlagAE() {
      return getFlag(NativeBridge.getString(6502));
  }

  public boolean isFlagAF() {
      return getFlag(NativeBridge.getString(6503));
  }

  public boolean isFlagAG() {
      return getFlag(NativeBridge.getString(6504));
  }

  public boolean isFlagAH() {
      return getFlag(NativeBridge.getString(6505));
  }

  /**
   * This getter uses key 6480, which falls between isFlagI and isFlagJ. The key ids are not
   * ordered by getter name.
   */
  public boolean isFlagAI() {
      return getFlag(NativeBridge.getString(6480));
  }
}
