package de.belbenia.smartphone.android.common.frontend.activity;

import android.content.Intent;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;

/**
 * specifies that a given activity processes a result from another
 * activity.
 * 
 */
public interface ActivityResultHandler {
  /**
   * Processes a result passed from another activity.
   * 
   * @param request the request of the call
   * @param result the delivered result from the other activity.
   * @param data the data delivered.
   */
  void onActivityResult(RequestCode request, ResultCode result, Intent data);
}
