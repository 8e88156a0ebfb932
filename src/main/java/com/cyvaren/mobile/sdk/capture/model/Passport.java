package com.cyvaren.mobile.sdk.capture.model;

/**
 * The fields extracted from a passport (its visual zone and machine-readable zone).
 */
public abstract class Passport extends CaptureData {

    public abstract Field<String> getCountry();

    public abstract Field<String> getCountryLong();

    public abstract Field<String> getDateOfBirth();

    public abstract Field<String> getExpirationDate();

    public abstract Field<String> getFirstName();

    public abstract Field<String> getGender();

    public abstract Field<String> getIssueDate();

    public abstract Field<String> getLastName();

    public abstract Field<String> getMRZ1();

    public abstract Field<String> getMRZ2();

    public abstract Field<String> getMiddleName();

    public abstract Field<String> getNationality();

    public abstract Field<String> getPassportNumber();

    public abstract Field<String> getPersonalNumber();

    /** The extraction server's answer the fields were read from. */
    public abstract String getRawData();
}
