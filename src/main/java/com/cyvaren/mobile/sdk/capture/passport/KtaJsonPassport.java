package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.JsonDocument;
import com.cyvaren.mobile.sdk.capture.model.Field;
import com.cyvaren.mobile.sdk.capture.model.Passport;

import app.strings.NativeBridge;

/**
 * Exposes passport data held in a JSON string through the Passport field getters. The constructor
 * rejects a null string, has Dagger inject jsonExactionHelper, passes the JSON to that helper's
 * init and keeps the raw text for getRawData. Each getter asks the helper for one string field by
 * a fixed key, so every result depends on what init parsed. The constructor's order matters
 * because the helper field stays null until injection runs.
 */
public class KtaJsonPassport extends Passport implements JsonDocument {

    private final String keyCountry = NativeBridge.getString(10865);
    private final String keyCountryLong = NativeBridge.getString(10866);
    private final String keyDateOfBirth = NativeBridge.getString(10867);
    private final String keyExpirationDate = NativeBridge.getString(10868);
    private final String keyFirstName = NativeBridge.getString(10869);
    private final String keyGender = NativeBridge.getString(10870);
    private final String keyIssueDate = NativeBridge.getString(10871);
    private final String keyLastName = NativeBridge.getString(10872);
    private final String keyMrz1 = NativeBridge.getString(10874);
    private final String keyMrz2 = NativeBridge.getString(10875);
    private final String keyMiddleName = NativeBridge.getString(10876);
    private final String keyNationality = NativeBridge.getString(10877);
    private final String keyPassportNumber = NativeBridge.getString(10878);
    private final String COUNTRY = NativeBridge.getString(10873);

    /**
     * Set by KtaJsonPassport_MembersInjector during construction. It is public so that injector
     * can assign it directly.
     */
    public IJsonExactionHelper jsonExactionHelper;

    private String json;

    public KtaJsonPassport(Context context, String json) {
        // A null JSON throws IllegalArgumentException before injection or parsing takes place.
        if (json == null) {
            throw new IllegalArgumentException(NativeBridge.getString(10879));
        }

        // Injection fills jsonExactionHelper. Calling init before this would dereference a null
        // field.
        Injector.getInjector(context).injectMembers(this);
        jsonExactionHelper.init(json);
        setJson(json);
    }

    @Override
    public Field<String> getCountry() {
        // Like every getter below, this passes one fixed key to the helper and returns the Field
        // it builds. Nothing is cached here, so each call queries the helper again.
        return jsonExactionHelper.getString(NativeBridge.getString(10880));
    }

    @Override
    public Field<String> getCountryLong() {
        return jsonExactionHelper.getString(NativeBridge.getString(10881));
    }

    @Override
    public Field<String> getDateOfBirth() {
        return jsonExactionHelper.getString(NativeBridge.getString(10882));
    }

    @Override
    public Field<String> getExpirationDate() {
        return jsonExactionHelper.getString(NativeBridge.getString(10883));
    }

    @Override
    public Field<String> getFirstName() {
        return jsonExactionHelper.getString(NativeBridge.getString(10884));
    }

    @Override
    public Field<String> getGender() {
        return jsonExactionHelper.getString(NativeBridge.getString(10885));
    }

    @Override
    public Field<String> getIssueDate() {
        return jsonExactionHelper.getString(NativeBridge.getString(10886));
    }

    @Override
    public Field<String> getLastName() {
        return jsonExactionHelper.getString(NativeBridge.getString(10887));
    }

    @Override
    public Field<String> getMRZ1() {
        return jsonExactionHelper.getString(NativeBridge.getString(10888));
    }

    @Override
    public Field<String> getMRZ2() {
        return jsonExactionHelper.getString(NativeBridge.getString(10889));
    }

    @Override
    public Field<String> getMiddleName() {
        return jsonExactionHelper.getString(NativeBridge.getString(10890));
    }

    @Override
    public Field<String> getNationality() {
        return jsonExactionHelper.getString(NativeBridge.getString(10891));
    }

    @Override
    public Field<String> getPassportNumber() {
        return jsonExactionHelper.getString(NativeBridge.getString(10892));
    }

    @Override
    public Field<String> getPersonalNumber() {
        return jsonExactionHelper.getString(NativeBridge.getString(10893));
    }

    @Override
    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String getRawData() {
        // Returns the JSON exactly as passed to the constructor, or as last set through setJson.
        return json;
    }
}
