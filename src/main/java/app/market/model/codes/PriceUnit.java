/*
 * Price unit codes paired with the symbol returned by getValue.
 */
package app.market.model.codes;

public enum PriceUnit {
	
	EUR(2L,"EUR"),  PROZENT(1L,"%");
	
	private long code;
	private String value;
	
	private PriceUnit(long code, String value) {
		this.code = code;
		this.value = value;
	}
	
	/**
	 * Scans both constants. An unknown code returns null, and a null code throws
	 * NullPointerException when unboxed.
	 */
	public static PriceUnit getEnumForCode(Long code) {
		PriceUnit priceUnit = null;
		for (PriceUnit p : PriceUnit.values()) {
			if (p.code==code.longValue()) {
				priceUnit = p; 
			}
		}
		return priceUnit;
	} 
	
	public String getValue() {
		return value;
	}
}
