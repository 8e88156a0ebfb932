/*
 * Builds a PeriodSummary for the date range given at construction from a JSON array of ledger
 * rows. Each row becomes a LedgerEntry and is placed by the sign of its money value: negative
 * values go to credits, and zero or positive values go to debits. getPeriod returns null until
 * parsePeriod gets past the initial JSON parse. Each call creates a fresh summary for the same
 * range.
 */
package app.api.parse;

import app.billing.model.LedgerEntry;
import app.billing.model.Money;
import app.billing.model.PeriodSummary;
import app.billing.model.Transaction;
import app.finance.util.FinanceDateUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.NativeBridge;

public class ReportParser {
    private Date endDate;
    private PeriodSummary period;
    private Date startDate;

    /**
     * The range is stored as given and is used only when parsePeriod creates the summary.
     */
    public ReportParser(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public PeriodSummary getPeriod() {
        return this.period;
    }

    public boolean parsePeriod(String body) {
        String dateKey = NativeBridge.getString(7270);
        String countKey = NativeBridge.getString(7271);
        String amountKey = NativeBridge.getString(7272);
        String kindKey = NativeBridge.getString(7273);
        String valueKey = NativeBridge.getString(7274);
        String idKey = NativeBridge.getString(7275);
        try {
            JSONObject data = new JSONObject(body);
            this.period = new PeriodSummary(this.startDate, this.endDate);
            JSONObject contentHolder = data.getJSONObject(NativeBridge.getString(7276));
            JSONArray content = contentHolder.getJSONArray(NativeBridge.getString(7277));
            for (int i = 0; i < content.length(); i++) {
                JSONObject itemJson = content.getJSONObject(i);
                LedgerEntry entry = new LedgerEntry();
                if (itemJson.has(idKey)) {
                    entry.setId(itemJson.getLong(idKey));
                }
                if (itemJson.has(valueKey)) {
                    entry.setMoney(new Money(itemJson.getDouble(valueKey)));
                }
                if (itemJson.has(kindKey)) {
                    // The kind is converted through Transaction.AccountType.fromCode, the same
                    // enum the account parser uses for its cash check.
                    entry.setKind(Transaction.AccountType.fromCode(itemJson.getInt(kindKey)));
                }
                if (itemJson.has(amountKey)) {
                    entry.setAmount(itemJson.getLong(amountKey));
                }
                if (itemJson.has(countKey)) {
                    entry.setCount(itemJson.getInt(countKey));
                }
                if (itemJson.has(dateKey)) {
                    // The raw date text is joined with a fixed string from NativeBridge before
                    // FinanceDateUtils.parseDate reads it.
                    entry.setDate(FinanceDateUtils.parseDate(itemJson.getString(dateKey) + NativeBridge.getString(7278)));
                }
                // For example, a value of -12.5 goes to addCredit, while 0.0 and 40.0 go to
                // addDebit.
                if (entry.getMoney().getValue() < 0.0d) {
                    this.period.addCredit(entry);
                } else {
                    this.period.addDebit(entry);
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
