/*
 * Standing order model extending ScheduledOrder, with its schedule held in a nested serializable
 * details object. convertToSEPADauerUeberweisung reads the details into a StandingOrder, splitting
 * dates into day, month and year and deriving a turnus string from time unit and period length.
 * updateDetails goes the other way, writing first and last execution dates from a StandingOrder as
 * formatted strings. Conversion dereferences the details object, so it must be non-null first, set
 * either by updateDetails or by the object's own data.
 */
package app.banking.account;

import app.log.AppLogFacade;
import app.log.CalendarUtils;
import app.log.FormatUtils;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.StandingOrder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Custom place holder for sepa standing orders.
 */
public class SepaStandingOrder extends ScheduledOrder {

    /**
     * Schedule details of the standing order.
     */
    public static class StandingOrderDetails implements Serializable {
        private static final long serialVersionUID = 1L;

        private String executeFirstTimeOn;
        private String lastScheduledDate;
        private String timeUnit;
        /**
         * Stays -1 until updateDetails sets it; -1 matches none of the lengths determineTurnus
         * knows, so it yields the default turnus.
         */
        private int periodLen = -1;
        /**
         * Requested day of month, kept unclamped so later months can use it up to their own
         * length.
         */
        private int execDay;
    }

    private static final long serialVersionUID = 1L;

    private String orderCurrencyCode;
	private String orderID;
	private Boolean cancelPossible;
	private Boolean modifyPossible;
	
	private String sepaDescriptor;

	private StandingOrderDetails standingOrderDetails;

	public SepaStandingOrder() {
	}
	
	public StandingOrder convertToSEPADauerUeberweisung(String sepaDescriptor ) {
		// If a date is missing or unparsable, its day and month/year parts stay null and first
		// month and year stay 0.
		Date firstExecDate = null;
		Integer firstExecDay = null;
		int firstExecMonth = 0;
		int firstExecYear = 0;
		Integer lastExecMonth = null;
		Integer lastExecYear = null;

		// Both dates share one try, so a ParseException on the first date skips reading the last
		// date.
		try {
			final Calendar calendar = Calendar.getInstance();
			firstExecDate = FormatUtils.parseCompactDate(standingOrderDetails.executeFirstTimeOn);
			if (firstExecDate != null) {
				calendar.setTime(firstExecDate);
				firstExecDay = calendar.get(Calendar.DATE);
				// Calendar.MONTH counts from 0, so adding 1 turns January into 1.
				firstExecMonth = calendar.get(Calendar.MONTH) + 1;
				firstExecYear = calendar.get(Calendar.YEAR);
			}

			Date lastExecDate = FormatUtils.parseCompactDate(standingOrderDetails.lastScheduledDate);
			if (lastExecDate != null) {
				calendar.setTime(lastExecDate);
				lastExecMonth = calendar.get(Calendar.MONTH) + 1;
				lastExecYear = calendar.get(Calendar.YEAR);
			}
		} catch (ParseException e) {
			// Exception nicht behandeln, wenn das Format nicht stimmt, dann
			// koennen wir einfach keine Daten anzeigen
			AppLogFacade.logErrorWithCause(
					StandingOrderDetails.class.getSimpleName(), NativeBridge.lookup(14035), e);
		}
	    String turnus = determineTurnus();

		// The !Boolean.FALSE.equals checks treat a null flag as true: null or TRUE give true, only
		// FALSE gives false.
		return new StandingOrder(getPaymtPurpose(), getPayeeAcct().getInhaber(),
				getPayeeAcct().getIban(), getPayeeAcct().getBic(),
				getOrderAmount(), false,
				Long.valueOf(standingOrderDetails.periodLen),
				turnus, !Boolean.FALSE.equals(cancelPossible),
				!Boolean.FALSE.equals(modifyPossible), firstExecDay, firstExecMonth, firstExecYear,
				lastExecMonth, lastExecYear, getOrderAcct().getInhaber(),
				getOrderAcct().getBic(), getOrderAcct().getIban(), this,
				sepaDescriptor);
	}

	/**
	 * timeUnit must be non-null because equals is called on it. Only a matching unit with period
	 * length 1, 2, 3, 6 or 12 picks one of five specific strings; any other combination falls back
	 * to the default.
	 */
	private String determineTurnus() {
		String turnus = null;
		if (standingOrderDetails.timeUnit.equals(NativeBridge.lookup(14028))) {
			if (standingOrderDetails.periodLen == 1) {
				turnus = NativeBridge.lookup(14029);
			} else if (standingOrderDetails.periodLen == 2) {
				turnus = NativeBridge.lookup(14030);
			} else if (standingOrderDetails.periodLen == 3) {
				turnus = NativeBridge.lookup(14031);
			} else if (standingOrderDetails.periodLen == 6) {
				turnus = NativeBridge.lookup(14032);
			} else if (standingOrderDetails.periodLen == 12) {
				turnus = NativeBridge.lookup(14033);
			}
		}
		if (turnus == null) {
			turnus = NativeBridge.lookup(14034);
		}
		return turnus;
	}

	public String getOrderCurrencyCode() {
		return orderCurrencyCode;
	}

	public String getOrderID() {
		return orderID;
	}
	
	public String getSepaDescriptor() {
		return sepaDescriptor;
	}

	public StandingOrderDetails getStandingOrderDetails() {
		return standingOrderDetails;
	}

	public Boolean isCancelPossible() {
		return cancelPossible;
	}

	public Boolean isModifyPossible() {
		return modifyPossible;
	}
	
	/**
	 * Builds the details object when absent, giving it a default time unit; an existing time unit
	 * is left unchanged.
	 */
	public void updateDetails(StandingOrder standingOrder, BankAccess bankAccess) {
	    if (this.standingOrderDetails == null) {        
	        this.standingOrderDetails = new StandingOrderDetails();
	        this.standingOrderDetails.timeUnit = NativeBridge.lookup(14036);
	    }
	    // The calendar starts at the current time and only year, month and day are set, so the
	    // time of day is kept from now.
	    Calendar cal = Calendar.getInstance();
	    // A null execution day selects the branch that uses the bank's last-day-of-month value and
	    // schedules the first execution on the month's last day.
	    Integer firstExecDay = standingOrder.getKeyTagDerAusfuehrung();
	    if (firstExecDay != null) {
	        int firstExecMonth = standingOrder.getKeyMonatDerErstenAusfuehrung();
	        int firstExecYear = standingOrder.getNumJahrDerErstenAusfuehrung();
            final int maxDay = CalendarUtils.daysInMonth(firstExecMonth, firstExecYear);
            // The day is capped at what CalendarUtils.daysInMonth returns, so day 31 with a
            // maximum of 30 becomes 30.
            cal.set(Calendar.DATE, firstExecDay <= maxDay ? firstExecDay : maxDay);
            cal.set(Calendar.MONTH, firstExecMonth - 1);
            cal.set(Calendar.YEAR, firstExecYear);
            this.standingOrderDetails.executeFirstTimeOn = FormatUtils.formatIsoDate(cal.getTime());
            // The uncapped day is stored, so a 31 stays 31 even when the first month was shorter.
            this.standingOrderDetails.execDay = firstExecDay;
	    } else {
	        this.standingOrderDetails.execDay = bankAccess.getSepaABPLastDayOfMonth();
	        int firstExecMonth = standingOrder.getKeyMonatDerErstenAusfuehrung();
            int firstExecYear = standingOrder.getNumJahrDerErstenAusfuehrung();
	        cal.set(Calendar.YEAR, firstExecYear);
	        cal.set(Calendar.MONTH, firstExecMonth - 1);
	        cal.set(Calendar.DATE, CalendarUtils.daysInMonth(firstExecMonth, firstExecYear));
	        this.standingOrderDetails.executeFirstTimeOn = FormatUtils.formatIsoDate(cal.getTime());
	    }
	    if (standingOrder.getKeyTagDerLetztmaligenAusfuehrung() != null) {
	        int lastExecMonth = standingOrder.getKeyMonatDerLetztmaligenAusfuehrung();
            int lastExecYear = standingOrder.getNumJahrDerLetztmaligenAusfuehrung();
            final int maxDay = CalendarUtils.daysInMonth(lastExecMonth, lastExecYear);
            // The stored execution day is capped again for the last month, e.g. 31 becomes 30 when
            // that month allows 30.
            int newDate = standingOrderDetails.execDay <= maxDay ? standingOrderDetails.execDay : maxDay;
            cal.set(Calendar.YEAR, lastExecYear);
            cal.set(Calendar.MONTH, lastExecMonth - 1);
            cal.set(Calendar.DATE, newDate);
            this.standingOrderDetails.lastScheduledDate = FormatUtils.formatIsoDate(cal.getTime());
	    } else {
	        // No last-day key means no end date, so conversion leaves the last month and year
	        // null.
	        this.standingOrderDetails.lastScheduledDate = null;
	    }
	    this.standingOrderDetails.periodLen = standingOrder.getKeyTurnus().intValue();
	}
	
    /**
     * Lets ScheduledOrder fill the accounts and descriptor, then supplies a fixed end-to-end id
     * and an amount of 1 where the superclass left them null.
     */
    public SepaStandingOrder(final Account orderAcct,
			final Account payeeAcct, final String sepaDescriptor) {
		super(orderAcct, payeeAcct, sepaDescriptor);
		if (getEndToEndId() == null) {
			setEndToEndId(NativeBridge.lookup(14027));
		}
		if (getOrderAmount() == null) {
			setOrderAmount(BigDecimal.valueOf(1));
		}
	}
}
