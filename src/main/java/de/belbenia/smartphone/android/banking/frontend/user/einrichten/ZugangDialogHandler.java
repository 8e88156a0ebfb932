/*
 * Handles the status result of an access-setup dialog request for a ZugangEinrichtenController.
 * Only results that report offline status without a message are accepted. A normal response makes
 * the controller apply the access with false. An error yields a ZugangDialogStarter completion
 * that applies it with true, and that completion reaches the controller through the static getter.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import app.tan.handlers.AccountQuery;
import app.tan.sync.OrderRequest;
import app.calnerex.tan.ResponseStatusHolder;
import app.banking.store.ConnectionStatus;
import app.dialog.task.AbstractTaskHandler;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.task.request.StatusResult;

public class ZugangDialogHandler extends AccountQuery<OrderRequest, ResponseStatusHolder, Void> {

  public ZugangDialogHandler(ZugangEinrichtenActivity.ZugangEinrichtenController controller) {
    super(controller.getHost().getPresenter(), true, true);
    this.zugangController = controller;
  }

  /**
   * Both conditions must hold, so an offline status that carries a message does not match.
   */
  public boolean isOfflineWithoutMessage(ResponseStatusHolder holder) {
    ConnectionStatus dialogResponseStatus = holder.getDialogResponseStatus();
    return dialogResponseStatus.isOffline() && !dialogResponseStatus.hasMessage();
  }

  @Override
  public boolean accepts(StatusResult dialogResult) {
    // The result is cast without a check, so a StatusResult of any other type throws
    // ClassCastException.
    return isOfflineWithoutMessage((ResponseStatusHolder) dialogResult);
  }

  @Override
  public AbstractTaskHandler.Completion createErrorCompletion(Request request, ServiceException error) {
    // true is passed to the completion as its retry flag.
    return new ZugangDialogStarter(this, true);
  }

  @Override
  public void onResponse(Request<OrderRequest, Void> request, StatusResult response) {
    zugangController.applyAccess(false);
  }

  private ZugangEinrichtenActivity.ZugangEinrichtenController zugangController;

  public static ZugangEinrichtenActivity.ZugangEinrichtenController getZugangController(ZugangDialogHandler handler) {
    return handler.zugangController;
  }

}
