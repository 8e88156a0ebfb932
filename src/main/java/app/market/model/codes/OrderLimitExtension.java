/*
 * Maps server limit-extension codes to constants, each carrying a fixed flag set. The flags answer
 * the order form's questions: whether the extension fits a buy or sell and a limited or unlimited
 * order, what may be edited, and whether it is a stop. A static map resolves codes. linkValues
 * attaches catalog items to the constants, and the description getter reads them until
 * unlinkValues clears them.
 */
package app.market.model.codes;

import app.log.CalendarUtils;
import app.model.catalog.CatalogItem;
import app.model.catalog.ItemCatalog;
import app.model.catalog.Marker;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <code>OrderLimitExtension</code>
 * </p>
 *
 * UI-nahe Repräsentation der vom Server stammenden Limit-Zusatzarten.
 */
public enum OrderLimitExtension implements Marker {
	KEIN_ZUSATZ(0L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED,
			OrderLimitFlag.VALID_IF_NOT_LIMITED, OrderLimitFlag.LIMIT_TYPE_EDITABLE, OrderLimitFlag.LIMIT_ASSIGNABLE,
			OrderLimitFlag.GUELTIG_BIS_EDITABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	STOP_BUY(1L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_IF_NOT_LIMITED, OrderLimitFlag.STOP,
			OrderLimitFlag.GUELTIG_BIS_EDITABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	STOP_BUY_LIMIT(2L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_IF_LIMITED, OrderLimitFlag.STOP,
			OrderLimitFlag.GUELTIG_BIS_EDITABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	STOP_LOSS(3L, EnumSet.of(OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_NOT_LIMITED, OrderLimitFlag.STOP,
			OrderLimitFlag.GUELTIG_BIS_EDITABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	STOP_LOSS_LIMIT(4L, EnumSet.of(OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED, OrderLimitFlag.STOP,
			OrderLimitFlag.GUELTIG_BIS_EDITABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	IMMEDIATE_OR_CANCEL(5L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED,
			OrderLimitFlag.LIMIT_ASSIGNABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	FILL_OR_KILL(6L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED,
			OrderLimitFlag.LIMIT_ASSIGNABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	/**
	 * Unlike the other auction constants, this one lacks GUELTIG_BIS_TODAY_VALID, so
	 * isGueltigBisValidIfToday can reject a validity date on the current day.
	 */
	XETRA_OPENING_AUCTION(7L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED,
			OrderLimitFlag.VALID_IF_NOT_LIMITED, OrderLimitFlag.LIMIT_TYPE_EDITABLE, OrderLimitFlag.LIMIT_ASSIGNABLE,
			OrderLimitFlag.GUELTIG_BIS_EDITABLE)),

	XETRA_AUCTION(8L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED,
			OrderLimitFlag.VALID_IF_NOT_LIMITED, OrderLimitFlag.LIMIT_TYPE_EDITABLE, OrderLimitFlag.LIMIT_ASSIGNABLE,
			OrderLimitFlag.GUELTIG_BIS_EDITABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	XETRA_CLOSING_AUCTION(9L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED,
			OrderLimitFlag.VALID_IF_NOT_LIMITED, OrderLimitFlag.LIMIT_TYPE_EDITABLE, OrderLimitFlag.LIMIT_ASSIGNABLE,
			OrderLimitFlag.GUELTIG_BIS_EDITABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	ALL_OR_NONE(10L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED, OrderLimitFlag.LIMIT_ASSIGNABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	ERSTER_KURS(11L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED,
			OrderLimitFlag.VALID_IF_NOT_LIMITED, OrderLimitFlag.LIMIT_ASSIGNABLE, OrderLimitFlag.GUELTIG_BIS_EDITABLE)),

	ONE_CANCELS_OTHER(12L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_LIMITED,
			OrderLimitFlag.VALID_IF_NOT_LIMITED, OrderLimitFlag.ADDITIONAL, OrderLimitFlag.GUELTIG_BIS_EDITABLE,
			OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	TRAILING_STOP(13L, EnumSet.of(OrderLimitFlag.VALID_FOR_BUY, OrderLimitFlag.VALID_FOR_SELL, OrderLimitFlag.VALID_IF_NOT_LIMITED,
			OrderLimitFlag.ADDITIONAL, OrderLimitFlag.GUELTIG_BIS_EDITABLE, OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)),

	/**
	 * Carries no flags, so isValid returns false for every argument pair and every flag query is
	 * false. isLimitEditable still returns true for a non-null limit.
	 */
	UNBEKANNTER_ZUSATZ(20L, EnumSet.noneOf(OrderLimitFlag.class));

	public static final String ENUM_ID = "orderLimitZusatz";

	/**
	 * Filled in the static block, which runs after all constants exist. Codes are distinct, so no
	 * entry is overwritten. Codes without a constant, e.g. 15, give null from getValue.
	 */
	private static final Map<Long, OrderLimitExtension> VALUES_MAP = new HashMap<Long, OrderLimitExtension>();
	static {
		for (OrderLimitExtension e : OrderLimitExtension.values()) {
			VALUES_MAP.put(e.getCode(), e);
		}
	}

	private long code;
	private EnumSet<OrderLimitFlag> flags;
	/**
	 * One field per constant, so a link is visible to every user of the enum. It is set only by
	 * linkValues and cleared by unlinkValues.
	 */
	private CatalogItem serverValue;

	private OrderLimitExtension(long code, EnumSet<OrderLimitFlag> flags) {
		this.code = code;
		this.flags = flags;
	}

	@Override
	public long getCode() {
		return code;
	}

	public CatalogItem getPrefetchedServerEnumValue() {
		return serverValue;
	}

	@Override
	public String getPrefetchedShortDescription() {
		return serverValue == null ? null : serverValue.getDescription();
	}

	public boolean isAdditionalLimit() {
		return flags.contains(OrderLimitFlag.ADDITIONAL);
	}

	public boolean isGueltigBisEditable() {
		return flags.contains(OrderLimitFlag.GUELTIG_BIS_EDITABLE);
	}

	/**
	 * Returns true when no date is given or the extension carries GUELTIG_BIS_TODAY_VALID.
	 * Otherwise both calendars pass through CalendarUtils.clearTime, and the result is true only
	 * if their millisecond values differ. For example, with ERSTER_KURS a date whose normalised
	 * value equals today's gives false.
	 */
	public boolean isGueltigBisValidIfToday(Date gueltigBis) {

		if (gueltigBis != null && !flags.contains(OrderLimitFlag.GUELTIG_BIS_TODAY_VALID)) {

			Calendar today = Calendar.getInstance();
			CalendarUtils.clearTime(today);

			Calendar gueltigkeitsDatum = Calendar.getInstance();
			gueltigkeitsDatum.setTime(gueltigBis);
			CalendarUtils.clearTime(gueltigkeitsDatum);

			return today.getTimeInMillis() != gueltigkeitsDatum.getTimeInMillis();

		} else {

			return true;

		}

	}

	/**
	 * A limit already entered keeps the field editable. With a null limit only LIMIT_ASSIGNABLE
	 * constants allow it, so STOP_BUY with null gives false.
	 */
	public boolean isLimitEditable(BigDecimal limit) {
		return (limit != null) || flags.contains(OrderLimitFlag.LIMIT_ASSIGNABLE);
	}

	public boolean isLimitTypeEditable() {
		return flags.contains(OrderLimitFlag.LIMIT_TYPE_EDITABLE);
	}

	/**
	 * && binds before ||. The four STOP constants count as stops whatever the argument, while
	 * ONE_CANCELS_OTHER and TRAILING_STOP count only when isZusatzlimit is true.
	 */
	public boolean isStopLimit(boolean isZusatzlimit) {
		return flags.contains(OrderLimitFlag.STOP) || isZusatzlimit && flags.contains(OrderLimitFlag.ADDITIONAL);
	}

	/**
	 * Both the buy/sell flag and the limited/unlimited flag must match. For example, STOP_BUY with
	 * buy=true and limit=false passes, but with limit=true it fails, since it lacks
	 * VALID_IF_LIMITED.
	 */
	public boolean isValid(boolean buy, boolean limit) {
		return ((buy && flags.contains(OrderLimitFlag.VALID_FOR_BUY)) || (!buy && flags.contains(OrderLimitFlag.VALID_FOR_SELL))) && ((limit && flags.contains(OrderLimitFlag.VALID_IF_LIMITED)) || (!limit && flags.contains(OrderLimitFlag.VALID_IF_NOT_LIMITED)));
	}

	public static OrderLimitExtension getValue(long code) {
		return VALUES_MAP.get(code);
	}

	public String getEnumId() {
		return ENUM_ID;
	}

	/**
	 * Returns true whenever the catalog name matches, even if no item code matched. Unknown codes
	 * are skipped, and a later item with the same code replaces an earlier one. Links for codes
	 * absent from this catalog stay unless unlinkValues runs first.
	 */
	public static boolean linkValues(ItemCatalog itemList) {
		if (ENUM_ID.equals(itemList.getName())) {
			for (CatalogItem item : itemList.getItems()) {
				OrderLimitExtension markerEnum = OrderLimitExtension.VALUES_MAP.get(item.getCode());
				if (markerEnum != null) {
					markerEnum.serverValue = item;
				}
			}
			return true;
		}
		return false;
	}

	public static void unlinkValues() {
		for (OrderLimitExtension markerEnum : OrderLimitExtension.values()) {
			markerEnum.serverValue = null;
		}
	}

	enum OrderLimitFlag {
		VALID_FOR_BUY, VALID_FOR_SELL, VALID_IF_LIMITED, VALID_IF_NOT_LIMITED, STOP, ADDITIONAL, LIMIT_TYPE_EDITABLE, LIMIT_ASSIGNABLE, GUELTIG_BIS_EDITABLE, GUELTIG_BIS_TODAY_VALID
	}
}
