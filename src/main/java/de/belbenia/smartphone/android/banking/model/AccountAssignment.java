/*
 * Serializable record of how something is assigned to an account, made of a type code and a value.
 * The public constructor and linkWithAccount both set the type to LINKED_WITH_ACCOUNT and store
 * the value. determineAccountKey reads that type to return either the stored value or a fixed
 * string from NativeBridge.
 */
package de.belbenia.smartphone.android.banking.model;

import app.strings.NativeBridge;

import java.io.Serializable;

public final class AccountAssignment implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int LINKED_WITH_ACCOUNT = 0;

    public static final String UNASSIGNED_KEY = "VRNK";

    private int zuordnungTyp;

    private String zuordnungsWert;

    private AccountAssignment() {
    }

    //
    // methods
    //

    public boolean checkLinkedWithAccount() {
        return (this.zuordnungTyp == LINKED_WITH_ACCOUNT);
    }

    /**
     * Returns zuordnungsWert when the type is LINKED_WITH_ACCOUNT, even if that value is null; any
     * other type yields the NativeBridge string instead.
     */
    public String determineAccountKey() {
        String key;
        if (checkLinkedWithAccount()) {
            key = this.zuordnungsWert;
        }
        else {
            key = NativeBridge.getString(16590);
        }
        return key;
    }

    //
    // accessors
    //

    public String getZuordnungsWert() {
        return this.zuordnungsWert;
    }

    //
    // mutators
    //

    public void linkWithAccount(String zuordnungsWert) {
        this.zuordnungTyp = LINKED_WITH_ACCOUNT;
        this.zuordnungsWert = zuordnungsWert;
    }

    //
    // instantiators
    //

    public AccountAssignment(String zuordnungsWert) {
        this.zuordnungTyp = LINKED_WITH_ACCOUNT;
        this.zuordnungsWert = zuordnungsWert;
    }
}
