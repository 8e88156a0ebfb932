/*
 * Reads one root object from a JSON text, takes an optional count from it, and turns each element
 * of an array under it into a TransactionSummary. Each entry gets a category label and colour
 * looked up through ReportDataSource. Results stay in two fields that getCount and getRules return
 * after parse has run. Key names are decoded through NativeBridge on every call.
 */
package app.alert.json;

import app.accounts.TransactionSummary;
import f.g.a.a.reports.ReportDataSource;
import app.finance.AppConfig;
import app.billing.model.Transaction.AccountType;
import app.billing.model.PaymentType;
import app.billing.model.Member;
import app.billing.model.Money;
import app.finance.util.FinanceDateUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one JSON array into PaymentType entries built as TransactionSummary, plus an optional count
 * from the root object.
 */
public class AlertRuleParser {
    /**
     * Not reset by parse: when the root has no count key, the value from an earlier call, or 0,
     * remains.
     */
    private int count = 0;
    /**
     * Null until a parse call gets past the JSON constructor; getRules returns null before that.
     */
    private ArrayList<PaymentType> rules = null;

    public int getCount() {
        return this.count;
    }

    public ArrayList<PaymentType> getRules() {
        return this.rules;
    }

    /**
     * A new list replaces the old one right after the input parses as JSON. Input that is not JSON
     * therefore keeps the previous list, while a later error leaves a partly filled new list.
     * Exceptions are swallowed, and bIsOk becomes true only after the loop ends.
     */
    public boolean parse(String input) {
        String selectedKey = NativeBridge.decode(21173);
        String sequenceNumberKey = NativeBridge.decode(21174);
        String accountTypeKey = NativeBridge.decode(21175);
        String dateKey = NativeBridge.decode(21176);
        String descriptionKey = NativeBridge.decode(21177);
        String timestampKey = NativeBridge.decode(21178);
        String accountIdKey = NativeBridge.decode(21179);
        String amountKey = NativeBridge.decode(21180);
        String idKey = NativeBridge.decode(21181);
        String countKey = NativeBridge.decode(21182);
        String rootKey = NativeBridge.decode(21183);
        boolean bIsOk = false;
        try {
            JSONObject obj = new JSONObject(input);
            this.rules = new ArrayList<>();
            if (obj.getJSONObject(rootKey).has(countKey)) {
                this.count = obj.getJSONObject(rootKey).getInt(countKey);
            }
            JSONArray array = obj.getJSONObject(rootKey).getJSONArray(NativeBridge.decode(21184));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TransactionSummary data = new TransactionSummary();
                if (item.has(idKey)) {
                    data.setKey(item.getLong(idKey));
                }
                if (item.has(amountKey)) {
                    // The amount is read with getDouble, so fractional values reach Money, unlike
                    // the getLong read in AlertListParser.
                    data.setAmount(new Money(item.getDouble(amountKey), AppConfig.getInstance().getSessionId()));
                }
                if (item.has(accountIdKey)) {
                    data.setCategoryId(item.getLong(accountIdKey));
                }
                if (item.has(timestampKey)) {
                    data.setTimestamp(item.getLong(timestampKey));
                }
                if (item.has(descriptionKey)) {
                    data.setMemo(item.getString(descriptionKey));
                }
                if (item.has(dateKey)) {
                    data.setDate(FinanceDateUtils.parseDate(item.getString(dateKey)));
                }
                if (item.has(accountTypeKey)) {
                    data.setMethod(AccountType.fromCode(item.getInt(accountTypeKey)));
                }
                if (item.has(sequenceNumberKey)) {
                    data.setSequence(item.getLong(sequenceNumberKey));
                }
                if (item.has(selectedKey)) {
                    // The flag is read with getBoolean, not by comparing a string as
                    // AlertListParser does for its active flag.
                    data.setCleared(item.getBoolean(selectedKey));
                }
                Member member = ReportDataSource.getInstance().getSubAccount(data.getCategoryId());
                if (member == null) {
                    member = ReportDataSource.getInstance().getSubAccount(0L);
                }
                if (member != null) {
                    // Uses getFirstName, whereas AlertListParser uses getLabel for the same
                    // field.
                    data.setCategoryLabel(member.getFirstName());
                    data.setCategoryColor(member.getColor());
                }
                this.rules.add(data);
            }
            bIsOk = true;
        } catch (Exception ex) {
        }
        return bIsOk;
    }
}
