/*
 * Holds either a dialog status or an order status, depending on which constructor was used, and
 * answers StatusResult queries from it. The dialog status is checked first: if it is set, it
 * answers for both the displayed message and success. Otherwise the order status does.
 */
package app.calnerex.tan;

import app.banking.store.ConnectionStatus;
import app.banking.store.OperationResult;
import app.task.request.StatusResult;

public class ResponseStatusHolder implements StatusResult {

	private ConnectionStatus dialogResponseStatus;
	private OperationResult orderResponseStatus;

	public ResponseStatusHolder(ConnectionStatus status) {
		dialogResponseStatus = status;
	}

	public ConnectionStatus getDialogResponseStatus() {
		return dialogResponseStatus;
	}

	public String getDisplayedMessage() {
		return dialogResponseStatus == null ? orderResponseStatus.getDisplayedMessage()
				: dialogResponseStatus.getDisplayedMessage();
	}

	public OperationResult getOrderResponseStatus() {
		return orderResponseStatus;
	}

	public ResponseStatusHolder(OperationResult status) {
		orderResponseStatus = status;
	}

	@Override
	public boolean isSuccessful() {
		return dialogResponseStatus == null ? orderResponseStatus.isSuccess() : dialogResponseStatus.isOffline();
	}
}
