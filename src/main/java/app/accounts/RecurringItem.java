/*
 * Adds display and text-output helpers to a recurring BankingService entry. getName finds the
 * linked account through ReportDataSource using the total and payment method. The date and
 * frequency getters turn stored values into display strings, and isExpense and isValid check the
 * amount and the required fields. describe and describeFull build text records by joining
 * NativeBridge fragments with the entry's fields; describeFull also writes getKey() first and uses
 * its own set of fragments.
 */
package app.accounts;

import app.billing.model.BankingService;
import app.finance.common.StringResourceIds;
import f.g.a.a.reports.ReportDataSource;
import app.finance.AppConfig;
import app.finance.util.FinanceDateUtils;
import app.strings.NativeBridge;

public class RecurringItem extends BankingService {
    public String getName() {
        // The lookup result is cast to AccountItem, so a non-null result of another type throws
        // ClassCastException; a null result falls back to a fixed NativeBridge string.
        AccountItem accountItem = (AccountItem) ReportDataSource.getInstance().findTransaction(getTotal(), getPaymentMethod());
        String name = accountItem != null ? accountItem.displayTitle() : NativeBridge.text(13736);
        return name;
    }

    public String getStartDateText() {
        return FinanceDateUtils.formatDate(getStartDate(), false);
    }

    public String getEndDateText() {
        return FinanceDateUtils.formatDate(getEndDate(), false);
    }

    public String getFrequencyText() {
        // Each Frequency constant is tested in turn with ==, so a null frequency or any constant
        // not listed reaches the final NativeBridge fallback without throwing.
        String freq = getFrequency() == Frequency.WEEKLY ? AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_pattern_weekly) :
                getFrequency() == Frequency.MONTHLY_TWICE ? AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_pattern_monthly_twice) :
                        getFrequency() == Frequency.MONTHLY ? AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_pattern_monthly) :
                                getFrequency() == Frequency.EVERY_TWO_MONTHS ? AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_pattern_every_two_months) :
                                        getFrequency() == Frequency.ANNUAL_TWICE ? AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_pattern_anual_twice) :
                                                getFrequency() == Frequency.ANNUAL ? AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_pattern_anual) :
                                                        getFrequency() == Frequency.ONE_TIME ? AppConfig.getInstance().getContext().getString(StringResourceIds.calendar_pattern_only_once) : NativeBridge.text(13737);

        return freq;
    }

    public boolean isExpense() {
        // Only a strictly negative amount counts, so a null or zero amount gives false.
        return getAmount() != null && getAmount().getValue() < 0;
    }

    public boolean isValid() {
        // Every condition must hold, and the last one accepts either a non-zero total or a set
        // payment method. For example, label "Rent", category 3, amount -800 and a start date, but
        // with total 0 and no payment method, is invalid.
        return getLabel() != null && getLabel().length() > 0 &&
                getCategoryId() > 0 && getAmount() != null && getAmount().getValue() != 0 &&
                getStartDate() != null && (getTotal() != 0 || getPaymentMethod() != null);
    }

    /**
     * Reads getAmount() and getFrequency() without null checks, so both must be set before
     * calling. Status is written as 1 for active and 0 otherwise.
     */
    public String describe() {
        StringBuffer buffer = new StringBuffer();
        String date = FinanceDateUtils.formatDateShort(getStartDate());
        int status = isActive() ? 1 : 0;

        buffer.append(NativeBridge.text(13738));
        buffer.append(NativeBridge.text(13739) + getFrequency().getCode() + NativeBridge.text(13740));
        buffer.append(NativeBridge.text(13741) + getLabel() + NativeBridge.text(13742));
        buffer.append(NativeBridge.text(13743) + getCategoryId() + NativeBridge.text(13740));
        buffer.append(NativeBridge.text(13744) + getAmount().getValue() + NativeBridge.text(13740));
        buffer.append(NativeBridge.text(13745) + getAmount().getCurrencyCode() + NativeBridge.text(13742));
        buffer.append(NativeBridge.text(13746) + date + NativeBridge.text(13742));
        buffer.append(NativeBridge.text(13747) + status);


        // Total and payment method appear only when the total is non-zero, the payment method
        // only when one is set.
        if (getTotal() != 0) {
            buffer.append(NativeBridge.text(13748) + getTotal() + NativeBridge.text(13740));
            if (getPaymentMethod() != null) {
                buffer.append(NativeBridge.text(13749) + getPaymentMethod().getCode());
            }
        }

        // The end-date section is left out entirely when no end date is set.
        if (getEndDate() != null) {
            buffer.append(NativeBridge.text(13750) + FinanceDateUtils.formatDateShort(getEndDate()) + NativeBridge.text(13751));

        }

        buffer.append(NativeBridge.text(13752));
        return buffer.toString();
    }


    public String describeFull() {
        // Has the same layout as describe but starts with getKey() and uses its own fragment ids,
        // so a change to one format does not carry over to the other. getAmount() and
        // getFrequency() must be non-null here as well.
        StringBuffer buffer = new StringBuffer();
        String date = FinanceDateUtils.formatDateShort(getStartDate());
        int status = isActive() ? 1 : 0;

        buffer.append(NativeBridge.text(13753));
        buffer.append(NativeBridge.text(13754) + getKey() + NativeBridge.text(13755));
        buffer.append(NativeBridge.text(13756) + getFrequency().getCode() + NativeBridge.text(13755));
        buffer.append(NativeBridge.text(13757) + getLabel() + NativeBridge.text(13758));
        buffer.append(NativeBridge.text(13759) + getCategoryId() + NativeBridge.text(13755));
        buffer.append(NativeBridge.text(13760) + getAmount().getValue() + NativeBridge.text(13755));
        buffer.append(NativeBridge.text(13761) + getAmount().getCurrencyCode() + NativeBridge.text(13758));
        buffer.append(NativeBridge.text(13762) + date + NativeBridge.text(13758));
        buffer.append(NativeBridge.text(13763) + status);


        // As in describe, the payment method code is written only inside the non-zero-total
        // branch, so a set method with a total of 0 is left out.
        if (getTotal() != 0) {
            buffer.append(NativeBridge.text(13764) + getTotal() + NativeBridge.text(13755));
            if (getPaymentMethod() != null) {
                buffer.append(NativeBridge.text(13765) + getPaymentMethod().getCode());
            }
        }

        if (getEndDate() != null) {
            buffer.append(NativeBridge.text(13766) + FinanceDateUtils.formatDateShort(getEndDate()) + NativeBridge.text(13767));

        }

        buffer.append(NativeBridge.text(13768));
        return buffer.toString();
    }

}
