/*
 * Reads a JSON content object whose keys are date strings and stores one Gauge per key in a map
 * keyed by that key's first ten characters. Each key is parsed with the primary date format first
 * and the alternate format second. The map is created with the parser and never cleared, so
 * repeated calls accumulate entries. A false result can still leave earlier entries in the map.
 */
package app.api.parse;

import app.billing.model.Gauge;
import app.billing.model.Money;
import app.finance.util.FinanceDateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.strings.NativeBridge;

public class DailyStatsParser {
    private HashMap<String, Gauge> dailyStats = new HashMap<>();

    public HashMap<String, Gauge> getDailyStats() {
        return this.dailyStats;
    }

    public boolean parseDailyStats(String body) {
        String percentKey = NativeBridge.getString(7305);
        String secondAmountKey = NativeBridge.getString(7306);
        String firstAmountKey = NativeBridge.getString(7307);
        String thresholdKey = NativeBridge.getString(7308);
        String contentKey = NativeBridge.getString(7309);
        try {
            JSONObject data = new JSONObject(body);
            if (data.getJSONObject(contentKey).has(firstAmountKey)) {
                Money firstAmount = new Money(data.getJSONObject(contentKey).getDouble(firstAmountKey));
            }
            if (data.getJSONObject(contentKey).has(secondAmountKey)) {
                Money secondAmount = new Money(data.getJSONObject(contentKey).getDouble(secondAmountKey));
            }
            JSONObject contentHolder = data.getJSONObject(contentKey).getJSONObject(NativeBridge.getString(7310));
            Iterator<String> dateKeys = contentHolder.keys();
            while (dateKeys.hasNext()) {
                String key = dateKeys.next();
                JSONObject item = contentHolder.getJSONObject(key);
                // If both formats fail, the date stays null and the Gauge is stored with a null
                // update time.
                Date date = FinanceDateUtils.parseDate(key);
                if (date == null) {
                    date = FinanceDateUtils.parseAlternateDate(key);
                }
                // A key shorter than ten characters throws StringIndexOutOfBoundsException, which
                // ends the parse with false. Keys that differ only after the tenth character share
                // one map slot, and the later one replaces the earlier.
                String dateString = key.substring(0, 10);
                Gauge stat = new Gauge();
                stat.setUpdatedAt(date);
                if (item.has(percentKey)) {
                    stat.setPercent(item.getInt(percentKey));
                }
                if (item.has(thresholdKey)) {
                    stat.setThreshold(item.getInt(thresholdKey));
                }
                if (item.has(NativeBridge.getString(7311))) {
                    stat.setMargin(item.getInt(NativeBridge.getString(7311)));
                }
                // Uses the truncated key rather than the parsed Date, so lookups must use the same
                // ten-character form.
                this.dailyStats.put(dateString, stat);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
