/*
 * Supplies the screen for an instrument load and receives the loaded securities.
 */
package app.instrument.cache;

import app.market.model.WatchedSecurity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public interface InstrumentSource {

  public ScreenDelegate<?, ?> getInstrumentLoadActivity();

  public void onInstrumentsLoaded(WatchedSecurity[] result);

}
