/*
 * Read-only customer master record: it offers getters only, so its fields keep the values the
 * instance was built or deserialized with. Boolean flags read false and strings null when they
 * were never filled.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

/**
 * Kundenstammdaten.
 */
public class CustomerInfo implements Serializable {

    /**
     * Serialization version; instances serialized under another value fail to deserialize.
     */
    private static final long serialVersionUID = -2211001229994920214L;

    private String kundennummer;
    private String name;
    private String zweigstellennummer;
    private boolean istImSBVertragEnthalten;
    private boolean istKontozuordnungAusSBVertragAufJetztUndZukunft;
    private boolean hybrideEingabeZugelassen;
    private boolean kundenstammDesAngemeldetenBenutzers;
    private String glaeubigerID;
    private String nummerZustaendigerBerater;


    /**
     * @return the kundennummer
     */
    public String getKundennummer() {
        return kundennummer;
    }

    public boolean isHybrideEingabeZugelassen() {
        return hybrideEingabeZugelassen;
    }

    public boolean isIstImSBVertragEnthalten() {
        return istImSBVertragEnthalten;
    }

    public boolean isIstKontozuordnungAusSBVertragAufJetztUndZukunft() {
        return istKontozuordnungAusSBVertragAufJetztUndZukunft;
    }

    public boolean isKundenstammDesAngemeldetenBenutzers() {
        return kundenstammDesAngemeldetenBenutzers;
    }

    public String getNummerZustaendigerBerater() {
        return nummerZustaendigerBerater;
    }

    public String getGlaeubigerID() {
        return glaeubigerID;
    }


    public String getName() {
        return name;
    }

    public String getZweigstellennummer() {
        return zweigstellennummer;
    }

    /**
     * Static accessor that only exposes the serialization version constant and reads no instance
     * state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
