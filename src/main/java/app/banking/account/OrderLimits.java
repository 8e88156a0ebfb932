/*
 * SepaLimits values for one order type: lead-time bounds, maximum purpose length, and the
 * available month days and period length, kept as strings. Only getters exist, so values arrive
 * from inside the class or by reflection.
 */
package app.banking.account;

import de.belbenia.smartphone.android.banking.model.SepaLimits;

public final class OrderLimits implements SepaLimits {

    private int maxLeadTime;
    private int maxPaymtPurposeLength;
    private int minLeadTime;
    private String monthDaysAvailable;
    private String periodLenInMonths;

    private OrderLimits() {
    }

    public int getMaxLeadTime() {
        return maxLeadTime;
    }

    public int getMaxPaymtPurposeLength() {
        return maxPaymtPurposeLength;
    }

    public int getMinLeadTime() {
        return minLeadTime;
    }

    public String getMonthDaysAvailable() {
        return monthDaysAvailable;
    }

    public String getPeriodLenInMonths() {
        return periodLenInMonths;
    }
}
