/*
 * Response holding a single order book position; resolveEnums hands it both the session's catalog
 * registry and its dynamic enum registry to resolve its codes.
 */
package app.response;

import app.market.model.OrderPosition;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import lombok.Getter;

/**
 * Orderbuchposition
 */
public class OrderbookPositionResponse extends app.task.request.BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Orderbuchposition
	 */
	@Getter private OrderPosition orderbuchposition;
	
	@Override
	public void resolveEnums(ScreenDelegate<?, ?> activity) {
		// A null position is skipped, so the session is looked up only when there is something to
		// resolve.
		if (orderbuchposition != null) {
			BankingSession session = SessionManager.getInstance().bankState();
			orderbuchposition.resolveEnums(activity, session.getEnumManager(), session.getDynamicEnumManager());
		}
	}
}
