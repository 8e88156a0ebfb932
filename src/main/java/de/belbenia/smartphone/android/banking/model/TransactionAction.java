/*
 * Enumeration of six transaction actions, declared with UNDEFINED first.
 */
package de.belbenia.smartphone.android.banking.model;

public enum TransactionAction {
 UNDEFINED,
 ANLEGEN,
 AENDERN,
 LOESCHEN,
 SOFORT_AUSFUEHREN,
 EINREICHEN
}
