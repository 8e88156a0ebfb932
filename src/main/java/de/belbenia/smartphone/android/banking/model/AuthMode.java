package de.belbenia.smartphone.android.banking.model;

import android.content.Context;

import de.sparda.banking.privat.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration für die Authentification-Modi
 * 
 */
public enum AuthMode {
    /** ITAN */
    ITAN( "ITAN", R.string.authmode_itan, "1"),
    
    /** SMARTTAN PLUS */
    SMART_TAN_PLUS("SMARTTANPLUS", R.string.authmode_smarttanplus, "2"),
    
    /** Mobile Authentifizierung (MTAN) */
    MTAN("MTAN", R.string.authmode_mtan, "3"),
    
    /** SecureGO */
    SECUREGO("SECUREGO", R.string.authmode_securego, "4"),
    
    /** Virtual TANless */
    NOTAN("TANLOS", R.string.authmode_notan, "5"),
    
    /** Unbekanntes Verfahren, Rückfallwert für unbekannte Methoden-IDs */
    UNKNOWN("UNKNOWN", R.string.authmode_unknown, "0"),
    /**
     * This semicolon ends the constant list. The trailing comma before it is legal in Java.
     */
    ;
    
    /** Methoden-IDs der Verfahren */
    private static final String METHOD_ID_ITAN = "1";
    /**
     * These ids repeat each constant's third constructor argument. The map below uses these, while
     * getMethodId returns the field, so both must be changed together.
     */
    private static final String METHOD_ID_SMART_TAN_PLUS = "2";
    private static final String METHOD_ID_MTAN = "3";
    private static final String METHOD_ID_SECUREGO = "4";
    private static final String METHOD_ID_UNKNOWN = "0";
    private static final String METHOD_ID_NOTAN = "5";
    
    /** Alle Modi per Name. Achtung: hier wird die Übertragungsschlüssel verwendet, nicht der Key des Enum!  */
    private static final Map<String, AuthMode> ALL_VALUES = new HashMap<>();
    
    static {
        // Keyed by the transfer name, not by name(). For example, NOTAN is stored under "TANLOS".
        // Two constants with the same transfer name would overwrite each other.
        for (AuthMode obj : AuthMode.values()) {
            ALL_VALUES.put(obj.getName(), obj);
        }
    }

    /** Alle Modi per Methoden-ID. */
    private static final Map<String, AuthMode> ALL_METHOD_IDS = new HashMap<>();
    
    static {
        // Static blocks run after all constants exist, so these references are never null.
        ALL_METHOD_IDS.put(METHOD_ID_ITAN, ITAN);
        ALL_METHOD_IDS.put(METHOD_ID_SMART_TAN_PLUS, SMART_TAN_PLUS);
        ALL_METHOD_IDS.put(METHOD_ID_MTAN, MTAN);
        ALL_METHOD_IDS.put(METHOD_ID_SECUREGO, SECUREGO);
        ALL_METHOD_IDS.put(METHOD_ID_NOTAN, NOTAN);
        ALL_METHOD_IDS.put(METHOD_ID_UNKNOWN, UNKNOWN);
    }

    
    /**
     * This is not Enum.name(). For NOTAN, name() gives "NOTAN" while getName() gives "TANLOS".
     */
    private String name;
    private int stringId;
    private String methodId;
    
    private AuthMode(String name, int stringId, String methodId) {
        this.name = name;
        this.stringId = stringId;
        this.methodId = methodId;
    }
    
    /**
     * Liefert das Enum AuthMode zu einem übermittelten AuthMode-String
     * @param auth String Bezeichnung für einen AuthMode
     * @return AuthMode
     */
    public static AuthMode getAuthMode(String auth) {
       // Returns null for null or unknown strings, unlike getAuthModeForMethodId.
       return ALL_VALUES.get(auth);
    }

    /**
     * Ermittelt das AuthMode zu einer Methoden-ID. Unbekannte IDs liefern {@link #UNKNOWN}.
     */
    public static AuthMode getAuthModeForMethodId(String id) {
        // A null id also falls back to UNKNOWN. "0" maps to UNKNOWN explicitly.
        AuthMode result = ALL_METHOD_IDS.get(id);
        if (result == null) {
            result = UNKNOWN;
        }
        return result;
    }

    /**
     * Liefert den String-Value zu einem AuthMode für die Anzeige
     * @param ctx Context
     * @return String
     */
    public String getDisplayName(Context ctx){
        return ctx.getString(this.stringId);
    }
    
    /**
     * Liefert den Namen der Auth-Methode (nicht die Bezeichnung)
     * @return String
     */
    public String getName(){
        return this.name;
    }

    /**
     * Liefert die Methoden-ID dieser AuthMode-Methode
     * @return
     */
    public String getMethodId() {
        return this.methodId;
    }
}
