/*
 * Exposes one RTTI extraction result, supplied as a JSON string, through the Bill model.
 * Construction goes in a fixed order: reject null, inject the JSON helper, initialize the helper
 * with the text, then keep the raw text. Field getters each query the helper under a key looked up
 * from NativeBridge by numeric id, and getRawData returns the kept text.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.JsonDocument;
import com.cyvaren.mobile.sdk.capture.model.Bill;
import com.cyvaren.mobile.sdk.capture.model.Field;

import app.strings.NativeBridge;

/**
 * A {@link Bill} whose fields are read from RTTI extraction JSON.
 */
public class RttiJsonBill extends Bill implements JsonDocument {
    /**
     * Assigned only by RttiJsonBill_MembersInjector during construction; it is public so that
     * injector can write it.
     */
    public IJsonExactionHelper jsonExactionHelper;
    private final String NAME = NativeBridge.getString(3255);
    private final String jsonKey01 = NativeBridge.getString(3256);
    private final String jsonKey02 = NativeBridge.getString(3257);
    private final String CITY = NativeBridge.getString(3258);
    private final String STATE = NativeBridge.getString(3259);
    private final String jsonKey03 = NativeBridge.getString(3260);
    private final String jsonKey04 = NativeBridge.getString(3261);
    private final String jsonKey05 = NativeBridge.getString(3262);
    private final String jsonKey06 = NativeBridge.getString(3263);
    private final String jsonKey07 = NativeBridge.getString(3264);
    private final String SOURCE = NativeBridge.getString(3265);
    private final String jsonKey08 = NativeBridge.getString(3266);
    /**
     * Last text given to the constructor or setJson; returned as-is by getRawData.
     */
    private String rawJson;

    public RttiJsonBill(Context context, String json) {
        // The null check runs first, so no injection or helper setup takes place for a null
        // argument.
        if (json == null) {
            throw new IllegalArgumentException(NativeBridge.getString(3267));
        }
        // Injection comes before init, because init dereferences jsonExactionHelper and the field
        // is null until the injector fills it.
        Injector.getInjector(context).injectMembers(this);
        this.jsonExactionHelper.init(json);
        setJson(json);
    }

    /**
     * Getters do not cache; each call repeats the helper lookup and returns whatever Field the
     * helper produces.
     */
    @Override
    public Field getAccountNumber() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3268));
    }

    @Override
    public Field getAddressLine1() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3269));
    }

    @Override
    public Field getAddressLine2() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3270));
    }

    @Override
    public Field getAmount() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3271));
    }

    @Override
    public Field getBillers() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3272));
    }

    @Override
    public Field getCity() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3273));
    }

    @Override
    public Field getDueDate() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3274));
    }

    @Override
    public Field getName() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3275));
    }

    @Override
    public Field getPhoneNumber() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3276));
    }

    @Override
    public String getRawData() {
        return this.rawJson;
    }

    @Override
    public Field getSource() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3277));
    }

    @Override
    public Field getState() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3278));
    }

    @Override
    public Field getZip() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(3279));
    }

    /**
     * Updates only rawJson; the helper is not re-initialized, so getters keep reading the JSON
     * given to the constructor.
     */
    @Override
    public void setJson(String json) {
        this.rawJson = json;
    }
}
