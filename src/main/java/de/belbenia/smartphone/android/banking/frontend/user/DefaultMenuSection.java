package de.belbenia.smartphone.android.banking.frontend.user;

/**
 * The parameter a screen gets when it is opened as a plain menu section.
 */
public class DefaultMenuSection implements SerializableMarker {

    private static final long serialVersionUID = 1L;
}
