/*
 * Read-only accessors for parsed fields that all come back as Strings, dates included, so any
 * parsing or formatting is left to callers.
 */
package com.cyvaren.kmc.ken.engines.data;

/**
 * The machine-readable-zone data of a travel document.
 */
public interface IMRZResult {
    String getDateOfBirth();

    String getDateOfExpiry();

    String getDocumentCode();

    String getDocumentNumber();

    String getGender();

    String getGivenNames();

    String getIssuingStateCode();

    String getMRZ();

    String getNationalityCode();

    String getPersonalNumber();

    String getSurname();
}
