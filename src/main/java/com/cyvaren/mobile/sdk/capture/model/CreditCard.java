/*
 * Holds a recognized card's name, number, expiry month, expiry year and verification value as
 * strings, together with the two image ids it inherits from CaptureData, and lets the record pass
 * between components as an Android Parcelable. writeToParcel writes the five card fields and then
 * the two image ids, seven strings in all. The Parcel constructor, reached through CREATOR, reads
 * them back in the same order through readFromParcel. Setters and getters only replace and return
 * the stored references.
 */
package com.cyvaren.mobile.sdk.capture.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes the results produced after a credit card is recognized.
 */
public class CreditCard extends CaptureData implements Parcelable {
    /**
     * Each card field starts as a new empty string, so a card built with the no-argument
     * constructor returns empty rather than null values until a setter runs.
     */
    private String name = new String();
    private String cardNumber =new String();
    private String expirationMonth = new String();
    private String expirationYear = new String();
    private String cvv = new String();

    public static final Creator CREATOR = new Creator() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            return new CreditCard(source);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. Reordering one side
     * without the other shifts every value: the card number would land in name, and so on. A null
     * that was written comes back as null here.
     */
    private void readFromParcel(Parcel in) {
        name = in.readString();
        cardNumber = in.readString();
        expirationMonth = in.readString();
        expirationYear = in.readString();
        cvv = in.readString();

        capturedImageId = in.readString();
        processedImageId = in.readString();
    }

    public CreditCard() {
        // empty
    }

    public CreditCard(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cardNumber);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(cvv);

        // The inherited image ids go last, after the five card fields, matching where
        // readFromParcel expects them.
        dest.writeString(capturedImageId);
        dest.writeString(processedImageId);
    }

    public String getName() {
        return name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

}
