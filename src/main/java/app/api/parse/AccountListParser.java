/*
 * Turns a JSON response body into a list of Alert objects, one for each element of an array nested
 * inside a content object. parseAccounts must run and return true before getAccounts holds a
 * complete result, and each call starts a new list. A field is copied only when its key is
 * present, so absent keys leave whatever the Alert constructor set. Any exception during parsing
 * makes the method return false.
 */
package app.api.parse;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.NativeBridge;
import app.finance.AppConfig;
import app.finance.StringIds;
import app.billing.model.Alert;
import app.billing.model.Transaction;

public class AccountListParser {
    /**
     * Stays null until parseAccounts gets past the initial JSON parse. If a later step throws, it
     * keeps the entries added before the failure.
     */
    private ArrayList<Alert> accounts;

    public ArrayList<Alert> getAccounts() {
        return this.accounts;
    }

    /**
     * Key names are fetched once per call before the loop, so every array element is read with the
     * same set of keys.
     */
    public boolean parseAccounts(String body) {
        String typeKey = NativeBridge.getString(7163);
        String detailsKey = NativeBridge.getString(7164);
        String messageKey = NativeBridge.getString(7165);
        String lastTriggeredKey = NativeBridge.getString(7166);
        String label3Key = NativeBridge.getString(7167);
        String amountKey = NativeBridge.getString(7168);
        String ruleIdKey = NativeBridge.getString(7169);
        String limitKey = NativeBridge.getString(7170);
        String dateKey = NativeBridge.getString(7171);
        String alertTypeKey = NativeBridge.getString(7172);
        String keyKey = NativeBridge.getString(7173);
        try {
            // A body that is not a JSON object throws here, before the list is replaced, so a
            // previous result stays in place.
            JSONObject data = new JSONObject(body);
            this.accounts = new ArrayList<>();
            JSONObject contentHolder = data.getJSONObject(NativeBridge.getString(7174));
            JSONArray content = contentHolder.getJSONArray(NativeBridge.getString(7175));
            for (int i = 0; i < content.length(); i++) {
                JSONObject itemJson = content.getJSONObject(i);
                Alert item = new Alert();
                if (itemJson.has(keyKey)) {
                    item.setKey(itemJson.getLong(keyKey));
                }
                if (itemJson.has(alertTypeKey)) {
                    // Only the converted Alert.AlertType is stored. The raw integer code is not
                    // kept on the Alert.
                    item.setType(Alert.AlertType.fromCode(itemJson.getInt(alertTypeKey)));
                }
                if (itemJson.has(dateKey)) {
                    // The number is passed to java.util.Date(long), which treats it as
                    // milliseconds since the epoch.
                    item.setDate(new Date(itemJson.getLong(dateKey)));
                }
                if (itemJson.has(limitKey)) {
                    item.setLimit(itemJson.getDouble(limitKey));
                }
                if (itemJson.has(ruleIdKey)) {
                    item.setRuleId(itemJson.getLong(ruleIdKey));
                }
                if (itemJson.has(amountKey)) {
                    item.setAmount(itemJson.getDouble(amountKey));
                }
                if (itemJson.has(label3Key)) {
                    item.setLabel3(itemJson.getString(label3Key));
                }
                if (itemJson.has(lastTriggeredKey)) {
                    item.setLastTriggered(itemJson.getLong(lastTriggeredKey));
                }
                if (itemJson.has(messageKey)) {
                    item.setMessage(itemJson.getString(messageKey));
                }
                if (itemJson.has(detailsKey)) {
                    item.setDetails(itemJson.getString(detailsKey));
                }
                // cash accounts without a name get the localized default name
                if ((item.getMessage() == null || item.getMessage().length() == 0) && itemJson.has(typeKey) && itemJson.getInt(typeKey) == Transaction.AccountType.CASH.getCode()) {
                    item.setMessage(AppConfig.getInstance().getContext().getString(StringIds.str_cash_account_name));
                }
                this.accounts.add(item);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
