/*
 * Static helpers and constants for the banking model: configuration keys, the bank code length and
 * its validator, a kilometre factor, and localized init error texts read from Android resources.
 * It also cuts a servlet path out of a URL path and picks a business case id from an account's
 * assignment value. The private constructor keeps the class from being instantiated.
 */
package de.belbenia.smartphone.android.banking.model;

import android.content.Context;

import app.validation.rule.StringLengthRule;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BankingUtils {

    private static final String GVID_UMBUCHUNG_INTERN = "0719740000000";
    private static final String GVID_UMBUCHUNG_REFKTO = "0749740000000";
    private static final String GVID_TEILABRUF_VRFLEX = "1419741001521";

    private static final String RESOURCES_SERVLET_FRAGMENT_RES = "/resource";
    private static final String RESOURCES_SERVLET_FRAGMENT_MDS = "/mediastore";
    private static final String RESOURCES_SERVLET_FRAGMENT_IPS = "/ips";

    public enum ConfigKey {

        SEPA_LAENDERCODES("sepaLaendercodes"), SEPA_AUFTRAGSTATUS("sepaAuftragStatus"),

        DAUERAUFTRAGS_TURNUS("dauerauftragsTurnus"), DAUERAUFTRAGS_AUSFUEHRUNGS_TAG("dauerauftragsAusfuehrungsTag"),
        DAUERAUFTRAGS_AUSFUEHRUNGS_MONAT("dauerauftragsAusfuehrungsMonat"), DAUERAUFTRAGS_STATUS("dauerauftragsStatus");

        private String id;

        private ConfigKey(String id) {
            this.id = id;
        }

        //
        // methods
        //

        public static List<String> getAllIds() {
            // Builds a new list on each call, holding the ids in enum declaration order.
            List<String> ids = new ArrayList<String>();
            for (ConfigKey key : ConfigKey.values()) {
                ids.add(key.getId());
            }
            return ids;
        }

        //
        // accessors
        //

        public String getId() {
            return this.id;
        }
    }

    public static final int BANK_CODE_LENGTH = 8;

    /**
     * Minimum and maximum length are both BANK_CODE_LENGTH, so only bank codes of exactly 8
     * characters pass the length check.
     */
    public static final StringLengthRule BANK_CODE_STRING_VALIDATOR = new StringLengthRule(true, BANK_CODE_LENGTH, BANK_CODE_LENGTH, null);

    public static final double KILOMETER_IN_METERS = 1000.0;

    private BankingUtils() {
        // to disable instantiation
    }

    public static final String getDatabaseUnavailableError(Context context) {
        return context.getString(R.string.init_err_database_unavailable);
    }

    public static final String getEncryptionInitializationError(Context context) {
        return context.getString(R.string.init_err_encryption);
    }

    public static final String getGoogleMapsUnavailableError(Context context) {
        return context.getString(R.string.init_err_google_maps_unavailable);
    }

    public static final String getResourcesServletPath(String urlPath) {

        // Tries three markers from NativeBridge in turn, searching a later one only when the
        // earlier ones are absent. The first marker in this order wins even if another marker
        // appears earlier in the path.
        int posFrom = urlPath.indexOf(NativeBridge.getString(11533));
        if (posFrom == -1) {
            posFrom = urlPath.indexOf(NativeBridge.getString(11534));
            if (posFrom == -1) {
                posFrom = urlPath.indexOf(NativeBridge.getString(11535));
            }
        }
        // With no marker found the path is returned unchanged; a null urlPath already fails on
        // indexOf above.
        if (posFrom == -1) {
            return urlPath;
        }

        // Cuts one character past the marker start: for a marker at index 10 the result begins at
        // index 11, so only the marker's first character is removed.
        urlPath = urlPath.substring(posFrom + 1);

        return urlPath;
    }

    public static String getUmbuchungGVID(BankContract kontoAccount) {
        int zuordnung = kontoAccount.getZuordnung();
        String geschaeftsvorfallId;
        // Picks one of three NativeBridge strings from the account's zuordnung: 1 and 3 have their
        // own entries, and every other value falls to the default.
        switch (zuordnung) {
        case 1:
            geschaeftsvorfallId = NativeBridge.getString(11538);
            break;
        case 3:
            geschaeftsvorfallId = NativeBridge.getString(11537);
            break;
        default:
            geschaeftsvorfallId = NativeBridge.getString(11536);
        }
        return geschaeftsvorfallId;
    }
}
