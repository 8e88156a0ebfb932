/*
 * Listener for StatusResult responses, bound to AppStep markers; it declares no methods of its
 * own.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import app.http.caller.Listener;
import app.task.request.StatusResult;

public interface RequestFactory<R extends StatusResult> extends Listener<R, AppStep> {

}
