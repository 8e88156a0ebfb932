/*
 * Completes the task by making the dialog handler's controller apply the access with true, where
 * the handler's normal response passes false. It is an inner Completion bound to the given handler
 * by the qualified super call, and it reaches the private controller field through the handler's
 * static getter.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import app.tan.sync.OrderRequest;
import app.calnerex.tan.ResponseStatusHolder;
import app.dialog.task.AbstractTaskHandler;

/**
 * Completion that applies the access on the controller once the task has finished.
 */
public class ZugangDialogStarter extends AbstractTaskHandler<OrderRequest, ResponseStatusHolder, Void>.Completion {
  public ZugangDialogStarter(ZugangDialogHandler dialogHandler, boolean retry) {
    // The qualified super call makes dialogHandler the enclosing instance; a null handler throws
    // NullPointerException here.
    dialogHandler.super(retry);
    this.handler = dialogHandler;
  }

  @Override
  public void afterComplete() {
    ZugangDialogHandler.getZugangController(handler).applyAccess(true);
  }

  private final ZugangDialogHandler handler;
}
