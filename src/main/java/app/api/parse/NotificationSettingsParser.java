/*
 * Updates the alert rules already held by the account store, in place, from a JSON body instead of
 * building new objects. Each JSON rule is matched to a stored rule by its type code, and entries
 * with no match are ignored. For a matched rule, flags and limits come from the rule object and
 * channel flags come from its nested channel array. A failure partway leaves the rules handled
 * before it already changed.
 */
package app.api.parse;

import app.finance.AppConfig;
import app.finance.AlertChannel;
import app.billing.model.AlertRule;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.NativeBridge;

public class NotificationSettingsParser {
    private List<AlertRule> notificationSettings;

    public List<AlertRule> getNotificationSettings() {
        return this.notificationSettings;
    }

    public boolean parseNotificationSettings(String body) {
        String channelKey = NativeBridge.getString(7144);
        String maxKey = NativeBridge.getString(7145);
        String minKey = NativeBridge.getString(7146);
        String thresholdKey = NativeBridge.getString(7147);
        String typeKey = NativeBridge.getString(7148);
        String enabledKey = NativeBridge.getString(7149);
        try {
            JSONObject data = new JSONObject(body);
            // The rules are edited through whatever list getAlertRules returns, and
            // getNotificationSettings exposes that same list.
            this.notificationSettings = AppConfig.getInstance().getAccountStore().getAlertRules();
            JSONObject contentHolder = data.getJSONObject(NativeBridge.getString(7150));
            JSONArray content = contentHolder.getJSONArray(NativeBridge.getString(7151));
            for (int i = 0; i < content.length(); i++) {
                JSONObject ruleJson = content.getJSONObject(i);
                AlertRule rule = null;
                // Linear search where the first stored rule whose alert type code matches wins.
                // With n JSON rules and m stored rules this costs up to n*m comparisons.
                Iterator<AlertRule> it = this.notificationSettings.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    AlertRule test = it.next();
                    // The type value is read with getLong and compared with the int code after
                    // widening. A missing type key throws here and ends the parse with false.
                    if (test.getAlertType().getCode() == ruleJson.getLong(NativeBridge.getString(7152))) {
                        rule = test;
                        break;
                    }
                }
                if (rule != null) {
                    if (ruleJson.has(enabledKey)) {
                        rule.setEmailEnabled(ruleJson.getBoolean(enabledKey));
                    }
                    if (ruleJson.has(thresholdKey)) {
                        rule.setThreshold(ruleJson.getInt(thresholdKey));
                    }
                    if (ruleJson.has(minKey)) {
                        rule.setMinValue(ruleJson.getInt(minKey));
                    }
                    if (ruleJson.has(maxKey)) {
                        rule.setMaxValue(ruleJson.getInt(maxKey));
                    }
                    if (ruleJson.has(channelKey)) {
                        JSONArray channelList = ruleJson.getJSONArray(channelKey);
                        for (int c = 0; c < channelList.length(); c++) {
                            JSONObject channelJson = channelList.getJSONObject(c);
                            if (channelJson.has(typeKey) || channelJson.has(enabledKey)) {
                                // The channel type is compared against three known codes in turn.
                                // A code that matches none of them is skipped without error.
                                if (channelJson.getInt(typeKey) == AlertChannel.EMAIL.getCode()) {
                                    rule.setPushEnabled(channelJson.getBoolean(enabledKey));
                                } else if (channelJson.getInt(typeKey) == AlertChannel.SMS.getCode()) {
                                    rule.setSmsEnabled(channelJson.getBoolean(enabledKey));
                                } else if (channelJson.getInt(typeKey) == AlertChannel.MOBILE.getCode()) {
                                    rule.setMobileEnabled(channelJson.getBoolean(enabledKey));
                                }
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
