/*
 * Keeps a single process-wide map of watched securities keyed by arbitrage id, filled with load
 * and read by id or WKN.
 */
package app.instrument.cache;

import app.market.model.WatchedSecurity;

import java.util.HashMap;
import java.util.Map;

public enum InstrumentCache {

  INSTANCE;

  private final Map<String,WatchedSecurity> instrumentsByArbitrageId = new HashMap<String,WatchedSecurity>();

  public void load(WatchedSecurity[] result) {

    // Clearing first makes load replace the whole cache instead of merging with the earlier
    // contents.
    instrumentsByArbitrageId.clear();

    for (WatchedSecurity wertpapier : result) {
      put(wertpapier.getArbitrageId(), wertpapier);
    }
  }

  public WatchedSecurity getByArbitrageId(String gattungsschluessel) {
    return instrumentsByArbitrageId.get(gattungsschluessel);
  }

  /**
   * WKN lookup scans all values; if several entries share a WKN, the one returned depends on
   * HashMap iteration order, and a null WKN returns null.
   */
  public WatchedSecurity getByWkn(String wkn) {
    if (wkn != null) {
      for (WatchedSecurity wertpapier : instrumentsByArbitrageId.values()) {
        if (wkn.equals(wertpapier.getWkn())) {
          return wertpapier;
        }
      }
    }
    return null;
  }

  public void put(String arbitrageId, WatchedSecurity wertpapier) {
    // Entries with a null id or a null security are skipped without any error.
    if (arbitrageId != null && wertpapier != null)
      instrumentsByArbitrageId.put(arbitrageId, wertpapier);
  }

  /**
   * Drops all entries, e.g. when the session ends.
   */
  public void clear() {
    instrumentsByArbitrageId.clear();
  }
}
