/*
 * Describes a branch search, either around a Location or by a typed postcode or place name, plus a
 * flag and a search radius. The location constructor leaves zip and address null. The text
 * constructor leaves searchLocation null and fills exactly one of zip or address.
 */
package app.banking.request;

import android.location.Location;

import app.strings.NativeBridge;

import de.belbenia.smartphone.android.common.frontend.activity.ContextHost;
import de.sparda.banking.privat.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BranchSearchRequest {
    private String address;
    private boolean searchBanks;
    private Location searchLocation;
    private int searchRadius;
    private String zip;

    public BranchSearchRequest(Location location, boolean searchBanks, int searchRadius) {
        this.searchLocation = location;
        this.searchBanks = searchBanks;
        this.searchRadius = searchRadius;
    }

    public String getAddress() {
        return address;
    }

    public Location getSearchLocation() {
        return searchLocation;
    }

    public int getSearchRadius() {
        return searchRadius;
    }

    public String getZip() {
        return zip;
    }

    public boolean isSearchBanks() {
        return searchBanks;
    }


    /**
     * Trims and URL-encodes the input, then tests the encoded form against the regex resource. A
     * full match goes to zip and anything else to address; for example, " Old Town " becomes
     * "Old+Town" and lands in address unless the regex accepts it. A null input fails at trim().
     */
    public BranchSearchRequest(String zipOrCity, boolean searchBanks, ContextHost contextHost, int searchRadius) {

        try {
            String encodedZipOrCity = URLEncoder.encode(zipOrCity.trim(), NativeBridge.decode(6617));

            if (encodedZipOrCity.matches(contextHost.getString(R.string.regex_zip))) {
                zip = encodedZipOrCity;
            } else {
                address = encodedZipOrCity;
            }

            this.searchBanks = searchBanks;
            this.searchRadius = searchRadius;

        } catch (UnsupportedEncodingException eAuth) {
            // The checked exception is rethrown as an Error, so the constructor needs no throws
            // clause.
            throw new Error(eAuth);
        }
    }
}
