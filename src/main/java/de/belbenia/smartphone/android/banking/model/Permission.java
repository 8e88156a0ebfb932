/*
 * Lists permissions, most tied to an HBCI transaction code and some with none, and looks them up
 * by name or by code. fromName finds a constant by its exact enum name. getHBCIPermissions turns a
 * list of codes into the permissions they grant, where one code can grant several constants, such
 * as both balance variants under HKSAL. Both lookup maps are filled once in the static block after
 * all constants exist.
 */
package de.belbenia.smartphone.android.banking.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Permission {

    /**
     * These two constants share one code, and the code map lists both under it.
     */
    SALDENVERFBETRAGANZEIGEN("HKSAL"),
    SALDENVERFBETRAGAKTUALISIEREN("HKSAL"),

    UMSATZANZEIGE("HKKAZ"),
    UEBERWEISUNG("HKUEB"),
    TERMINUEBERWEISUNG("HKTUE"),
    SEPAUEBERWEISUNG("HKCCS"),
    SEPA_TUE_LIST("HKCSB"),
    SEPA_TUE_NEUINL("HKCSE"),
    SEPA_TUE_NEUAUSL("HKCSE"),
    /**
     * Constants with a null code never appear in the code map, so getHBCIPermissions never returns
     * them.
     */
    SEPA_TUE_EXECINL(null),
    SEPA_TUE_EXECAUSL(null),
    SEPA_TUE_DEL(null),

    IZV_VORL_UEBERSICHT(null),
    IZV_VORL_ANZEIGE(null),
    IZV_VORL_NEU(null),
    IZV_VORL_BEARB(null),
    IZV_VORL_DEL(null),
    SEPA_VORL_UEBERSICHT(null),
    SEPA_VORL_ANZEIGE(null),
    SEPA_VORL_NEU(null),
    SEPA_VORL_BEARB(null),
    SEPA_VORL_DEL(null),

    SEPA_DAU_LIST("HKCDB"),
    @Deprecated
    SEPA_DAU_NEU(null),
    SEPA_DAU_NEUINL("HKCDE"),
    SEPA_DAU_NEUAUSL("HKCDE"),
    SEPA_DAU_DEL("HKCDL"),
    SEPA_DAU_AENDINL("HKCDN"),
    SEPA_DAU_AENDAUS("HKCDN"),

    UMBUCHUNG("HKUMB"),
    DEPOTBESTAND(null),
    ORDERBUCH(null),
    WERTPAPIERORDER(null),
    HANDELSANGEBOTAUSWAEHLEN(null),
    MCASH_AUSZAHLUNG(null);

    /**
     * Keyed by name(), so keys match the constant names exactly.
     */
    private static final Map<String, Permission> ALL_PERMISSIONS;

    /**
     * Filled by hand rather than from each constant's code. A new constant with a code must be
     * added here too to be found by getHBCIPermissions.
     */
    private static final Map<String, Permission[]> ALL_PERMISSIONS_BY_HBCI_NAME;

    static {
        ALL_PERMISSIONS = new HashMap<String, Permission>();
        for (Permission p : values()) {
            ALL_PERMISSIONS.put(p.name(), p);
        }

        ALL_PERMISSIONS_BY_HBCI_NAME = new HashMap<String, Permission[]>();
        // Listing both constants under one key means a single HKSAL entry yields both balance
        // permissions.
        ALL_PERMISSIONS_BY_HBCI_NAME.put(SALDENVERFBETRAGAKTUALISIEREN.hbciName, new Permission[]{SALDENVERFBETRAGANZEIGEN,
                SALDENVERFBETRAGAKTUALISIEREN});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(UMSATZANZEIGE.hbciName, new Permission[]{UMSATZANZEIGE});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(UEBERWEISUNG.hbciName, new Permission[]{UEBERWEISUNG});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(TERMINUEBERWEISUNG.hbciName, new Permission[]{TERMINUEBERWEISUNG});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(SEPAUEBERWEISUNG.hbciName, new Permission[]{SEPAUEBERWEISUNG});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(SEPA_TUE_NEUINL.hbciName, new Permission[]{SEPA_TUE_NEUINL, SEPA_TUE_NEUAUSL});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(UMBUCHUNG.hbciName, new Permission[]{UMBUCHUNG});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(SEPA_DAU_LIST.hbciName, new Permission[]{SEPA_DAU_LIST});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(SEPA_DAU_NEUINL.hbciName, new Permission[]{SEPA_DAU_NEUINL, SEPA_DAU_NEUAUSL});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(SEPA_DAU_AENDINL.hbciName, new Permission[]{SEPA_DAU_AENDINL, SEPA_DAU_AENDAUS});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(SEPA_DAU_DEL.hbciName, new Permission[]{SEPA_DAU_DEL});
        ALL_PERMISSIONS_BY_HBCI_NAME.put(SEPA_TUE_LIST.hbciName, new Permission[]{SEPA_TUE_LIST});
    }

    private String hbciName;

    Permission(String hbciName) {
        this.hbciName = hbciName;
    }

    /**
     * Case-sensitive lookup. Unlike valueOf, an unknown name gives null instead of an exception.
     */
    public static Permission fromName(String name) {
        return ALL_PERMISSIONS.get(name);
    }

    /**
     * Unknown codes are skipped, and repeated codes add their constants again. A null array throws
     * NullPointerException in the loop. Example: {"HKSAL", "XYZ", "HKUMB"} gives
     * [SALDENVERFBETRAGANZEIGEN, SALDENVERFBETRAGAKTUALISIEREN, UMBUCHUNG].
     */
    public static Permission[] getHBCIPermissions(String[] names) {
        List<Permission> result = new ArrayList<Permission>();

        for (String name : names) {
            Permission[] perms = ALL_PERMISSIONS_BY_HBCI_NAME.get(name);
            if (perms != null) {
                for (Permission p : perms) {
                    result.add(p);
                }
            }
        }

        // Copies into an exactly sized array, so empty input gives an empty array, never null.
        Permission[] resultArray = new Permission[result.size()];
        result.toArray(resultArray);
        return resultArray;
    }

}
