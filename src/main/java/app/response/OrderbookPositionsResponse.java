/*
 * List form of the single-position response: holds order book positions and resolves each against
 * the current banking session's catalog registry and dynamic enum registry.
 */
package app.response;

import app.market.model.OrderPosition;
import app.model.catalog.CatalogRegistry;
import app.model.catalog.EnumTypeRegistry;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import lombok.Getter;

import java.util.List;

/**
 * Orderbuchpositionen
 */
public class OrderbookPositionsResponse extends app.task.request.BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Orderbuchpositionen
	 */
	@Getter private List<OrderPosition> orderbuchpositionen;
	
	@Override
	public void resolveEnums(ScreenDelegate<?, ?> activity) {
		// A null list skips all resolution; an empty list fetches the session and registries but
		// loops zero times.
		if (orderbuchpositionen != null) {
			BankingSession session = SessionManager.getInstance().bankState();
			// Both registries are read once before the loop and shared by every position.
			CatalogRegistry catalogRegistry = session.getEnumManager();
			EnumTypeRegistry enumRegistry = session.getDynamicEnumManager();
			
			for (OrderPosition position : orderbuchpositionen) {
				position.resolveEnums(activity, catalogRegistry, enumRegistry);
			}
		}
	}
}
