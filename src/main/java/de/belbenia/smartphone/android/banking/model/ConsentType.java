/*
 * Three consent levels, each pairing a wire name with an Android string resource and a method id
 * from 0 to 2.
 */
package de.belbenia.smartphone.android.banking.model;

import android.content.Context;

import de.sparda.banking.privat.R;

public enum ConsentType {
    KEINE_AKTION("KEINE_AKTION", R.string.dsgvoEinwilligungHinweis_keine_aktion, 0),
    HINWEIS("HINWEIS", R.string.dsgvoEinwilligungHinweis_hinweis, 1),
    EINWILLIGUNG("EINWILLIGUNG", R.string.dsgvoEinwilligungHinweis_einwilligung, 2);

    private static final int METHOD_ID_KEINE_AKTION = 0;
    private static final int METHOD_ID_HINWEIS = 1;
    private static final int METHOD_ID_EINWILLIGUNG = 2;
    private String name;
    private int stringId;
    private int methodId;

    private ConsentType(String name, int stringId, int methodId) {
        this.name = name;
        this.stringId = stringId;
        this.methodId = methodId;
    }

    /**
     * The label is resolved from the resource on each call, so it follows the Context's current
     * locale rather than being fixed once.
     */
    public String getDisplayName(Context context) {
        return context.getString(stringId);
    }

    public int getMethodId() {
        return methodId;
    }

    public String getName() {
        return name;
    }
}
