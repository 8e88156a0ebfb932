/*
 * FormattedValue built from a Gson JSON node holding a BigDecimal and a scale, both read from
 * members of that node.
 */
package de.belbenia.smartphone.android.banking.model;

import app.log.FormatUtils;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public class DecimalValueElement extends FormattedValue {
	
	private static final long serialVersionUID = 5562587216630777489L;
	private static final String DECIMALTYP = "DECIMAL";
	private BigDecimal decimalValue;
	private int scale;

	public DecimalValueElement(JsonObject jsonNode) {
		super(pssssqh.n_2.a(15014), jsonNode);
		this.decimalValue = jsonNode.get(pssssqh.n_2.a(15015)).getAsBigDecimal();
		this.scale = jsonNode.get(pssssqh.n_2.a(15016)).getAsInt();
	}

	@Override
	public String formatValue() {
		// The value passes through double first, so digits beyond double precision are lost before
		// it is formatted with the stored scale.
		return FormatUtils.formatDecimals(decimalValue.doubleValue(), scale);
	}
	
	public BigDecimal getDecimalValue() {
		return decimalValue;
	}
	
	public int getScale() {
		return scale;
	}
}
