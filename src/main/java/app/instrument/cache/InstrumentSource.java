package app.instrument.cache;

import app.market.model.WatchedSecurity;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity2;

/**
 * Supplies the activity for session error handling and receives loaded instruments.
 */
public interface InstrumentSource {

  public BaseActivity2<?, ?> getScreenDelegate();

  public void onInstrumentsLoaded(WatchedSecurity[] result);

}
