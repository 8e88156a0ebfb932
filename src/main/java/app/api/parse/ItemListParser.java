/*
 * Parses a content object holding an array of items, passes each element to ItemParser.parseItem
 * and collects the results in order. The list is replaced on each call once the body parses as
 * JSON.
 */
package app.api.parse;

import app.billing.model.Transfer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.NativeBridge;

public class ItemListParser {
    private ArrayList<Transfer> items;

    public ArrayList<Transfer> getItems() {
        return this.items;
    }

    public boolean parseItems(String body) {
        try {
            JSONObject data = new JSONObject(body);
            this.items = new ArrayList<>();
            JSONObject contentHolder = data.getJSONObject(NativeBridge.getString(7291));
            JSONArray content = contentHolder.getJSONArray(NativeBridge.getString(7292));
            for (int i = 0; i < content.length(); i++) {
                JSONObject itemJson = content.getJSONObject(i);
                // parseItem returns null instead of throwing, so a bad element becomes a null
                // entry in the list and does not make this method return false.
                Transfer item = ItemParser.parseItem(itemJson);
                this.items.add(item);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
