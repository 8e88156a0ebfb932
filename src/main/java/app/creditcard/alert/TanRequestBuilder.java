/*
 * Collects an access id, a TAN challenge and an alert config through chained setters and passes
 * them to the OrderReservation constructor together with the remaining fields.
 */
package app.creditcard.alert;

import app.banking.order.OrderReservation;
import de.belbenia.smartphone.android.banking.model.GvDataSection;
import de.belbenia.smartphone.android.banking.model.TanChallenge;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Only access id, challenge and alert config can be set, so gvId, recipient bank, amounts and
 * validity stay null.
 */
public class TanRequestBuilder {

	private String accessId;
	private TanChallenge challenge;
	private GvDataSection alertConfig;
	private String gvId;
	private String recipientBank;
	private BigDecimal advanceInterest;
	private BigDecimal provisionalOrderValue;
	private String validUntil;
	private Date validUntilDate;

	public TanRequestBuilder setAccessId(String accessId) {
		this.accessId = accessId;
		return this;
	}

	public TanRequestBuilder setChallenge(TanChallenge challenge) {
		this.challenge = challenge;
		return this;
	}

	public TanRequestBuilder setAlertConfig(GvDataSection alertConfig) {
		this.alertConfig = alertConfig;
		return this;
	}

	public OrderReservation build() {
		// The argument order must match the OrderReservation constructor. build may be called
		// before any setter, in which case those fields are passed as null too.
		return new OrderReservation(accessId, challenge, alertConfig, gvId, recipientBank, advanceInterest, provisionalOrderValue, validUntil, validUntilDate);
	}

}
