package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import app.dialog.messages.RequestCode;

/**
 * Constants related to TAN input
 */
public class TanInputConstants {
    /**
     * code of the TAN input
     */
    public static final int TAN_INPUT_VALUE = RequestCode.TAN_INPUT.getCode();
}
