/*
 * Pairs a heading with a list of entries of any type; only getters and the implicit default
 * constructor exist, so nothing in this class sets the fields.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model;

import java.io.Serializable;
import java.util.List;

public class ReportSection implements Serializable {

    private String ueberschrift;

    private List<Object> gvDatenListe;

    public List<Object> getGvDatenListe() {
        return gvDatenListe;
    }

    public String getUeberschrift() {
        return ueberschrift;
    }
}
