/*
 * Serializable set of criteria for filtering transactions: a category, a TimePeriod, and lower and
 * upper amount bounds. The constructor sets all four, and each one can be replaced later through
 * its setter. Nothing here checks for null values or that amountFrom is not above amountTo.
 */
package de.belbenia.smartphone.android.banking.model;

import de.belbenia.smartphone.android.banking.frontend.banking.TransactionFilter.TimePeriod;

import java.io.Serializable;
import java.math.BigDecimal;

public class TransactionFilter implements Serializable {

  /**
   * A fixed stream version lets saved instances still deserialize after compatible changes to the
   * class.
   */
  private static final long serialVersionUID = -6627454594573768459L;

  private String category;

  private TimePeriod period;

  /**
   * Either bound may be null; this class gives null no meaning of its own.
   */
  private BigDecimal amountFrom;

  private BigDecimal amountTo;

  public TransactionFilter(final String category, final TimePeriod period, final BigDecimal amountFrom, final BigDecimal amountTo) {
    this.category = category;
    this.period = period;
    this.amountFrom = amountFrom;
    this.amountTo = amountTo;
  }

  public BigDecimal getAmountFrom() {
    return amountFrom;
  }

  public BigDecimal getAmountTo() {
    return amountTo;
  }

  public String getCategory() {
    return category;
  }

  public TimePeriod getPeriod() {
    return period;
  }

  public void setAmountFrom(final BigDecimal amountFrom) {
    this.amountFrom = amountFrom;
  }

  public void setAmountTo(final BigDecimal amountTo) {
    this.amountTo = amountTo;
  }

  public void setCategory(final String category) {
    this.category = category;
  }

  public void setPeriod(final TimePeriod period) {
    this.period = period;
  }

}
