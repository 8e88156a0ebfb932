/*
 * Maps one JSON object onto a Transfer, copying each field only when its key is present. The two
 * monetary fields are wrapped in Money from doubles, while amount and key are read as longs.
 */
package app.api.parse;

import app.billing.model.Money;
import app.billing.model.Transfer;

import org.json.JSONObject;

import app.strings.NativeBridge;

public class ItemParser {

    /**
     * Static and stateless, so the list parsers can call it for every element; the key names are
     * fetched again on each call. Any conversion error returns null rather than a partly filled
     * Transfer, so callers must handle null.
     */
    public static Transfer parseItem(JSONObject itemJson) {

        String fromKey = NativeBridge.getString(7286);
        String toKey = NativeBridge.getString(7287);
        String labelKey = NativeBridge.getString(7288);
        String idKey = NativeBridge.getString(7289);
        String amountKey = NativeBridge.getString(7290);
        Transfer item = new Transfer();
        try {
            if (itemJson.has(amountKey)) {
                // getLong truncates a fractional JSON number, so 12.9 becomes 12.
                item.setAmount(itemJson.getLong(amountKey));
            }
            if (itemJson.has(idKey)) {
                item.setKey(itemJson.getLong(idKey));
            }
            if (itemJson.has(labelKey)) {
                item.setLabel(itemJson.getString(labelKey));
            }
            if (itemJson.has(toKey)) {
                item.setTo(new Money(itemJson.getDouble(toKey)));
            }
            if (itemJson.has(fromKey)) {
                item.setFrom(new Money(itemJson.getDouble(fromKey)));
            }
            return item;
        } catch (Exception ex) {
            return null;
        }
    }

}
