package app.creditcard.alert;

import app.banking.order.OrderReservation;
import de.belbenia.smartphone.android.banking.model.GvDataSection;
import de.belbenia.smartphone.android.banking.model.TanChallenge;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Only access id, account and alert config can be set, so recipient, reference, amounts, currency
 * and timestamp stay null.
 */
public class TanRequestBuilder {

	private String accessId;
	private TanChallenge account;
	private GvDataSection alertConfig;
	private String recipient;
	private String reference;
	private BigDecimal amount;
	private BigDecimal fee;
	private String currency;
	private Date timestamp;

	public TanRequestBuilder setAccessId(String accessId) {
		this.accessId = accessId;
		return this;
	}

	public TanRequestBuilder setAccount(TanChallenge account) {
		this.account = account;
		return this;
	}

	public TanRequestBuilder setAlertConfig(GvDataSection alertConfig) {
		this.alertConfig = alertConfig;
		return this;
	}

	public OrderReservation build() {
		// Each call creates a new reservation from the current fields.
		return new OrderReservation(accessId, account, alertConfig, recipient, reference, amount, fee, currency, timestamp);
	}

}
