/*
 * Fixed order-form field ids. getAllIds builds a new list of them in declaration order on each
 * call, so callers may change the result freely.
 */
package app.market.model.codes;

import java.util.ArrayList;
import java.util.List;

public enum OrderField {
	ORDER_BOERSENPLATZ("orderBoersenplatz"), ORDER_ORDERTYP("orderTyp");
	
	private String id;
	
	private OrderField(String id) {
		this.id = id; 
	}
	
	public static List<String> getAllIds() {
		List<String> ids = new ArrayList<String>();
		for (OrderField enumField : OrderField.values()) {
			ids.add(enumField.getId());
		}
		return ids;
	}

	public String getId() {
		return id;
	}
}
