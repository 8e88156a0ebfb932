/*
 * Exposes one KTA extraction result, supplied as a JSON string, through the Bill model. The
 * constructor rejects null, injects the JSON helper, passes the text to the helper's init, and
 * then stores the raw text. Each Field getter asks the helper for a string under a key fetched
 * from NativeBridge by numeric id, and getRawData returns the stored text.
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
 * A {@link Bill} whose fields are read from KTA extraction JSON.
 */
public class KtaJsonBill extends Bill implements JsonDocument {
    /**
     * Public and non-final so the member injector can assign it; it stays null until injection
     * runs in the constructor.
     */
    public IJsonExactionHelper jsonExactionHelper;
    private final String NAME = NativeBridge.getString(15790);
    private final String jsonKey01 = NativeBridge.getString(15791);
    private final String jsonKey02 = NativeBridge.getString(15792);
    private final String CITY = NativeBridge.getString(15793);
    private final String STATE = NativeBridge.getString(15794);
    private final String jsonKey03 = NativeBridge.getString(15795);
    private final String jsonKey04 = NativeBridge.getString(15796);
    private final String jsonKey05 = NativeBridge.getString(15797);
    private final String jsonKey06 = NativeBridge.getString(15798);
    private final String jsonKey07 = NativeBridge.getString(15799);
    private final String SOURCE = NativeBridge.getString(15800);
    private final String jsonKey08 = NativeBridge.getString(15801);
    /**
     * Holds whatever text was passed last, to the constructor or to setJson.
     */
    private String rawJson;

    public KtaJsonBill(Context context, String json) {
        // Checked before injection, so a null input throws IllegalArgumentException without asking
        // the injector or the helper for anything.
        if (json == null) {
            throw new IllegalArgumentException(NativeBridge.getString(15802));
        }
        // Must run before init, because the next line dereferences jsonExactionHelper and only the
        // member injector sets it.
        Injector.getInjector(context).injectMembers(this);
        this.jsonExactionHelper.init(json);
        setJson(json);
    }

    /**
     * Each getter makes a new lookup through the helper on every call; no Field is cached on this
     * object.
     */
    @Override
    public Field getAccountNumber() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15803));
    }

    @Override
    public Field getAddressLine1() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15804));
    }

    @Override
    public Field getAddressLine2() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15805));
    }

    @Override
    public Field getAmount() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15806));
    }

    @Override
    public Field getBillers() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15807));
    }

    @Override
    public Field getCity() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15808));
    }

    @Override
    public Field getDueDate() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15809));
    }

    @Override
    public Field getName() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15810));
    }

    @Override
    public Field getPhoneNumber() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15811));
    }

    @Override
    public String getRawData() {
        return this.rawJson;
    }

    @Override
    public Field getSource() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15812));
    }

    @Override
    public Field getState() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15813));
    }

    @Override
    public Field getZip() {
        return this.jsonExactionHelper.getString(NativeBridge.getString(15814));
    }

    /**
     * Replaces only the raw text; the helper keeps what init received, so field getters still read
     * the constructor's JSON.
     */
    @Override
    public void setJson(String json) {
        this.rawJson = json;
    }
}
