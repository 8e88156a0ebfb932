package app.accounts;

import app.strings.NativeBridge;

/**
 * Additional account details.
 */
public class AccountDetails {
    
    /** Current balance. */
    private double balance;
    
    /** Credit limit. */
    private double creditLimit;
    
    /** Interest rate. */
    private float interestRate;
    
    /** Monthly fee. */
    private float monthlyFee;
    
    /** Accrued interest. */
    private float accruedInterest;
    
    /** Pending amount. */
    private float pendingAmount;
    
    /** Product label. */
    private String productLabel;
    
    /** Color used for labels. */
    private int color;
    
    /** Time stamp. */
    private Long timestamp;
    
    /**
     * Returns the account balance.
     */
    public double getBalance() {
        return balance;
    }
    
    /**
     * Returns the credit limit.
     */
    public double getCreditLimit() {
        return creditLimit;
    }
    
    /**
     * Sets the interest rate.
     */
    public void setInterestRate(float interestRate) {
        this.interestRate = interestRate;
    }
    
    /**
     * Returns the product label.
     */
    public String getProductLabel() {
        return productLabel;
    }
    
    /**
     * Returns the first part of the product label, or a default text when the label is empty.
     */
    public String getProductName() {
        if (productLabel != null && productLabel.length() > 0) {
            // String.split treats the separator as a regular expression. A label without a match
            // is returned whole, and a label that starts with a match gives an empty first part.
            return productLabel.split(NativeBridge.getString(13696))[0];
        }
        // Used for both a null and an empty label.
        return NativeBridge.getString(13697);
    }
    
    /**
     * Returns the color used for labels.
     */
    public int getColor() {
        return color;
    }
    
    /**
     * Pending amount.
     */
    public float getPendingAmount() {
        return pendingAmount;
    }
    
    /**
     * Returns monthly fees.
     */
    public float getMonthlyFee() {
        return monthlyFee;
    }
    
    /**
     * Interest rate.
     */
    public float getInterestRate() {
        return interestRate;
    }
    
    /**
     * Accrued interest.
     */
    public float getAccruedInterest() {
        return accruedInterest;
    }
    
    /**
     * Sets the account balance.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }
    
    /**
     * Sets the credit limit.
     */
    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }
    
    /**
     * Returns the timestamp.
     */
    public Long getTimestamp() {
        return timestamp;
    }
    
    /**
     * Set accrued interest.
     */
    public void setAccruedInterest(float accruedInterest) {
        this.accruedInterest = accruedInterest;
    }
    
    /**
     * Set the product label.
     */
    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }
    
    /**
     * Sets the monthly fee.
     */
    public void setMonthlyFee(float monthlyFee) {
        this.monthlyFee = monthlyFee;
    }
    
    /**
     * Sets the color used for labels.
     */
    public void setColor(int color) {
        this.color = color;
    }
    
    /**
     * Set pending amount.
     */
    public void setPendingAmount(float pendingAmount) {
        this.pendingAmount = pendingAmount;
    }
    
    /**
     * Timestamp.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
