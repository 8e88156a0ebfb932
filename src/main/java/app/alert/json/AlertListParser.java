/*
 * Turns a JSON text into RecurringItem objects gathered in one list. parse opens an object under a
 * root key and walks two arrays stored under it. For each element it builds one item from
 * whichever keys are present, then fills in a category label and colour from ReportDataSource.
 * Both arrays use the same field keys and the same handling, and the first array's items are added
 * before the second's. All key names come from NativeBridge.decode at the start of each call.
 */
package app.alert.json;

import app.accounts.RecurringItem;
import f.g.a.a.reports.ReportDataSource;
import app.finance.AppConfig;
import app.billing.model.Transaction.AccountType;
import app.billing.model.Member;
import app.billing.model.Money;
import app.billing.model.BankingService.Frequency;
import app.finance.util.FinanceDateUtils;
import app.strings.NativeBridge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertListParser {
    /**
     * Created once per parser and never cleared, so each parse call, successful or not, appends to
     * what earlier calls added.
     */
    private ArrayList<RecurringItem> items = new ArrayList<>();

    /**
     * Returns the field itself, so changes made by a caller and later parse calls act on the same
     * list.
     */
    public ArrayList<RecurringItem> getItems() {
        return this.items;
    }

    /**
     * Returns true only when both arrays are read to the end. Any exception inside the try ends
     * the call with false. Examples are input that is not JSON, a missing root object or array, a
     * value the getters cannot convert, or a failure in the date or code conversions. Items
     * appended before the failure stay in the list, and duplicate keys are not checked.
     */
    public boolean parse(String input) {
        String rootKey = NativeBridge.decode(21185);
        // activeValue is not a key but the string an item's active field must equal for
        // setActive(true); any other string gives false.
        String activeValue = NativeBridge.decode(21187);
        String accountTypeKey = NativeBridge.decode(21188);
        String accountIdKey = NativeBridge.decode(21189);
        String endDateKey = NativeBridge.decode(21190);
        String activeKey = NativeBridge.decode(21191);
        String startDateKey = NativeBridge.decode(21192);
        String frequencyKey = NativeBridge.decode(21193);
        String totalCountKey = NativeBridge.decode(21194);
        String amountKey = NativeBridge.decode(21195);
        String descriptionKey = NativeBridge.decode(21196);
        String idKey = NativeBridge.decode(21197);
        try {
            JSONObject obj = new JSONObject(input);
            // The first array's key is decoded inline, not stored with the other keys.
            JSONArray array = obj.getJSONObject(rootKey).getJSONArray(NativeBridge.decode(21186));
            int i = 0;
            while (true) {
                if (i >= array.length()) {
                    break;
                }
                JSONObject item = array.getJSONObject(i);
                RecurringItem data = new RecurringItem();
                // Each field is set only when its key exists, so an absent key leaves whatever
                // value a new RecurringItem starts with.
                if (item.has(idKey)) {
                    data.setKey(item.getLong(idKey));
                }
                if (item.has(descriptionKey)) {
                    data.setLabel(item.getString(descriptionKey));
                }
                if (item.has(amountKey)) {
                    // The amount is read as a whole number with getLong and wrapped in Money with
                    // the current session id.
                    data.setAmount(new Money(item.getLong(amountKey), AppConfig.getInstance().getSessionId()));
                }
                if (item.has(totalCountKey)) {
                    data.setTotal(item.getLong(totalCountKey));
                }
                if (item.has(frequencyKey)) {
                    data.setFrequency(Frequency.fromCode(item.getInt(frequencyKey)));
                }
                if (item.has(startDateKey)) {
                    data.setStartDate(FinanceDateUtils.parseDate(item.getString(startDateKey)));
                }
                if (item.has(activeKey)) {
                    data.setActive(item.getString(activeKey).equals(activeValue));
                }
                if (item.has(endDateKey)) {
                    data.setEndDate(FinanceDateUtils.parseDate(item.getString(endDateKey)));
                }
                if (item.has(accountIdKey)) {
                    data.setCategoryId(item.getLong(accountIdKey));
                }
                if (item.has(accountTypeKey)) {
                    data.setPaymentMethod(AccountType.fromCode(item.getInt(accountTypeKey)));
                }
                // The lookup uses whatever account id the item ended with, even when the key was
                // absent. Unknown ids fall back to member 0. If that is also null, the category
                // label and colour stay unset.
                Member member = ReportDataSource.getInstance().getSubAccount(data.getCategoryId());
                if (member == null) {
                    member = ReportDataSource.getInstance().getSubAccount(0L);
                }
                if (member != null) {
                    data.setCategoryLabel(member.getLabel());
                    data.setCategoryColor(member.getColor());
                }
                this.items.add(data);
                i++;
            }
            // The second array is fetched only after the first loop finishes, so if it is missing,
            // all first-array items are already in the list when false is returned. The element
            // handling below repeats the first loop line for line, so a change to one loop has to
            // be made in the other as well.
            JSONArray array2 = obj.getJSONObject(rootKey).getJSONArray(NativeBridge.decode(21198));
            for (int i2 = 0; i2 < array2.length(); i2++) {
                JSONObject item = array2.getJSONObject(i2);
                RecurringItem data = new RecurringItem();
                if (item.has(idKey)) {
                    data.setKey(item.getLong(idKey));
                }
                if (item.has(descriptionKey)) {
                    data.setLabel(item.getString(descriptionKey));
                }
                if (item.has(amountKey)) {
                    data.setAmount(new Money(item.getLong(amountKey), AppConfig.getInstance().getSessionId()));
                }
                if (item.has(totalCountKey)) {
                    data.setTotal(item.getLong(totalCountKey));
                }
                if (item.has(frequencyKey)) {
                    data.setFrequency(Frequency.fromCode(item.getInt(frequencyKey)));
                }
                if (item.has(startDateKey)) {
                    data.setStartDate(FinanceDateUtils.parseDate(item.getString(startDateKey)));
                }
                if (item.has(activeKey)) {
                    data.setActive(item.getString(activeKey).equals(activeValue));
                }
                if (item.has(endDateKey)) {
                    data.setEndDate(FinanceDateUtils.parseDate(item.getString(endDateKey)));
                }
                if (item.has(accountIdKey)) {
                    data.setCategoryId(item.getLong(accountIdKey));
                }
                if (item.has(accountTypeKey)) {
                    data.setPaymentMethod(AccountType.fromCode(item.getInt(accountTypeKey)));
                }
                Member member = ReportDataSource.getInstance().getSubAccount(data.getCategoryId());
                if (member == null) {
                    member = ReportDataSource.getInstance().getSubAccount(0L);
                }
                if (member != null) {
                    data.setCategoryLabel(member.getLabel());
                    data.setCategoryColor(member.getColor());
                }
                this.items.add(data);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
