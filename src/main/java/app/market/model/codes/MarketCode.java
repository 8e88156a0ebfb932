package app.market.model.codes;

import java.util.ArrayList;
import java.util.List;

import app.model.catalog.ItemCatalog;
import app.model.catalog.ServerLinkable;

/**
 * The static brokerage catalogs the app loads from the server. Each one that has a local enum
 * links that enum's values to the catalog's items; the others are only looked up.
 */
public enum MarketCode implements ServerLinkable {
	ORDER_LIMIT_ZUSATZ(OrderLimitExtension.ENUM_ID) {
		@Override
		public boolean linkServerEnum(ItemCatalog enumCatalog) {
			return OrderLimitExtension.linkValues(enumCatalog);
		}
	},
	ORDER_STATUS(OrderStatus.ENUM_ID) {
		@Override
		public boolean linkServerEnum(ItemCatalog enumCatalog) {
			return OrderStatus.linkValues(enumCatalog);
		}
	},
	HANDELSANGEBOT_NOTIERUNGSART(QuoteNotationType.ENUM_ID) {
		@Override
		public boolean linkServerEnum(ItemCatalog enumCatalog) {
			return QuoteNotationType.linkValues(enumCatalog);
		}
	},
	NOTIERUNGSART(QuoteUnit.ENUM_ID) {
		@Override
		public boolean linkServerEnum(ItemCatalog enumCatalog) {
			return QuoteUnit.linkValues(enumCatalog);
		}
	},
	TRANSAKTIONSART(TransactionType.ENUM_ID) {
		@Override
		public boolean linkServerEnum(ItemCatalog enumCatalog) {
			return TransactionType.linkValues(enumCatalog);
		}
	},
	ORDER_AUSFUEHRUNGSART(OrderExecutionType.ENUM_ID),
	BOERSENPLATZ_WAEHRUNG("boersenplatzWaehrung");

	private final String id;

	private MarketCode(String id) {
		this.id = id;
	}

	/**
	 * Builds a new list on each call, in declaration order, so callers may modify it.
	 */
	public static List<String> getAllIds() {
		List<String> ids = new ArrayList<String>();
		for (MarketCode code : MarketCode.values()) {
			ids.add(code.getId());
		}
		return ids;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * A catalog without a local enum needs no linking.
	 */
	@Override
	public boolean linkServerEnum(ItemCatalog enumCatalog) {
		return true;
	}
}
