/*
 * Classifies an order-kind EnumValue as buy, sell or subscription. It uses flags whose names come
 * from NativeBridge, and maps the value to its short code or to an Android string resource. A null
 * value fails every flag test.
 */
package app.market.model.codes;

import de.sparda.banking.privat.R;

import app.model.catalog.EnumValue;
import app.strings.NativeBridge;

public final class OrderKindUtils {

	public final static String KAUF = "K";
	public final static String VERKAUF = "V";

	private final static String FLAG_AUFTRAGSART_KAUF = "isAuftragsartKauf";
	private final static String FLAG_AUFTRAGSART_VERKAUF = "isAuftragsartVerkauf";
	private final static String FLAG_AUFTRAGSART_ZEICHNUNG = "isAuftragsartZeichnung";
	
	private OrderKindUtils() {
	}

	public static String getCode(EnumValue orderKind) {
		return (orderKind == null) ? null : orderKind.getShortText();
	}

	/**
	 * Buy is tested first, then sell. Anything else, including null or a value with no flag,
	 * yields the subscription text, and a value flagged as both buy and sell shows as buy.
	 */
	public static int getNameId(EnumValue orderKind) {
		return isKauf(orderKind) ? R.string.order_geschaeftsart_kauf : (isVerkauf(orderKind) ? R.string.order_geschaeftsart_verkauf
				: R.string.order_geschaeftsart_zeichnung);
	}

	public static boolean isKauf(EnumValue orderKind) {
		return (orderKind != null) && orderKind.isFlagSet(NativeBridge.getString(15392));
	}

	public static boolean isVerkauf(EnumValue orderKind) {
		return (orderKind != null) && orderKind.isFlagSet(NativeBridge.getString(15393));
	}

	public static boolean isZeichnung(EnumValue orderKind) {
		return (orderKind != null) && orderKind.isFlagSet(NativeBridge.getString(15394));
	}
}
