package com.cyvaren.mobile.sdk.capture.model;

/**
 * The fields extracted from a bill. Each extraction source (RTTI or KTA JSON) supplies them.
 */
public abstract class Bill extends CaptureData {

    public abstract Field<String> getAccountNumber();

    public abstract Field<String> getAddressLine1();

    public abstract Field<String> getAddressLine2();

    public abstract Field<String> getAmount();

    public abstract Field<String> getBillers();

    public abstract Field<String> getCity();

    public abstract Field<String> getDueDate();

    public abstract Field<String> getName();

    public abstract Field<String> getPhoneNumber();

    public abstract Field<String> getSource();

    public abstract Field<String> getState();

    public abstract Field<String> getZip();

    /** The extraction server's answer the fields were read from. */
    public abstract String getRawData();
}
