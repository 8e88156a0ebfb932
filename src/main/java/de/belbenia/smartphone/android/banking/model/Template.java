/*
 * Serializable, cloneable template with an oid, version, type and short name. The public
 * constructor sets the type to SEPA_TEMPLATE or IZV_TEMPLATE from a flag, and clone copies the
 * template field by field.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public final class Template implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final int IZV_TEMPLATE = 0;

    public static final int SEPA_TEMPLATE = 4;

    private int version;

    private String oid;

    private int vorlagenTyp;

    private String kurzBezeichnung;

    private Template() {
    }

    //
    // accessors
    //

    public String getKurzBezeichnung() {
        return this.kurzBezeichnung;
    }

    public String getOid() {
        return this.oid;
    }

    public int getVersion() {
        return this.version;
    }

    public int getVorlagenTyp() {
        return this.vorlagenTyp;
    }

    //
    // mutators
    //

    public void setKurzBezeichnung(String kurzbezeichnung) {
        this.kurzBezeichnung = kurzbezeichnung;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    //
    // instantiators
    //

    public Template(String kurzbezeichnung, boolean isSepa) {
        this.kurzBezeichnung = kurzbezeichnung;
        this.vorlagenTyp = (isSepa ? SEPA_TEMPLATE : IZV_TEMPLATE);
    }

    //
    // overrides
    //

    @Override
    public Template clone() {
        Template template;
        try {
            // Object.clone copies every field, and since they are ints and Strings the copy shares
            // nothing that can change.
            template = (Template) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // This cannot occur because the class implements Cloneable; wrapping the exception in
            // Error keeps clone free of a checked exception.
            throw new Error(e);
        }
        return template;
    }
}
