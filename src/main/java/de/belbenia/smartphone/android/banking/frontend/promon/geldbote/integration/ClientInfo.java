/*
 * Declares a serializable pair of values: a numeric status code and a session identifier.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration;

import java.io.Serializable;

public interface ClientInfo extends Serializable {

    int getStatusCode();

    String getSessionId();

}
