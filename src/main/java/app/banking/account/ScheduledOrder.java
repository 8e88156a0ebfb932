/*
 * Serializable base for a scheduled payment order: order and payee accounts, amount, order type,
 * end-to-end ID, purpose, and a scheduled or start date. Dates are stored as ISO strings through
 * FormatUtils. getScheduledDateAsDate parses the scheduled date lazily and caches the Date.
 * setScheduledDate clears that cache so the next read parses again.
 */
package app.banking.account;

import app.log.FormatUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

public class ScheduledOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private Account orderAcct;
    private Account payeeAcct;
    private BigDecimal orderAmount;
    private String orderType;
    private String endToEndId;
    private String paymtPurpose;
    private String scheduledDate;
    private String startDate;
    /**
     * Parsed cache of scheduledDate; null means not parsed yet or parsing failed.
     */
    private Date scheduledDateAsDate;

    public ScheduledOrder() {
    }

    public ScheduledOrder(Account orderAcct) {
        // Casting null to Date selects the start-date constructor. An untyped null would also
        // match the overload taking a payee Account, making the call ambiguous.
        this(orderAcct, (Date) null, null);
    }

    public ScheduledOrder(Account orderAcct, Account payeeAcct, String orderType) {
        this.orderAcct = orderAcct;
        this.payeeAcct = payeeAcct;
        this.orderType = orderType;
    }

    /**
     * Sets only the scheduled date; startDate stays null, just as the start-date constructor
     * leaves scheduledDate null.
     */
    public ScheduledOrder(Account orderAcct, Account payeeAcct,
                          String endToEndId, BigDecimal orderAmount,
                          String paymtPurpose, Date scheduledDate, String orderType) {
        this.endToEndId = endToEndId;
        this.orderAcct = orderAcct;
        this.payeeAcct = payeeAcct;
        this.orderAmount = orderAmount;
        this.paymtPurpose = paymtPurpose;
        // A null date leaves scheduledDate null instead of formatting it.
        if (scheduledDate != null)
            this.scheduledDate = FormatUtils.formatIsoDate(scheduledDate);
        this.orderType = orderType;
    }

    public ScheduledOrder(Account orderAcct, Date startDate, String orderType) {
        this.orderAcct = orderAcct;
        this.orderType = orderType;
        if (startDate != null)
            this.startDate = FormatUtils.formatIsoDate(startDate);
    }

    public String getEndToEndId() {
        return endToEndId;
    }

    public Account getOrderAcct() {
        return orderAcct;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public String getOrderType() {
        return orderType;
    }

    public Account getPayeeAcct() {
        return payeeAcct;
    }

    public String getPaymtPurpose() {
        return paymtPurpose;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public Date getScheduledDateAsDate() {
        // A failed parse also clears scheduledDate. Later calls then return null without retrying,
        // and getScheduledDate reports null too.
        if (scheduledDateAsDate == null && scheduledDate != null) {
            try {
                scheduledDateAsDate = FormatUtils.parseIsoDate(scheduledDate);
            } catch (ParseException e) {
                scheduledDate = null;
            }
        }
        return scheduledDateAsDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndToEndId(String endToEndId) {
        this.endToEndId = endToEndId;
    }

    public void setOrderAcct(Account orderAcct) {
        this.orderAcct = orderAcct;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayeeAcct(Account payeeAcct) {
        this.payeeAcct = payeeAcct;
    }

    public void setPaymtPurpose(String paymtPurpose) {
        this.paymtPurpose = paymtPurpose;
    }

    public void setScheduledDate(Date scheduledDate) {
        this.scheduledDate = FormatUtils.formatIsoDate(scheduledDate);
        // Without this reset, getScheduledDateAsDate would keep returning the date parsed before
        // the change.
        this.scheduledDateAsDate = null;
    }
}
