/*
 * Turns a flat JSON array of price alarms into one watched security per arbitrage id, each holding
 * every alarm that shares that id. The deserialize loop keeps a map from id to security. The first
 * element for an id builds the security's descriptive fields and its first alarm through
 * parseArbitrage, and later elements only add an alarm through parseKursalarm. Both parsers read
 * fields through readString and readDecimal, which turn a missing field into null.
 */
package de.belbenia.smartphone.android.banking.ng.service.provider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import app.market.model.PriceAlarm;
import app.market.model.WatchedSecurity;

import app.strings.NativeBridge;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Groups the price alarms of a JSON array by arbitrage id.
 */
public class ArbitrageDeserializer implements JsonDeserializer<WatchedSecurity[]> {

	private WatchedSecurity parseArbitrage(JsonObject jsonNode) {
		WatchedSecurity securityAlarm = new WatchedSecurity();
		securityAlarm.setArbitrageId(readString(jsonNode, NativeBridge.a(16817)));
		securityAlarm.setDefaultInstrumentId(readString(jsonNode, NativeBridge.a(16818)));
		securityAlarm.setWkn(readString(jsonNode, NativeBridge.a(16819)));
		securityAlarm.setNotiz(readString(jsonNode, NativeBridge.a(16820)));
		securityAlarm.setName(readString(jsonNode, NativeBridge.a(16821)));
		
		PriceAlarm priceAlarm = parseKursalarm(jsonNode);
		securityAlarm.addKursalarm(priceAlarm);
		
		return securityAlarm;
	}

	@Override
	public WatchedSecurity[] deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Map<String, WatchedSecurity> result = new HashMap<String, WatchedSecurity>();
		// Each array element must be a JSON object; any other element makes the loop throw
		// ClassCastException.
		Iterable<JsonObject> elements = (Iterable<JsonObject>) (Iterable) json.getAsJsonArray();
		for (JsonObject elem : elements) {
			String arbitrageId = readString(elem, NativeBridge.a(16822));
			WatchedSecurity wert = result.get(arbitrageId);
			// Example: elements with ids A, B, A give two securities, A holding two alarms and B
			// one.
			if (wert != null) {
				PriceAlarm singleAlarm = parseKursalarm(elem);
				wert.addKursalarm(singleAlarm);
			}
			else {
				WatchedSecurity parsed = parseArbitrage(elem);
				result.put(parsed.getArbitrageId(), parsed);					
			}
		}
		// An empty input array returns this zero-length array; the order of a non-empty result
		// follows the HashMap, not the input.
		WatchedSecurity[] resArray = new WatchedSecurity[]{};
		if (result.size() > 0) {
			resArray = result.values().toArray(resArray);
		}
		return resArray;
	}

	
	/**
	 * An absent field gives null; a present field is read with getAsString.
	 */
	private String readString(JsonObject jsonNode, String field) {
		String result = null;
		if (jsonNode.has(field)) {
			JsonElement fieldNode = jsonNode.get(field);
			result = fieldNode.getAsString();
		}
		return result;
	}
	
	private PriceAlarm parseKursalarm(JsonObject jsonNode) {
		PriceAlarm alarm = new PriceAlarm(false);
		alarm.setInstrumentId(readString(jsonNode, NativeBridge.a(16806)));
		alarm.setArbitrageId(readString(jsonNode, NativeBridge.a(16807)));
		alarm.setBoerseCode(readString(jsonNode, NativeBridge.a(16808)));
		alarm.setBoerseName(readString(jsonNode, NativeBridge.a(16809)));
		alarm.setBoerseNameVwd(readString(jsonNode, NativeBridge.a(16810)));
		alarm.setBoerseCodeVwd(readString(jsonNode, NativeBridge.a(16811)));
		alarm.setOberesLimit(readDecimal(jsonNode, NativeBridge.a(16812)));
		alarm.setUnteresLimit(readDecimal(jsonNode, NativeBridge.a(16813)));
		alarm.setOberesLimitGebrochen(readString(jsonNode, NativeBridge.a(16814)));
		alarm.setUnteresLimitGebrochen(readString(jsonNode, NativeBridge.a(16815)));
		alarm.setWaehrung(readString(jsonNode, NativeBridge.a(16816)));
		
		return alarm;
	}
	
	/**
	 * Works like readString but for amounts; a present value that is not a number makes
	 * getAsBigDecimal throw.
	 */
	private BigDecimal readDecimal(JsonObject jsonNode, String field) {
		BigDecimal result = null;
		if (jsonNode.has(field)) {
			JsonElement fieldNode = jsonNode.get(field);
			result = fieldNode.getAsBigDecimal();
		}
		return result;
	}
}
