package app.market.model.codes;

import android.content.Context;

import java.math.BigDecimal;

import app.log.FormatUtils;
import app.model.catalog.EnumValue;
import de.sparda.banking.privat.R;

/**
 * Kind of price limit of a securities order, by its code in orders sent to and read from the
 * server.
 */
public enum LimitKind {
	/** No limit: the order is executed at the market price. */
	MARKT_ORDER(0L) {
		@Override
		public String printLimitValue(Context context, BigDecimal limit, EnumValue orderKind) {
			return context.getString(OrderKindUtils.isVerkauf(orderKind) ? R.string.limit_art_marktorder_verkauf
					: R.string.limit_art_marktorder_kauf);
		}
	},
	/** The order is executed at the limit or better. */
	LIMIT_ORDER(1L) {
		@Override
		public String printLimitValue(Context context, BigDecimal limit, EnumValue orderKind) {
			return limit == null ? null : FormatUtils.formatAmount(limit.doubleValue());
		}
	};

	private final long code;

	private LimitKind(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}

	/**
	 * The kind with the code, or null for no or an unknown code.
	 */
	public static LimitKind getValue(Long code) {
		if (code != null) {
			for (LimitKind kind : values()) {
				if (kind.code == code.longValue()) {
					return kind;
				}
			}
		}
		return null;
	}

	/**
	 * The limit as shown to the user: the amount, or for a market order its wording for the kind
	 * of order (buy or sell).
	 */
	public abstract String printLimitValue(Context context, BigDecimal limit, EnumValue orderKind);
}
