/*
 * Minimal instrument data: an exchange code and name, each in two variants, plus an instrument id.
 * An instance is built either from a code and name pair or from a JSON object.
 */
package app.market.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import app.strings.strings;

import java.io.Serializable;

/**
 * Minimale Angaben zu einem Instrument
 */
public class InstrumentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String boerseCode;

    private String boerseCodeVwd;

    private String boerseName;

    private String boerseNameVwd;

    private String instrumentId;

    public InstrumentInfo() {
    }

    public String getBoerseCode() {
        return boerseCode;
    }

    public String getBoerseCodeVwd() {
        return boerseCodeVwd;
    }

    public String getBoerseName() {
        return boerseName;
    }

    public String getBoerseNameVwd() {
        return boerseNameVwd;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    /**
     * Copies the code and name into both the plain and the Vwd fields, so both getter pairs return
     * the same values; the instrument id stays null.
     */
    public InstrumentInfo(String boerseCode, String boerseName) {
        this.boerseCode = boerseCode;
        this.boerseCodeVwd = boerseCode;
        this.boerseName = boerseName;
        this.boerseNameVwd = boerseName;
    }

    /**
     * Reads five string fields by key. A key missing from the object leaves its field null instead
     * of failing, and the Vwd fields are not defaulted from the plain ones here.
     */
    public InstrumentInfo(JsonObject json) {
        JsonElement boerseCodeDes = json.get(strings.a(10792));
        if (boerseCodeDes != null) {
            boerseCode = boerseCodeDes.getAsString();
        }
        JsonElement boerseCodeVwdDes = json.get(strings.a(10793));
        if (boerseCodeVwdDes != null) {
            boerseCodeVwd = boerseCodeVwdDes.getAsString();
        }
        JsonElement boerseNameDes = json.get(strings.a(10794));
        if (boerseNameDes != null) {
            boerseName = boerseNameDes.getAsString();
        }
        JsonElement boerseNameVwdDes = json.get(strings.a(10795));
        if (boerseNameVwdDes != null) {
            boerseNameVwd = boerseNameVwdDes.getAsString();
        }
        JsonElement instrumentIdDes = json.get(strings.a(10796));
        if (instrumentIdDes != null) {
            instrumentId = instrumentIdDes.getAsString();
        }
    }
}
