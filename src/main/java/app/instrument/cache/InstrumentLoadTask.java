package app.instrument.cache;

import app.http.caller.Request;
import app.market.model.WatchedSecurity;
import app.depot.request.NoteAlarmRequest;
import app.response.ResultListResponse;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

public class InstrumentLoadTask extends SessionErrorHandler<NoteAlarmRequest, ResultListResponse, Void>{

  private InstrumentSource listener;

  public InstrumentLoadTask(InstrumentSource listener) {
    // The listener must be non-null here, because its activity is read during construction.
    super(listener.getScreenDelegate(), true);
    this.listener = listener;
  }

  @Override
  public void onSuccessHook(Request<NoteAlarmRequest, Void> request, ResultListResponse response) {
    // The result list is passed on as is, without any null check.
    WatchedSecurity[] result = response.getResultList();
    listener.onInstrumentsLoaded(result);
  }
}
