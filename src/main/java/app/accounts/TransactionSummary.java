package app.accounts;

import app.billing.model.PaymentType;
import app.billing.model.Invoice;
import app.billing.model.Money;
import app.finance.util.FinanceDateUtils;
import app.strings.NativeBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * PaymentType with display helpers, plus grouping of charges into invoices.
 */
public class TransactionSummary extends PaymentType {
    /**
     * Groups charges whose getCategoryId values compare equal, in order of first appearance.
     * Category label, colour and currency come from the first charge of each group. Later charges
     * only add their amount to the group's total. An empty list gives an empty result.
     * The scan is linear over the existing groups for each charge.
     */
    public static ArrayList<Invoice> groupTransactions(ArrayList<PaymentType> charges) {
        ArrayList<Invoice> invoices = new ArrayList<>();

        Invoice group;
        double grandTotal;

        for (PaymentType charge : charges) {
            boolean bFound = false;

            for (Invoice i : invoices) {
                if (i.getCategoryId() == charge.getCategoryId()) {
                    group = i;
                    group.getEntries().add(charge);
                    grandTotal = group.getTotal().getValue() + charge.getAmount().getValue();
                    group.getTotal().setValue(grandTotal);
                    bFound = true;
                    break;
                }
            }

            if (!bFound) {
                Invoice invoice = new Invoice();
                invoice.setCategoryId(charge.getCategoryId());
                invoice.setCategoryLabel(charge.getCategoryLabel());
                invoice.setCategoryColor(charge.getCategoryColor());

                ArrayList<PaymentType> groupCharges = new ArrayList<>();
                groupCharges.add(charge);

                invoice.setEntries(groupCharges);
                // The group keeps its own Money, so the setValue on later matches does not change
                // the first charge's amount.
                invoice.setTotal(new Money(charge.getAmount().getValue(), charge.getAmount().getCurrencyCode())); // make a copy of the amount
                invoices.add(invoice);
            }
        }

        return invoices;
    }


    public String getFormattedDate() {
        return FinanceDateUtils.formatDate(getDate(), true);
    }

    public String getFullDate() {
        // A null date gives the fallback text instead of a formatted date.
        return getDate() != null ? new SimpleDateFormat(NativeBridge.text(13701), Locale.getDefault()).format(getDate()) : NativeBridge.text(13702);
    }

    /**
     * A charge counts as unscheduled when it has an empty date or a sequence of 0.
     */
    public boolean isUnscheduled() {
        return FinanceDateUtils.isEmptyDate(getDate()) || getSequence() == 0;
    }

    public String describeForAdd() {
        StringBuilder builder = new StringBuilder();
        String dateStr = FinanceDateUtils.formatDateTime(getDate());
        String status = isPosted() ? NativeBridge.text(13703) : NativeBridge.text(13704);


        builder.append(NativeBridge.text(13705)).append(NativeBridge.text(13706)).append(getMemo())
                .append(NativeBridge.text(13707)).append(NativeBridge.text(13708)).append(getAmount().getValue())
                .append(NativeBridge.text(13709)).append(NativeBridge.text(13710)).append(dateStr)
                .append(NativeBridge.text(13707)).append(NativeBridge.text(13711)).append(getCategoryId())
                .append(NativeBridge.text(13709)).append(NativeBridge.text(13712)).append(status).append(NativeBridge.text(13707))
                .append(NativeBridge.text(13713))
                .append(NativeBridge.text(13714));

        return builder.toString();
    }

    /**
     * Both branches write the same fields, except that cash-pending charges also include the amount
     * value. getMethod() must be non-null.
     */
    public String describeFull() {
        StringBuilder builder = new StringBuilder();
        String dateStr = FinanceDateUtils.formatDateTime(getDate());
        String status = isPosted() ? NativeBridge.text(13715) : NativeBridge.text(13716);

        builder.append(NativeBridge.text(13717));

        if (isCashPending()) {
            builder.append(NativeBridge.text(13726) + dateStr + NativeBridge.text(13727));
            builder.append(NativeBridge.text(13725) + getCategoryId() + NativeBridge.text(13728));
            builder.append(NativeBridge.text(13724) + getMemo() + NativeBridge.text(13727));
            builder.append(NativeBridge.text(13729) + getAmount().getValue() + NativeBridge.text(13728));
            builder.append(NativeBridge.text(13723) + status + NativeBridge.text(13727));
            builder.append(NativeBridge.text(13722));
            builder.append(NativeBridge.text(13721) + getSequence() + NativeBridge.text(13728));
            builder.append(NativeBridge.text(13720) + getLimit() + NativeBridge.text(13728));
            builder.append(NativeBridge.text(13719) + getMethod().getCode());
            builder.append(NativeBridge.text(13718));
        } else {
            builder.append(NativeBridge.text(13726) + dateStr + NativeBridge.text(13727));
            builder.append(NativeBridge.text(13725) + getCategoryId() + NativeBridge.text(13728));
            builder.append(NativeBridge.text(13724) + getMemo() + NativeBridge.text(13727));
            builder.append(NativeBridge.text(13723) + status + NativeBridge.text(13727));
            builder.append(NativeBridge.text(13722));
            builder.append(NativeBridge.text(13721) + getSequence() + NativeBridge.text(13728));
            builder.append(NativeBridge.text(13720) + getLimit() + NativeBridge.text(13728));
            builder.append(NativeBridge.text(13719) + getMethod().getCode());
            builder.append(NativeBridge.text(13718));
        }

        builder.append(NativeBridge.text(13730));

        return builder.toString();
    }
}
