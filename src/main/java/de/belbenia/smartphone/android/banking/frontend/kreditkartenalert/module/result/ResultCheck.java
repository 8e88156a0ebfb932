/*
 * Predicate that accepts or rejects an activity result by its request code, result code and
 * payload.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.result;

import java.io.Serializable;

public interface ResultCheck {
    boolean accept(int requestCode, int resultCode, Serializable data);
}
