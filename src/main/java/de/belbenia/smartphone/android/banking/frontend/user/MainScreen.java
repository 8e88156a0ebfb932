package de.belbenia.smartphone.android.banking.frontend.user;

/**
 * The top-level screens that {@link MainActivity#startScreen(MainScreen, boolean)} shows in the
 * main screen's content area.
 */
public enum MainScreen {
    /** The logon screen, shown while no user is logged in. */
    LOGON,
    /** The start screen of a logged-in user, as the bank facade names it. */
    HOME
}
